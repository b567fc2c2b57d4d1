/*
 * One column of the gantt's left-hand table: the field it shows, its title and its width.
 */
package kd.bd.mpdm.common.gantt.ganttmodel;

import java.io.Serializable;

/**
 * 甘特图左侧表格列
 */
public class GanttColModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String fieldFlag;// 字段标识
    private String title;// 列标题
    /**
     * Integer, so a width can be left unset as null rather than 0, and getColWidth then returns
     * null.
     */
    private Integer colWidth;// 列宽

    public String getFieldFlag() {
        return fieldFlag;
    }

    public void setFieldFlag(String fieldFlag) {
        this.fieldFlag = fieldFlag;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getColWidth() {
        return colWidth;
    }

    public void setColWidth(Integer colWidth) {
        this.colWidth = colWidth;
    }
}
