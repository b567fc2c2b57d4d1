/*
 * Serializable link between two tasks, naming the source and target task ids and, for each end,
 * the side of the bar it attaches to.
 */
package kd.bd.mpdm.common.gantt.ganttmodel;

import java.io.Serializable;

/**
 * 任务连线
 */
public class GanttLinkTaskModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String sourceTaskId;// 起始任务
    private String targetTaskId;// 目标任务
    /**
     * The setters accept any string, so pre and next are not checked here, and all four fields
     * stay null until set.
     */
    private String startLinePosType;// 起始连接位置 pre/next
    private String endLinePosType;// 目标连接位置 pre/next

    public String getSourceTaskId() {
        return sourceTaskId;
    }

    public void setSourceTaskId(String sourceTaskId) {
        this.sourceTaskId = sourceTaskId;
    }

    public String getTargetTaskId() {
        return targetTaskId;
    }

    public void setTargetTaskId(String targetTaskId) {
        this.targetTaskId = targetTaskId;
    }

    public String getStartLinePosType() {
        return startLinePosType;
    }

    public void setStartLinePosType(String startLinePosType) {
        this.startLinePosType = startLinePosType;
    }

    public String getEndLinePosType() {
        return endLinePosType;
    }

    public void setEndLinePosType(String endLinePosType) {
        this.endLinePosType = endLinePosType;
    }
}
