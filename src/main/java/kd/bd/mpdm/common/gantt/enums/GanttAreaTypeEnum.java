/*
 * Two areas, plan and to-do, each pairing a front-end key with an area name; getByValue turns a
 * key back into its constant.
 */
package kd.bd.mpdm.common.gantt.enums;

/**
 * 甘特图区域：value 为前端区域标识（ganttType），name 为区域名
 */
public enum GanttAreaTypeEnum {

    PLANAREA("pageData", "planArea"),
    TODOAREA("todo", "toDoArea");

    private final String value;
    private final String name;

    GanttAreaTypeEnum(String value, String name) {
        this.value = value;
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public String getName() {
        return name;
    }

    /** 按前端区域标识查找，找不到时返回 null */
    public static GanttAreaTypeEnum getByValue(String value) {
        for (GanttAreaTypeEnum item : values()) {
            if (item.value.equals(value)) {
                return item;
            }
        }
        return null;
    }
}
