/*
 * Serializable carrier for one gantt query or event: the control key and event name that raised
 * it, the event payload as a JSON string, and the search conditions held both as a list and as a
 * map. Both collections start empty rather than null.
 */
package kd.bd.mpdm.common.gantt.ganttmodel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 甘特图查询及事件参数
 */
public class GanttFilterArg implements Serializable {

    private static final long serialVersionUID = 1L;

    private String ctlKey;// 控件标识
    private String eventName;// 事件名
    private String filterDataJson;// 事件参数
    /**
     * The list and the map are filled separately, and nothing here keeps them in step.
     */
    private List<GanttQFilter> seachFilters = new ArrayList<>(16);// 查询条件
    private Map<String, GanttQFilter> seachFilterMap = new HashMap<>(16);// 按属性存放的查询条件

    public GanttFilterArg() {
    }

    public GanttFilterArg(String ctlKey, String eventName) {
        this.ctlKey = ctlKey;
        this.eventName = eventName;
    }

    public String getCtlKey() {
        return ctlKey;
    }

    public void setCtlKey(String ctlKey) {
        this.ctlKey = ctlKey;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getFilterDataJson() {
        return filterDataJson;
    }

    public void setFilterDataJson(String filterDataJson) {
        this.filterDataJson = filterDataJson;
    }

    public List<GanttQFilter> getSeachFilters() {
        return seachFilters;
    }

    /**
     * Stores the given list itself, so later changes by the caller show up here, and a null
     * replaces the empty default.
     */
    public void setSeachFilters(List<GanttQFilter> seachFilters) {
        this.seachFilters = seachFilters;
    }

    public Map<String, GanttQFilter> getSeachFilterMap() {
        return seachFilterMap;
    }

    public void setSeachFilterMap(Map<String, GanttQFilter> seachFilterMap) {
        this.seachFilterMap = seachFilterMap;
    }
}
