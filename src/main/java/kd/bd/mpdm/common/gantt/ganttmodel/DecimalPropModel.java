/*
 * Pairs a decimal field's scale with whether trailing zeros are hidden, kept per field in
 * GanttBuildContext's decimal precision map.
 */
package kd.bd.mpdm.common.gantt.ganttmodel;

import java.io.Serializable;

/**
 * 小数字段精度信息
 */
public class DecimalPropModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private int scale;// 精度
    private boolean noDisplayScaleZero;// 是否不显示末尾的0

    /**
     * A model built with this constructor holds scale 0 and noDisplayScaleZero false until the
     * setters run.
     */
    public DecimalPropModel() {
    }

    public DecimalPropModel(int scale, boolean noDisplayScaleZero) {
        this.scale = scale;
        this.noDisplayScaleZero = noDisplayScaleZero;
    }

    public int getScale() {
        return scale;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    public boolean getNoDisplayScaleZero() {
        return noDisplayScaleZero;
    }

    public void setNoDisplayScaleZero(boolean noDisplayScaleZero) {
        this.noDisplayScaleZero = noDisplayScaleZero;
    }
}
