/*
 * Declares one version filter mode, CURRENT, whose getValue returns "current", the dropdown string
 * for a version type's filtervalue.
 */
package kd.bd.mpdm.common.gantt.enums;

/**
 * 版本类型的过滤方式（版本类型 filtervalue 的下拉值）
 */
public enum GanttVersionFilterEnum {

    // 按当前版本过滤：过滤项限定为版本保存的值并必录
    CURRENT("current");

    private final String value;

    GanttVersionFilterEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
