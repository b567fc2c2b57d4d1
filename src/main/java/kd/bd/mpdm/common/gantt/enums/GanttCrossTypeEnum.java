/*
 * Holds a single bar type, PLAN, whose code "A" is the value returned by getValue.
 */
package kd.bd.mpdm.common.gantt.enums;

/**
 * 横道类型（横道类型资料的 crosstype 编码）
 */
public enum GanttCrossTypeEnum {

    // 计划：计划横道的时间会撑开所在分组条
    PLAN("A");

    private final String value;

    GanttCrossTypeEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
