/*
 * Extends GanttPageShowModel with a style scheme's id, name and number, the chart's start and end
 * time, the bar settings, other settings, the to-do and summary switches and how many charts share
 * the page. The view-scheme builders store one instance in the build context, where
 * AbstractGanttPageDataBuild.createDateLine reads start and end.
 */
package kd.bd.mpdm.common.gantt.ganttmodel;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 样式方案模型；显示设置属性继承自 GanttPageShowModel，由用户设置复制而来
 */
public class GanttViewSchemModel extends GanttPageShowModel {

    private static final long serialVersionUID = 1L;

    private String viewID;// 方案id
    private String viewName;// 方案名称
    private String viewNumber;// 方案编码
    /**
     * Boxed Long, so start and end can be null; createDateLine treats null as 0, and
     * GanttModelViewSchemeBuild sets both to 0.
     */
    private Long start;// 甘特图开始时间
    private Long end;// 甘特图结束时间
    /**
     * A LinkedHashMap, so iteration follows the order bar settings were put in; setCorssSet
     * replaces the whole map, and the order then depends on the map passed in.
     */
    private Map<String, GanttCrossModel> corssSet = new LinkedHashMap<>(16);// 横道设置，按横道设置id
    private GanttOtherModel otherSet;// 其他设置
    /**
     * Both area switches default to FALSE rather than null, though their setters accept null.
     */
    private Boolean todoShow = Boolean.FALSE;// 显示待办区域
    private Boolean summaryShow = Boolean.FALSE;// 显示统计区域
    private int ganttNums;// 同页面甘特图数量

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
}
