/*
 * Serializable settings for horizontal guide lines: an on/off flag, the line type and how many
 * rows apart the lines fall.
 */
package kd.bd.mpdm.common.gantt.ganttmodel;

import java.io.Serializable;

/**
 * 样式方案其他设置：水平辅助线
 */
public class GanttOtherLLineModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean otherShowlvlline;// 是否显示水平辅助线
    private String otherAssislinetype;// 线型 solid/dashed
    /**
     * Defaults to 0 and is not checked, so zero or negative spacing passes through to whoever
     * reads it.
     */
    private int otherInternalrow;// 间隔行数

    public boolean getOtherShowlvlline() {
        return otherShowlvlline;
    }

    public void setOtherShowlvlline(boolean otherShowlvlline) {
        this.otherShowlvlline = otherShowlvlline;
    }

    public String getOtherAssislinetype() {
        return otherAssislinetype;
    }

    public void setOtherAssislinetype(String otherAssislinetype) {
        this.otherAssislinetype = otherAssislinetype;
    }

    public int getOtherInternalrow() {
        return otherInternalrow;
    }

    public void setOtherInternalrow(int otherInternalrow) {
        this.otherInternalrow = otherInternalrow;
    }
}
