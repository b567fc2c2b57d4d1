/*
 * Two label format codes, "1" for dates and "2" for percentages, read through getValue.
 */
package kd.bd.mpdm.common.enums;

/**
 * 横道标签格式类型
 */
public enum GanttLabelTypeEnum {

    DATE("1"),
    PERCENTAGE("2");

    private final String value;

    GanttLabelTypeEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
