/*
 * Serializable date-line settings for a style scheme: whether the line shows, its line type and
 * its color.
 */
package kd.bd.mpdm.common.gantt.ganttmodel;

import java.io.Serializable;

/**
 * 样式方案其他设置：日期线
 */
public class GanttOtherDateLineMoel implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Defaults to false, so the flag is off until set, and the type and color stay null until set.
     */
    private boolean otherShowdatal;// 是否显示日期线
    private String otherLinetype;// 线型 solid/dashed
    private String otherColorvalue;// 颜色

    public boolean getOtherShowdatal() {
        return otherShowdatal;
    }

    public void setOtherShowdatal(boolean otherShowdatal) {
        this.otherShowdatal = otherShowdatal;
    }

    public String getOtherLinetype() {
        return otherLinetype;
    }

    public void setOtherLinetype(String otherLinetype) {
        this.otherLinetype = otherLinetype;
    }

    public String getOtherColorvalue() {
        return otherColorvalue;
    }

    public void setOtherColorvalue(String otherColorvalue) {
        this.otherColorvalue = otherColorvalue;
    }
}
