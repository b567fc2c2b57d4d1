/*
 * One cell of the gantt's left-hand table: the field it shows, its raw value in cellTag, the
 * display text in val, its column index and whether it can be used.
 */
package kd.bd.mpdm.common.gantt.ganttmodel;

import java.io.Serializable;

/**
 * 甘特图左侧表格单元格
 */
public class GanttCellModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String fieldFlag;// 字段标识
    private String cellTag;// 字段原始值
    private int colIndex;// 列序号
    /**
     * A new cell has enable false and colIndex 0 until set, so a cell left unset is disabled.
     */
    private boolean enable;// 是否可用
    private String val;// 显示值

    public String getFieldFlag() {
        return fieldFlag;
    }

    public void setFieldFlag(String fieldFlag) {
        this.fieldFlag = fieldFlag;
    }

    public String getCellTag() {
        return cellTag;
    }

    public void setCellTag(String cellTag) {
        this.cellTag = cellTag;
    }

    public int getColIndex() {
        return colIndex;
    }

    public void setColIndex(int colIndex) {
        this.colIndex = colIndex;
    }

    public boolean getEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public String getVal() {
        return val;
    }

    public void setVal(String val) {
        this.val = val;
    }
}
