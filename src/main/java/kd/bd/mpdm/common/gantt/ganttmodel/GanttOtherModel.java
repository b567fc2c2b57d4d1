/*
 * Serializable container for a style scheme's other settings: an id, the formats of the two
 * time-scale rows, and the date-line, horizontal and vertical guide-line parts as nested objects.
 */
package kd.bd.mpdm.common.gantt.ganttmodel;

import java.io.Serializable;

/**
 * 样式方案其他设置
 */
public class GanttOtherModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String otherId;// 标识
    private String otherFirstrule;// 第一行时间标尺格式
    private String otherSecondrule;// 第二行时间标尺单位
    /**
     * The three nested settings are null until set, so readers must check them before use.
     */
    private GanttOtherDateLineMoel dateline;// 日期线
    /**
     * lline holds the horizontal guide lines and hline the vertical ones, as their types show.
     */
    private GanttOtherLLineModel lline;// 水平辅助线
    private GanttOtherHLineModel hline;// 垂直辅助线

    public String getOtherId() {
        return otherId;
    }

    public void setOtherId(String otherId) {
        this.otherId = otherId;
    }

    public String getOtherFirstrule() {
        return otherFirstrule;
    }

    public void setOtherFirstrule(String otherFirstrule) {
        this.otherFirstrule = otherFirstrule;
    }

    public String getOtherSecondrule() {
        return otherSecondrule;
    }

    public void setOtherSecondrule(String otherSecondrule) {
        this.otherSecondrule = otherSecondrule;
    }

    public GanttOtherDateLineMoel getDateline() {
        return dateline;
    }

    public void setDateline(GanttOtherDateLineMoel dateline) {
        this.dateline = dateline;
    }

    public GanttOtherLLineModel getLline() {
        return lline;
    }

    public void setLline(GanttOtherLLineModel lline) {
        this.lline = lline;
    }

    public GanttOtherHLineModel getHline() {
        return hline;
    }

    public void setHline(GanttOtherHLineModel hline) {
        this.hline = hline;
    }
}
