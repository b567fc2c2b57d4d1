/*
 * Carries one row of the Gantt chart's left-hand tree: identity fields, tree links through
 * parentId and childNodes, display cells, flags and a right-click menu. Rows nest by holding child
 * rows in childNodes, and each row records its original object id and parent object id next to the
 * row ids. Builders such as GanttModeToDoViewDataBuild collect these rows and may overwrite
 * ganttType, so the default area only stands when nothing sets it.
 */
package kd.bd.mpdm.common.gantt.ganttmodel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 甘特图行数据（左侧树表的一行）
 */
public class GanttRowDataModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;// 行id（请求标识+对象id）
    private String number;// 编码
    private String name;// 名称
    private String parentId;// 父行id
    /**
     * Boxed Boolean, so isLeaf, isExpand and isSelect stay null until set; callers that unbox them
     * must handle null.
     */
    private Boolean isLeaf;// 是否叶子节点
    private Boolean isExpand;// 是否展开
    /**
     * level, entityFlagIndex and rowCount are ints and are 0 after the no-arg constructor.
     */
    private int level;// 层级
    private List<GanttCellModel> cells;// 单元格
    /**
     * Starts as an empty list so a row from the no-arg constructor can take children at once; the
     * 12-argument constructor replaces it with whatever list is passed, null included.
     */
    private List<GanttRowDataModel> childNodes = new ArrayList<>(16);// 子节点
    /**
     * Also returned by getMetaKey, so changing entityFlag changes the row's meta key too.
     */
    private String entityFlag;// 实体标识
    private String objId;// 原始对象id
    private String parentObjId;// 父对象id
    /**
     * A fresh UUID is assigned on each construction, so two rows built for the same object still
     * differ here unless setRandomId copies one over.
     */
    private String randomId = UUID.randomUUID().toString();// 行的随机唯一标识
    private String dataModelType;// 数据模型（甘特应用实体）
    private String ganttType = "pageData";// 所在区域 pageData/todo
    private String rowType;// 行类型
    private int entityFlagIndex;// 实体层级序号
    private int rowCount;// 占用行数
    private Boolean isSelect;// 是否选中
    /**
     * Unlike the Boolean flags these primitives default to false, and their getters are named
     * getDropable and getEditable rather than with an is prefix.
     */
    private boolean dropable;// 是否可放置拖动的横道
    private boolean editable;// 是否可编辑
    private List<GanttEnumModel> menus;// 右键菜单

    public GanttRowDataModel() {
    }

    /**
     * Sets only the twelve tree and identity fields; randomId and ganttType keep their initializer
     * values and every other field stays at its default.
     */
    public GanttRowDataModel(String id, String number, String name, String parentId, Boolean isLeaf,
            Boolean isExpand, int level, List<GanttCellModel> cells, List<GanttRowDataModel> childNodes,
            String entityFlag, String objId, String parentObjId) {
        this.id = id;
        this.number = number;
        this.name = name;
        this.parentId = parentId;
        this.isLeaf = isLeaf;
        this.isExpand = isExpand;
        this.level = level;
        this.cells = cells;
        this.childNodes = childNodes;
        this.entityFlag = entityFlag;
        this.objId = objId;
        this.parentObjId = parentObjId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public Boolean getIsLeaf() {
        return isLeaf;
    }

    public void setIsLeaf(Boolean isLeaf) {
        this.isLeaf = isLeaf;
    }

    public Boolean getIsExpand() {
        return isExpand;
    }

    public void setIsExpand(Boolean isExpand) {
        this.isExpand = isExpand;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public List<GanttCellModel> getCells() {
        return cells;
    }

    public void setCells(List<GanttCellModel> cells) {
        this.cells = cells;
    }

    public List<GanttRowDataModel> getChildNodes() {
        return childNodes;
    }

    public void setChildNodes(List<GanttRowDataModel> childNodes) {
        this.childNodes = childNodes;
    }

    public String getEntityFlag() {
        return entityFlag;
    }

    public void setEntityFlag(String entityFlag) {
        this.entityFlag = entityFlag;
    }

    public String getObjId() {
        return objId;
    }

    public void setObjId(String objId) {
        this.objId = objId;
    }

    public String getParentObjId() {
        return parentObjId;
    }

    public void setParentObjId(String parentObjId) {
        this.parentObjId = parentObjId;
    }

    public String getRandomId() {
        return randomId;
    }

    public void setRandomId(String randomId) {
        this.randomId = randomId;
    }

    public String getDataModelType() {
        return dataModelType;
    }

    public void setDataModelType(String dataModelType) {
        this.dataModelType = dataModelType;
    }

    public String getGanttType() {
        return ganttType;
    }

    public void setGanttType(String ganttType) {
        this.ganttType = ganttType;
    }

    public String getRowType() {
        return rowType;
    }

    public void setRowType(String rowType) {
        this.rowType = rowType;
    }

    public int getEntityFlagIndex() {
        return entityFlagIndex;
    }

    public void setEntityFlagIndex(int entityFlagIndex) {
        this.entityFlagIndex = entityFlagIndex;
    }

    public int getRowCount() {
        return rowCount;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    public Boolean getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(Boolean isSelect) {
        this.isSelect = isSelect;
    }

    public boolean getDropable() {
        return dropable;
    }

    public void setDropable(boolean dropable) {
        this.dropable = dropable;
    }

    public boolean getEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public List<GanttEnumModel> getMenus() {
        return menus;
    }

    public void setMenus(List<GanttEnumModel> menus) {
        this.menus = menus;
    }

    /** 行对应的实体，即 entityFlag */
    public String getMetaKey() {
        return entityFlag;
    }

}
