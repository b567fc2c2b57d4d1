/*
 * Collects values settled before a build: request and page ids, display scale, time-scale unit and
 * whether the to-do area shows. It also holds the empty-bar setting, the global time window and
 * whether the build is for expanding a node.
 */
package kd.bd.mpdm.common.gantt.ganttmodel;

import java.io.Serializable;

/**
 * 甘特图构建前预处理信息
 */
public class GanttBuildPreModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String requestId;// 本次请求标识
    private String pageId;// 页面id
    /**
     * Kept as a string, unlike the BigDecimal default GanttDefaultDataConst.SHOW_SCALE.
     */
    private String scale;// 显示比例
    /**
     * Uses the same names as DateValueEnum, "hour", "day", "week" or "month"; for example, one
     * "day" unit is 86400000 ms.
     */
    private String cellUnitType;// 时间标尺单位
    private boolean toDoShow;// 是否显示待办区域
    private GanttCrossModel emptyBarCrossModel;// 空白条横道设置
    /**
     * Long rather than long, so an unset bound reads as null, and unboxing it into a long throws
     * NullPointerException.
     */
    private Long globalStartTime;// 全局开始时间
    private Long globalEndTime;// 全局结束时间
    private boolean isExpand;// 是否为展开节点时的处理

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getScale() {
        return scale;
    }

    public void setScale(String scale) {
        this.scale = scale;
    }

    public String getCellUnitType() {
        return cellUnitType;
    }

    public void setCellUnitType(String cellUnitType) {
        this.cellUnitType = cellUnitType;
    }

    public boolean getToDoShow() {
        return toDoShow;
    }

    public void setToDoShow(boolean toDoShow) {
        this.toDoShow = toDoShow;
    }

    public GanttCrossModel getEmptyBarCrossModel() {
        return emptyBarCrossModel;
    }

    public void setEmptyBarCrossModel(GanttCrossModel emptyBarCrossModel) {
        this.emptyBarCrossModel = emptyBarCrossModel;
    }

    public Long getGlobalStartTime() {
        return globalStartTime;
    }

    public void setGlobalStartTime(Long globalStartTime) {
        this.globalStartTime = globalStartTime;
    }

    public Long getGlobalEndTime() {
        return globalEndTime;
    }

    public void setGlobalEndTime(Long globalEndTime) {
        this.globalEndTime = globalEndTime;
    }

    /**
     * The getter and setter use the IsExpand name, so the bean property is isExpand rather than
     * expand.
     */
    public boolean getIsExpand() {
        return isExpand;
    }

    public void setIsExpand(boolean isExpand) {
        this.isExpand = isExpand;
    }
}
