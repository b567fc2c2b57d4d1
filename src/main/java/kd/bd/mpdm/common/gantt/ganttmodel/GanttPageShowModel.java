/*
 * Serializable per-user display settings for the gantt page: zoom, time-scale unit and row counts,
 * left-side widths, and a set of switches for lines, bars, labels and modes. Every field except
 * the two widths starts with a value. Most switches are Boolean objects that a setter can set to
 * null, while showRisk is a primitive boolean.
 */
package kd.bd.mpdm.common.gantt.ganttmodel;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 甘特图页面显示设置（按用户保存）
 */
public class GanttPageShowModel implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Starts at BigDecimal.ONE, a scale of one; no range is enforced, so zero or negative values
     * pass through.
     */
    private BigDecimal cellScale = BigDecimal.ONE;// 显示比例
    /**
     * A plain string defaulting to "day"; the other units named in the comment are not checked
     * here.
     */
    private String cellUnitType = "day";// 时间标尺单位 month/week/day/hour
    /**
     * Both row counts default to 2, and nothing here keeps timelineShowRows at or below
     * timelineRows.
     */
    private int timelineRows = 2;// 时间轴行数
    private int timelineShowRows = 2;// 时间轴显示行数
    /**
     * The two widths are Integer and null until set, unlike the other settings, which all start
     * with a value.
     */
    private Integer treeWidth;// 左侧树宽度
    private Integer initTableWidth;// 左侧表格初始宽度
    /**
     * Each switch is a Boolean object, so a setter may store null; only isLineShow and
     * normalBarsShow default to true.
     */
    private Boolean isLineShow = Boolean.TRUE;// 显示连线
    private Boolean isVerticalMode = Boolean.FALSE;// 时间轴文字竖排
    private Boolean normalBarsShow = Boolean.TRUE;// 显示横道
    private Boolean emptyBarsShow = Boolean.FALSE;// 显示空白条
    /**
     * A primitive boolean, unlike its neighbours, so it is false by default and can never be null.
     */
    private boolean showRisk;// 显示风险
    /**
     * The switch is negative: TRUE hides the rounded corners, and the default FALSE keeps them.
     */
    private Boolean noTaskBorderRadiusShow = Boolean.FALSE;// 横道不显示圆角
    private Boolean showPercentValue = Boolean.FALSE;// 显示百分比
    private Boolean projectTimeShow = Boolean.FALSE;// 显示项目时间
    private Boolean isTaskBorderShow = Boolean.FALSE;// 显示横道边框
    private Boolean isWeekCodeMode = Boolean.FALSE;// 周编码模式
    private Boolean isRankMode = Boolean.FALSE;// 排名模式
    private Boolean showIndex = Boolean.FALSE;// 显示序号
    private Boolean isRowCheckBoxShow = Boolean.FALSE;// 显示行复选框
    private Boolean applyGroupColor = Boolean.FALSE;// 应用分组颜色
    private Boolean weekedBgShow = Boolean.FALSE;// 显示周末背景

    public BigDecimal getCellScale() {
        return cellScale;
    }

    /**
     * Stores the given BigDecimal as is, so null replaces the default scale.
     */
    public void setCellScale(BigDecimal cellScale) {
        this.cellScale = cellScale;
    }

    public String getCellUnitType() {
        return cellUnitType;
    }

    public void setCellUnitType(String cellUnitType) {
        this.cellUnitType = cellUnitType;
    }

    public int getTimelineRows() {
        return timelineRows;
    }

    public void setTimelineRows(int timelineRows) {
        this.timelineRows = timelineRows;
    }

    public int getTimelineShowRows() {
        return timelineShowRows;
    }

    public void setTimelineShowRows(int timelineShowRows) {
        this.timelineShowRows = timelineShowRows;
    }

    /**
     * Returns null while no width has been set.
     */
    public Integer getTreeWidth() {
        return treeWidth;
    }

    public void setTreeWidth(Integer treeWidth) {
        this.treeWidth = treeWidth;
    }

    public Integer getInitTableWidth() {
        return initTableWidth;
    }

    public void setInitTableWidth(Integer initTableWidth) {
        this.initTableWidth = initTableWidth;
    }

    /**
     * The Boolean getters return the stored object, which is null if a setter stored null, so
     * unboxing it into a boolean throws NullPointerException.
     */
    public Boolean getIsLineShow() {
        return isLineShow;
    }

    public void setIsLineShow(Boolean isLineShow) {
        this.isLineShow = isLineShow;
    }

    public Boolean getIsVerticalMode() {
        return isVerticalMode;
    }

    public void setIsVerticalMode(Boolean isVerticalMode) {
        this.isVerticalMode = isVerticalMode;
    }

    public Boolean getNormalBarsShow() {
        return normalBarsShow;
    }

    public void setNormalBarsShow(Boolean normalBarsShow) {
        this.normalBarsShow = normalBarsShow;
    }

    public Boolean getEmptyBarsShow() {
        return emptyBarsShow;
    }

    public void setEmptyBarsShow(Boolean emptyBarsShow) {
        this.emptyBarsShow = emptyBarsShow;
    }

    public boolean getShowRisk() {
        return showRisk;
    }

    public void setShowRisk(boolean showRisk) {
        this.showRisk = showRisk;
    }

    public Boolean getNoTaskBorderRadiusShow() {
        return noTaskBorderRadiusShow;
    }

    public void setNoTaskBorderRadiusShow(Boolean noTaskBorderRadiusShow) {
        this.noTaskBorderRadiusShow = noTaskBorderRadiusShow;
    }

    public Boolean getShowPercentValue() {
        return showPercentValue;
    }

    public void setShowPercentValue(Boolean showPercentValue) {
        this.showPercentValue = showPercentValue;
    }

    public Boolean getProjectTimeShow() {
        return projectTimeShow;
    }

    public void setProjectTimeShow(Boolean projectTimeShow) {
        this.projectTimeShow = projectTimeShow;
    }

    public Boolean getIsTaskBorderShow() {
        return isTaskBorderShow;
    }

    public void setIsTaskBorderShow(Boolean isTaskBorderShow) {
        this.isTaskBorderShow = isTaskBorderShow;
    }

    public Boolean getIsWeekCodeMode() {
        return isWeekCodeMode;
    }

    public void setIsWeekCodeMode(Boolean isWeekCodeMode) {
        this.isWeekCodeMode = isWeekCodeMode;
    }

    public Boolean getIsRankMode() {
        return isRankMode;
    }

    public void setIsRankMode(Boolean isRankMode) {
        this.isRankMode = isRankMode;
    }

    public Boolean getShowIndex() {
        return showIndex;
    }

    public void setShowIndex(Boolean showIndex) {
        this.showIndex = showIndex;
    }

    public Boolean getIsRowCheckBoxShow() {
        return isRowCheckBoxShow;
    }

    public void setIsRowCheckBoxShow(Boolean isRowCheckBoxShow) {
        this.isRowCheckBoxShow = isRowCheckBoxShow;
    }

    public Boolean getApplyGroupColor() {
        return applyGroupColor;
    }

    public void setApplyGroupColor(Boolean applyGroupColor) {
        this.applyGroupColor = applyGroupColor;
    }

    public Boolean getWeekedBgShow() {
        return weekedBgShow;
    }

    public void setWeekedBgShow(Boolean weekedBgShow) {
        this.weekedBgShow = weekedBgShow;
    }
}
