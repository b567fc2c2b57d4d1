/*
 * Serializable settings for vertical guide lines: an on/off flag, the line type and how many
 * columns apart the lines fall.
 */
package kd.bd.mpdm.common.gantt.ganttmodel;

import java.io.Serializable;

/**
 * 样式方案其他设置：垂直辅助线
 */
public class GanttOtherHLineModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean otherShowhline;// 是否显示垂直辅助线
    private String otherAssishlinetype;// 线型 solid/dashed
    /**
     * Defaults to 0 and is not checked, so zero or negative spacing passes through to whoever
     * reads it.
     */
    private int otherInternalcol;// 间隔列数

    public boolean getOtherShowhline() {
        return otherShowhline;
    }

    public void setOtherShowhline(boolean otherShowhline) {
        this.otherShowhline = otherShowhline;
    }

    public String getOtherAssishlinetype() {
        return otherAssishlinetype;
    }

    public void setOtherAssishlinetype(String otherAssishlinetype) {
        this.otherAssishlinetype = otherAssishlinetype;
    }

    public int getOtherInternalcol() {
        return otherInternalcol;
    }

    public void setOtherInternalcol(int otherInternalcol) {
        this.otherInternalcol = otherInternalcol;
    }
}
