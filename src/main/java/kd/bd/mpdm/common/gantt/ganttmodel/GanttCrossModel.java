/*
 * Describes one bar setting of a style scheme: its id, height and level, whether it draws as a
 * line, label visibility and position, limit value, object kind and code, type code, color and
 * shape.
 */
package kd.bd.mpdm.common.gantt.ganttmodel;

import java.io.Serializable;

/**
 * 样式方案横道设置
 */
public class GanttCrossModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String crossId;// 横道设置id
    /**
     * With JobViewSchemConst.MAX_CROSS_HEIGHT at 50, a bar height of 30 gives crossLevel 20, and a
     * full-height bar of 50 gives 0.
     */
    private int crossLevel;// 最大占格高度减去占格高度
    /**
     * Boolean wrappers, so these flags can be null when unset, and unboxing a null into boolean
     * throws NullPointerException; crossHeightVal, an Integer, behaves the same way.
     */
    private Boolean isline;// 是否显示为线
    private Boolean labelisshow;// 是否显示标签
    private Integer crossHeightVal;// 占格高度
    private String position;// 标签位置
    /**
     * A primitive int, so an unset limit reads as 0, not null.
     */
    private int limitvalue;// 限制值
    /**
     * crossObj holds a front-end kind from GanttCrossEnum such as "task", and crossObjType holds
     * the dropdown code from GanttCrossObjectEnum such as "1"; the two are set independently.
     */
    private String crossObj;// 前端横道对象类别
    private String crossObjType;// 横道对象下拉值
    /**
     * A code such as "A", the value of GanttCrossTypeEnum.PLAN.
     */
    private String crossType;// 横道类型编码
    private String crossColorVal;// 横道颜色
    private String crossShap;// 横道形状

    public String getCrossId() {
        return crossId;
    }

    public void setCrossId(String crossId) {
        this.crossId = crossId;
    }

    public int getCrossLevel() {
        return crossLevel;
    }

    public void setCrossLevel(int crossLevel) {
        this.crossLevel = crossLevel;
    }

    public Boolean getIsline() {
        return isline;
    }

    public void setIsline(Boolean isline) {
        this.isline = isline;
    }

    public Boolean getLabelisshow() {
        return labelisshow;
    }

    public void setLabelisshow(Boolean labelisshow) {
        this.labelisshow = labelisshow;
    }

    public Integer getCrossHeightVal() {
        return crossHeightVal;
    }

    public void setCrossHeightVal(Integer crossHeightVal) {
        this.crossHeightVal = crossHeightVal;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public int getLimitvalue() {
        return limitvalue;
    }

    public void setLimitvalue(int limitvalue) {
        this.limitvalue = limitvalue;
    }

    public String getCrossObj() {
        return crossObj;
    }

    public void setCrossObj(String crossObj) {
        this.crossObj = crossObj;
    }

    public String getCrossObjType() {
        return crossObjType;
    }

    public void setCrossObjType(String crossObjType) {
        this.crossObjType = crossObjType;
    }

    public String getCrossType() {
        return crossType;
    }

    public void setCrossType(String crossType) {
        this.crossType = crossType;
    }

    public String getCrossColorVal() {
        return crossColorVal;
    }

    public void setCrossColorVal(String crossColorVal) {
        this.crossColorVal = crossColorVal;
    }

    public String getCrossShap() {
        return crossShap;
    }

    public void setCrossShap(String crossShap) {
        this.crossShap = crossShap;
    }
}
