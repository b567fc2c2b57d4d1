/*
 * Records where one row sits in the rendered chart: how many rows it spans, its starting row, its
 * index, the first and last indices of its visible tasks, and its name. It is a plain holder whose
 * all-argument constructor assigns the six fields in declaration order.
 */
package kd.bd.mpdm.common.gantt.ganttmodel;

import java.io.Serializable;

/**
 * 行在甘特图中的位置信息
 */
public class GanttRowNumModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private int rows;// 占用行数
    private int startRow;// 起始行号
    private int rowIndex;// 行序号
    private int taskStartIndex;// 可见任务的起始序号
    private int taskEndIndex;// 可见任务的结束序号
    private String name;// 行名称

    /**
     * Leaves all five int fields at 0 and the name null.
     */
    public GanttRowNumModel() {
    }

    public GanttRowNumModel(int rows, int startRow, int rowIndex, int taskStartIndex, int taskEndIndex,
            String name) {
        this.rows = rows;
        this.startRow = startRow;
        this.rowIndex = rowIndex;
        this.taskStartIndex = taskStartIndex;
        this.taskEndIndex = taskEndIndex;
        this.name = name;
    }

    public int getRows() {
        return rows;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    public int getStartRow() {
        return startRow;
    }

    public void setStartRow(int startRow) {
        this.startRow = startRow;
    }

    public int getRowIndex() {
        return rowIndex;
    }

    public void setRowIndex(int rowIndex) {
        this.rowIndex = rowIndex;
    }

    public int getTaskStartIndex() {
        return taskStartIndex;
    }

    public void setTaskStartIndex(int taskStartIndex) {
        this.taskStartIndex = taskStartIndex;
    }

    public int getTaskEndIndex() {
        return taskEndIndex;
    }

    public void setTaskEndIndex(int taskEndIndex) {
        this.taskEndIndex = taskEndIndex;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
