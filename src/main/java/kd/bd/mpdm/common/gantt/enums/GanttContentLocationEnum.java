/*
 * Six label position codes, "1" to "6", the same strings GanttLabelFiledTypeEnum uses; this enum
 * offers only getValue, with no reverse lookup.
 */
package kd.bd.mpdm.common.gantt.enums;

/**
 * 横道内容位置（标签位置下拉值）
 */
public enum GanttContentLocationEnum {

    UP("1"),
    CENTRE("2"),
    DOWN("3"),
    TIP("4"),
    LEFT("5"),
    RIGHT("6");

    private final String value;

    GanttContentLocationEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
