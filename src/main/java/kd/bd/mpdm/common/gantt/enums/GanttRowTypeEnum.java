/*
 * Declares one row type, TEXT; getValue supplies the string "text" that marks a row by type.
 */
package kd.bd.mpdm.common.gantt.enums;

/**
 * 甘特图行类型
 */
public enum GanttRowTypeEnum {

    // 仅占位的空行（自动补充行、拖动定位行）
    TEXT("text");

    private final String value;

    GanttRowTypeEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
