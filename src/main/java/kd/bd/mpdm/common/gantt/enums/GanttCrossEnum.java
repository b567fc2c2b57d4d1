/*
 * Three front-end bar object kinds, task, landmarks and group, each carried as the lowercase
 * string returned by getValue.
 */
package kd.bd.mpdm.common.gantt.enums;

/**
 * 前端横道对象类别
 */
public enum GanttCrossEnum {

    TASK("task"),
    LANDMARKS("landmarks"),
    GROUP("group");

    private final String value;

    GanttCrossEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
