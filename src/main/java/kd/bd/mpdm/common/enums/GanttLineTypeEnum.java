/*
 * Ties each guide-line dropdown code to a front-end line style and a line width; the two static
 * lookups share one scan.
 */
package kd.bd.mpdm.common.enums;

/**
 * 日期指导线线型：下拉值、前端线型、线宽
 */
public enum GanttLineTypeEnum {

    SOLID("1", "solid", 1),
    DASHED("2", "dashed", 1),
    BOLD("3", "solid", 2);

    private final String value;
    private final String name;
    private final int width;

    GanttLineTypeEnum(String value, String name, int width) {
        this.value = value;
        this.name = name;
        this.width = width;
    }

    /** 按下拉值取线型，未知值按实线 */
    public static String getNameByValue(String value) {
        return getByValue(value).name;
    }

    /** 按下拉值取线宽，未知值按实线 */
    public static int getWidthByValue(String value) {
        return getByValue(value).width;
    }

    /**
     * Null or unknown codes fall back to SOLID, so neither public lookup returns null. "3" gives
     * solid with width 2, while "9" or null gives solid with width 1.
     */
    private static GanttLineTypeEnum getByValue(String value) {
        for (GanttLineTypeEnum item : values()) {
            if (item.value.equals(value)) {
                return item;
            }
        }
        return SOLID;
    }
}
