/*
 * Describes one vertical date line: its colour, line style, width, line kind and the timestamp it
 * is drawn at. AbstractGanttPageDataBuild.createDateLine collects these in the list it stores
 * under "yLines".
 */
package kd.bd.mpdm.common.gantt.ganttmodel;

import java.io.Serializable;

/**
 * 日期指导线
 */
public class GanttYLinesModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String color;// 颜色
    private String type;// 线型
    /**
     * An int that stays 0 unless set, while time below is a Long that stays null.
     */
    private int width;// 线宽
    private String datelinetype;// 指导线类型
    private Long time;// 时间戳

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public String getDatelinetype() {
        return datelinetype;
    }

    public void setDatelinetype(String datelinetype) {
        this.datelinetype = datelinetype;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }
}
