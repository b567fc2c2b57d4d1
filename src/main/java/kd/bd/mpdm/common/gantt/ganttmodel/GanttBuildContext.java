/*
 * Carries what one gantt build needs and produces: request and page identity, the bill and entity,
 * filter arguments, the data source and style scheme records, pre- and post-build models, and
 * lookup maps. The lookup maps cover combo items, decimal precision, custom bar content, feature
 * colors, icons and pictures. Collections start as empty HashMaps or an ArrayList, so callers can
 * add without null checks; setters replace them wholesale. customDataMap, customGanttSourceMap and
 * cycleModel have no setters and stay the instances created here. The class is Serializable, so
 * every value placed in it, including DynamicObject fields and map contents, must itself be
 * serializable for the context to serialize.
 */
package kd.bd.mpdm.common.gantt.ganttmodel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.ValueMapItem;

/**
 * 甘特图构建上下文
 */
public class GanttBuildContext implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * This requestId and the one on preModel are separate fields, and nothing in this class keeps
     * them equal.
     */
    private String requestId;// 本次构建的请求标识
    private String pageId;// 页面id
    private String billFormId;// 甘特图对应的单据
    private String entityId;// 列表实体
    private String dataModelType;// 当前数据模型（甘特应用实体分录id）
    private String mianDataModelType;// 主数据模型
    private GanttFilterArg filterArg;// 查询条件
    private DynamicObject mGanttSourceObj;// 甘特图数据源
    private DynamicObject mJobViewSchemObj;// 样式方案
    private DynamicObject dataModelEntity;// 当前数据模型分录
    private DynamicObject versionType;// 所选版本的版本类型
    private GanttViewSchemModel schemModel;// 页面应用显示设置后的样式方案
    private GanttViewSchemModel mGanttViewSchemModel;// 本次构建结果中的样式方案
    private GanttBuildPreModel preModel;// 构建前预处理信息
    private GanttBuildAfterModel afterModel;// 构建后结果信息
    /**
     * Created with the context and has no setter, so every caller of getCycleModel on one context
     * works on the same instance.
     */
    private GanttBuildCycleModel cycleModel = new GanttBuildCycleModel();// 构建中共用的预取信息
    /**
     * The capacity of 16 is only an initial sizing hint; each collection grows as entries are
     * added.
     */
    private List<String> entryTagList = new ArrayList<>(16);// 任务实体的分录标识
    private Map<String, List<ValueMapItem>> comboItemsMap = new HashMap<>(16);// 下拉字段的枚举项
    private Map<String, DecimalPropModel> decimalPropMap = new HashMap<>(16);// 小数字段精度
    private Map<String, Object> customDataMap = new HashMap<>(16);// 自定义数据
    /**
     * Keyed by Long task id. Looking up with an Integer or String holding the same number finds
     * nothing, since HashMap compares keys with equals.
     */
    private Map<Long, DynamicObject> customGanttSourceMap = new HashMap<>(16);// 任务id -> 自定义横道内容
    private String highGroupFlag;// 高亮分组字段
    private Map<String, String> featureColorGroupMap = new HashMap<>(16);// 对象id -> 特征配色
    private Map<String, List<String>> barIconMap = new HashMap<>(16);// 横道对象_横道类型_id -> 图标
    private Map<String, List<String>> barPictureMap = new HashMap<>(16);// 横道对象_横道类型_id -> 图片
    /**
     * Both flags are false until their setters are called.
     */
    private boolean showRisk;// 显示风险
    private boolean showIndex;// 显示序号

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

    public String getBillFormId() {
        return billFormId;
    }

    public void setBillFormId(String billFormId) {
        this.billFormId = billFormId;
    }

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public String getDataModelType() {
        return dataModelType;
    }

    public void setDataModelType(String dataModelType) {
        this.dataModelType = dataModelType;
    }

    public String getMianDataModelType() {
        return mianDataModelType;
    }

    public void setMianDataModelType(String mianDataModelType) {
        this.mianDataModelType = mianDataModelType;
    }

    public GanttFilterArg getFilterArg() {
        return filterArg;
    }

    public void setFilterArg(GanttFilterArg filterArg) {
        this.filterArg = filterArg;
    }

    public DynamicObject getmGanttSourceObj() {
        return mGanttSourceObj;
    }

    public void setmGanttSourceObj(DynamicObject mGanttSourceObj) {
        this.mGanttSourceObj = mGanttSourceObj;
    }

    public DynamicObject getmJobViewSchemObj() {
        return mJobViewSchemObj;
    }

    public void setmJobViewSchemObj(DynamicObject mJobViewSchemObj) {
        this.mJobViewSchemObj = mJobViewSchemObj;
    }

    public DynamicObject getDataModelEntity() {
        return dataModelEntity;
    }

    public void setDataModelEntity(DynamicObject dataModelEntity) {
        this.dataModelEntity = dataModelEntity;
    }

    public void setVersionType(DynamicObject versionType) {
        this.versionType = versionType;
    }

    public GanttViewSchemModel getSchemModel() {
        return schemModel;
    }

    public void setSchemModel(GanttViewSchemModel schemModel) {
        this.schemModel = schemModel;
    }

    /** 未单独设置时即为 schemModel */
    public GanttViewSchemModel getmGanttViewSchemModel() {
        // Returns the schemModel object itself, not a copy, so while no separate model is set,
        // changes made through either getter land on one instance.
        return mGanttViewSchemModel != null ? mGanttViewSchemModel : schemModel;
    }

    public void setmGanttViewSchemModel(GanttViewSchemModel mGanttViewSchemModel) {
        this.mGanttViewSchemModel = mGanttViewSchemModel;
    }

    public GanttBuildPreModel getPreModel() {
        return preModel;
    }

    public void setPreModel(GanttBuildPreModel preModel) {
        this.preModel = preModel;
    }

    public GanttBuildAfterModel getAfterModel() {
        return afterModel;
    }

    public void setAfterModel(GanttBuildAfterModel afterModel) {
        this.afterModel = afterModel;
    }

    public GanttBuildCycleModel getCycleModel() {
        return cycleModel;
    }

    public List<String> getEntryTagList() {
        return entryTagList;
    }

    public void setEntryTagList(List<String> entryTagList) {
        // Replaces the list outright, so passing null makes getEntryTagList return null instead of
        // an empty list; the map setters behave the same way.
        this.entryTagList = entryTagList;
    }

    public Map<String, List<ValueMapItem>> getComboItemsMap() {
        return comboItemsMap;
    }

    public void setComboItemsMap(Map<String, List<ValueMapItem>> comboItemsMap) {
        this.comboItemsMap = comboItemsMap;
    }

    public Map<String, DecimalPropModel> getDecimalPropMap() {
        return decimalPropMap;
    }

    public void setDecimalPropMap(Map<String, DecimalPropModel> decimalPropMap) {
        this.decimalPropMap = decimalPropMap;
    }

    public Map<String, Object> getCustomDataMap() {
        return customDataMap;
    }

    public Map<Long, DynamicObject> getCustomGanttSourceMap() {
        return customGanttSourceMap;
    }

    public void setHighGroupFlag(String highGroupFlag) {
        this.highGroupFlag = highGroupFlag;
    }

    public Map<String, String> getFeatureColorGroupMap() {
        return featureColorGroupMap;
    }

    public void setFeatureColorGroupMap(Map<String, String> featureColorGroupMap) {
        this.featureColorGroupMap = featureColorGroupMap;
    }

    public void setBarIconMap(Map<String, List<String>> barIconMap) {
        this.barIconMap = barIconMap;
    }

    public void setBarPictureMap(Map<String, List<String>> barPictureMap) {
        this.barPictureMap = barPictureMap;
    }

    public void setShowRisk(boolean showRisk) {
        this.showRisk = showRisk;
    }

    public void setShowIndex(boolean showIndex) {
        this.showIndex = showIndex;
    }
}
