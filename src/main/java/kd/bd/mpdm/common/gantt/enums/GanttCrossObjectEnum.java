/*
 * Six bar object codes, "1" to "6"; getByValue maps a stored code back to its constant.
 */
package kd.bd.mpdm.common.gantt.enums;

/**
 * 横道对象（样式方案、数据源横道设置中 crossobj 的下拉值）
 */
public enum GanttCrossObjectEnum {

    TASK("1"),
    LANDMARKS("2"),
    KEYPATH("3"),
    GROUP("4"),
    EMPTY("5"),
    SECONDKEYPATH("6");

    private final String value;

    GanttCrossObjectEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /** 按下拉值查找，找不到时返回 null */
    public static GanttCrossObjectEnum getByValue(String value) {
        // Compares against value only, so null or an unlisted code such as "7" returns null and
        // callers must handle a missing constant.
        for (GanttCrossObjectEnum item : values()) {
            if (item.value.equals(value)) {
                return item;
            }
        }
        return null;
    }
}
