/*
 * Extends the global result flags with everything the gantt control draws: plan, to-do and summary
 * area data as open maps, the left table columns, the style scheme, two timing values and a flag
 * that keeps the view in place on refresh. It holds fields only, and callers fill it before it is
 * sent.
 */
package kd.bd.mpdm.common.gantt.ganttmodel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 甘特图全局模型，整体发送给甘特图控件
 */
public class GanttGlobalModel extends GanttGlobalParamModel {

    private static final long serialVersionUID = 1L;

    /**
     * The three area maps start empty and accept any keys and values, so their content is decided
     * by whoever builds the model.
     */
    private Map<String, Object> pageData = new HashMap<>(16);// 计划区域数据
    private Map<String, Object> todo = new HashMap<>(16);// 待办区域数据
    private Map<String, Object> summary = new HashMap<>(16);// 统计区域数据
    private List<GanttColModel> columns = new ArrayList<>(16);// 左侧表格列
    /**
     * Null until set, unlike the maps and the column list, which start empty.
     */
    private GanttViewSchemModel viewSchem;// 样式方案
    /**
     * Both timing values default to 0, and the code here does not fix their unit.
     */
    private long backstageTime;// 后台构建耗时
    private long backstageSendTime;// 后台发送时间
    private boolean stayInPlace;// 刷新时保持原位置

    public Map<String, Object> getPageData() {
        return pageData;
    }

    public void setPageData(Map<String, Object> pageData) {
        this.pageData = pageData;
    }

    public Map<String, Object> getTodo() {
        return todo;
    }

    public void setTodo(Map<String, Object> todo) {
        this.todo = todo;
    }

    public Map<String, Object> getSummary() {
        return summary;
    }

    public void setSummary(Map<String, Object> summary) {
        this.summary = summary;
    }

    public List<GanttColModel> getColumns() {
        return columns;
    }

    public void setColumns(List<GanttColModel> columns) {
        this.columns = columns;
    }

    public GanttViewSchemModel getViewSchem() {
        return viewSchem;
    }

    public void setViewSchem(GanttViewSchemModel viewSchem) {
        this.viewSchem = viewSchem;
    }

    public long getBackstageTime() {
        return backstageTime;
    }

    public void setBackstageTime(long backstageTime) {
        this.backstageTime = backstageTime;
    }

    public long getBackstageSendTime() {
        return backstageSendTime;
    }

    public void setBackstageSendTime(long backstageSendTime) {
        this.backstageSendTime = backstageSendTime;
    }

    public boolean isStayInPlace() {
        return stayInPlace;
    }

    public void setStayInPlace(boolean stayInPlace) {
        this.stayInPlace = stayInPlace;
    }
}
