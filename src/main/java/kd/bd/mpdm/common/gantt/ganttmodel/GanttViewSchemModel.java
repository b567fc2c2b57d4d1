package kd.bd.mpdm.common.gantt.ganttmodel;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 样式方案模型；同名的显示设置属性由 GanttPageShowModel 复制而来
 */
public class GanttViewSchemModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String viewID;// 方案id
    private String viewName;// 方案名称
    private String viewNumber;// 方案编码
    private Long start;// 甘特图开始时间
    private Long end;// 甘特图结束时间
    private Map<String, GanttCrossModel> corssSet = new LinkedHashMap<>(16);// 横道设置，按横道设置id
    private GanttOtherModel otherSet;// 其他设置
    private Boolean todoShow = Boolean.FALSE;// 显示待办区域
    private Boolean summaryShow = Boolean.FALSE;// 显示统计区域
    private int ganttNums;// 同页面甘特图数量
    private BigDecimal cellScale = BigDecimal.ONE;// 显示比例
    private String cellUnitType = "day";// 时间标尺单位 month/week/day/hour
    private int timelineRows = 2;// 时间轴行数
    private int timelineShowRows = 2;// 时间轴显示行数
    private Integer treeWidth;// 左侧树宽度
    private Integer initTableWidth;// 左侧表格初始宽度
    private Boolean isLineShow = Boolean.TRUE;// 显示连线
    private Boolean isVerticalMode = Boolean.FALSE;// 时间轴文字竖排
    private Boolean normalBarsShow = Boolean.TRUE;// 显示横道
    private Boolean emptyBarsShow = Boolean.FALSE;// 显示空白条
    private boolean showRisk;// 显示风险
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

    public String getViewID() {
        return viewID;
    }

    public void setViewID(String viewID) {
        this.viewID = viewID;
    }

    public String getViewName() {
        return viewName;
    }

    public void setViewName(String viewName) {
        this.viewName = viewName;
    }

    public String getViewNumber() {
        return viewNumber;
    }

    public void setViewNumber(String viewNumber) {
        this.viewNumber = viewNumber;
    }

    public Long getStart() {
        return start;
    }

    public void setStart(Long start) {
        this.start = start;
    }

    public Long getEnd() {
        return end;
    }

    public void setEnd(Long end) {
        this.end = end;
    }

    public Map<String, GanttCrossModel> getCorssSet() {
        return corssSet;
    }

    public void setCorssSet(Map<String, GanttCrossModel> corssSet) {
        this.corssSet = corssSet;
    }

    public GanttOtherModel getOtherSet() {
        return otherSet;
    }

    public void setOtherSet(GanttOtherModel otherSet) {
        this.otherSet = otherSet;
    }

    public Boolean getTodoShow() {
        return todoShow;
    }

    public void setTodoShow(Boolean todoShow) {
        this.todoShow = todoShow;
    }

    public Boolean getSummaryShow() {
        return summaryShow;
    }

    public void setSummaryShow(Boolean summaryShow) {
        this.summaryShow = summaryShow;
    }

    public int getGanttNums() {
        return ganttNums;
    }

    public void setGanttNums(int ganttNums) {
        this.ganttNums = ganttNums;
    }

    public BigDecimal getCellScale() {
        return cellScale;
    }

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
