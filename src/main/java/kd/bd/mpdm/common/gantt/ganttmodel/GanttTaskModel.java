/*
 * Carries the data for one Gantt task: its row, its sub-group placement, its start and end
 * timestamps, its drag and resize switches, the texts shown around the bar, its highlight
 * settings, menus, icons and links to other tasks. It is mostly a plain holder with getters and
 * setters. The only derived value is crossLevel, which setCrossValue computes from
 * JobViewSchemConst.MAX_CROSS_HEIGHT. Two constructors fill the identity, time and text fields,
 * and the longer one also sets the sub-group object and type. clone makes a shallow copy, so the
 * copy shares its lists with the original.
 */
package kd.bd.mpdm.common.gantt.ganttmodel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import kd.bd.mpdm.common.gantt.consts.JobViewSchemConst;
import kd.bd.mpdm.common.gantt.enums.GanttAreaTypeEnum;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;

/**
 * <br>任务--类 对生成盒子任务和生成工具提示语提供属性</br>
 */
public class GanttTaskModel implements Cloneable, Serializable {
	/**
	 * A fixed value, so that Java serialization does not derive its own identifier from the shape
	 * of the class.
	 */
	private static final long serialVersionUID = -2354066760096610694L;
	/**
	 * Static, so it is not part of the serialized state. It is used only when clone fails.
	 */
	private static Log logger = LogFactory.getLog(GanttTaskModel.class);

	private String groupId;// 关联所在行
	// 固定属性
	private String taskId;
	private String objId;// 原始模型id
	private String parentObjId;// 前置关联id
	private String taskEntryId;// 原始模型业务分录id
	// 非必填项
	private String crossId;// 子分组id
	private String crossObj;//子分组_分录
	private String crossType;//子分组类型
	/**
	 * Starts as an empty list. The constructors and setTaskLink store whatever list they are
	 * given, including null, and getTaskLink returns that same list rather than a copy.
	 */
	private List<GanttLinkTaskModel> taskLink = new ArrayList<GanttLinkTaskModel>();
	/**
	 * These are boxed Longs that default to 0, so an untouched task starts and ends at timestamp
	 * 0. The constructors and setters can still store null.
	 */
	private Long startDate = 0l; // 时间戳
	private Long endDate = 0l;

	private String desc = ""; // 鼠标悬浮显示的文字
	private String title = "";// 甘特图中显示的文字

	/**
	 * An empty string by default, like desc and title. Only setInnerDesc changes it.
	 */
	private String innerDesc = "";

	/**
	 * Both default to true, so a new task allows dragging and adjusting unless a setter turns them
	 * off.
	 */
	private boolean draggable = true;
	private boolean adjustable = true;

	private String groupToField = ""; // 分组间关联的来源字段
	private String starttimeToField = ""; // 起始时间来源字段
	private String endtimeToField = ""; // 结束时间来源字段
	/**
	 * metaKey and the three source-field strings above all default to empty strings, not null.
	 */
	private String metaKey = "";
	/**
	 * There is no default, so this stays null until setBarColor is called.
	 */
	private String barColor; // 任务条颜色

	/**
	 * curRow starts at 1 and realRow at 0. Only their setters change them.
	 */
	private int curRow = 1; // 当前占用行数
	private int realRow = 0; // 当前所在行

	/**
	 * Both bounds default to 0 and change only through their setters. The accessors keep the
	 * field's spelling, getMaxeEndDate and setMaxeEndDate.
	 */
	private Long maxeEndDate = 0l;
	private Long minStartDate = 0l;

	/**
	 * Boxed and not initialized, so getLabelIsShow returns null until a constructor or
	 * setLabelIsShow assigns it.
	 */
	private Boolean labelIsShow; // 甘特图中显示的文字是否启用,true显示

	/**
	 * Defaults to the string value of GanttAreaTypeEnum.PLANAREA.
	 */
	private String ganttType = GanttAreaTypeEnum.PLANAREA.getValue();
	/**
	 * Defaults to 0. Only setTaskListIndex changes it.
	 */
	private int taskListIndex;

	/**
	 * Written by setHighightType and read by getHighlightType.
	 */
	private String highlightType;//十字标尺高亮类型
	private String highlightColor;//十字标尺高亮颜色
	/**
	 * Normally set together with crossLevel, isLine, position and crossObjName through
	 * setCrossValue.
	 */
	private int crossHeightVal; // 任务占格高度
	
	private int crossLevel;// 最大占格高度减去任务占格高度

	/**
	 * isLine, crossObjName and position are set either by their own setters or by either form of
	 * setCrossValue.
	 */
	private boolean isLine;

	private String crossObjName;

	private String position;

	/**
	 * The dashed-bar dates are boxed and default to null, unlike startDate and endDate, which
	 * default to 0.
	 */
	private boolean isDashedBar;
	private Long dashedStartDate;
	private Long dashedEndDate;

	private String dataModelType;

	/**
	 * Starts empty. setMenus replaces the reference, and getMenus returns the list itself, so
	 * changes made through it affect this task.
	 */
	private List<GanttEnumModel> menus = new ArrayList<>(16);

	/**
	 * This list follows the same rule as menus: it starts empty and is handed out and replaced by
	 * reference.
	 */
	private List<GanttIconModel> descIconList = new ArrayList<>(16);

	/**
	 * leftDrag defaults to true and showPercent to false.
	 */
	private boolean leftDrag = true;
	
	private boolean showPercent = false;
	
	/**
	 * No default, so this is null until setPlanDateTimeStamp is called.
	 */
	private Long planDateTimeStamp;

	/**
	 * subcross defaults to false, and leftLine and rightLine both default to true.
	 */
	private boolean subcross = false;

	private boolean leftLine =true;
	
	private boolean rightLine =true;
	
	/**
	 * Null until setTaskSubEntryId is called.
	 */
	private String taskSubEntryId;
	
	private String leftDesc = "";
	
	/**
	 * Defaults to false and is read through getIsHide.
	 */
	private boolean isHide = false;
	
	private boolean leftLabelIsShow = false;//左标是否展示
	
	private String rightDesc = "";//右标文案
	private String botDesc = "";//下标文案


	/**
	 * @Description 获取 任务条颜色 属性值
	 * @return barColor
	 */
	public String getBarColor() {
		return barColor;
	}

	/**
	 * @Description 设置 动态设置条形颜色 属性值
	 */
	public void setBarColor(String barColor) {
		this.barColor = barColor;
	}

	/**
	 * @Description 获取 来源实体
	 * @return metaKey
	 */
	public String getMetaKey() {
		return metaKey;
	}

	/**
	 * @Description 设置 来源实体
	 */
	public void setMetaKey(String metaKey) {
		this.metaKey = metaKey;
	}

	/**
	 * @Description 获取 分组间关联的来源字段 属性值
	 * @return groupToField
	 */
	public String getGroupToField() {
		return groupToField;
	}

	/**
	 * @Description 设置 分组间关联的来源字段 属性值
	 */
	public void setGroupToField(String groupToField) {
		this.groupToField = groupToField;
	}

	public String getStarttimeToField() {
		return starttimeToField;
	}

	public void setStarttimeToField(String starttimeToField) {
		this.starttimeToField = starttimeToField;
	}

	public String getEndtimeToField() {
		return endtimeToField;
	}

	public void setEndtimeToField(String endtimeToField) {
		this.endtimeToField = endtimeToField;
	}

	/**
	 * @Description 获取 是否进行拖拽
	 * @return draggable
	 */
	public boolean isDraggable() {
		return draggable;
	}

	/**
	 * @Description 设置 是否进行拖拽
	 */
	public void setDraggable(boolean draggable) {
		this.draggable = draggable;
	}

	/**
	 * @Description 获取 鼠标悬浮提示语
	 * @return desc
	 */
	public String getDesc() {
		return desc;
	}

	/**
	 * @Description 设置 鼠标悬浮提示语
	 */
	public void setDesc(String desc) {
		this.desc = desc;
	}

	/**
	 * @Description 获取 关联所在行 属性值
	 * @return groupId
	 */
	public String getGroupId() {
		return groupId;
	}

	/**
	 * @Description 设置 关联所在行 属性值
	 */
	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	/**
	 * @Description 获取 唯一标识
	 * @return taskId
	 */
	public String getTaskId() {
		return taskId;
	}

	/**
	 * @Description 设置 唯一标识
	 */
	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	/**
	 * @Description 获取子分组任务id
	 * @return crossId
	 */
	public String getCrossId() {
		return this.crossId;
	}

	public void setCrossId(String crossId) {
		this.crossId = crossId;
	}

	public String getCrossObj() {
		return crossObj;
	}

	public void setCrossObj(String crossObj) {
		this.crossObj = crossObj;
	}

	public String getCrossType() {
		return crossType;
	}

	public void setCrossType(String crossType) {
		this.crossType = crossType;
	}

	/**
	 * @Description 获取 关联任务Id
	 * @return taskLink
	 */
	public List<GanttLinkTaskModel> getTaskLink() {
		return taskLink;
	}

	/**
	 * @Description 设置 关联任务Id
	 */
	public void setTaskLink(List<GanttLinkTaskModel> taskLink) {
		this.taskLink = taskLink;
	}

	/**
	 * @Description 获取 开始时间
	 * @return startDate
	 */
	public Long getStartDate() {
		return startDate;
	}

	/**
	 * @Description 设置 开始时间
	 */
	public void setStartDate(Long startDate) {
		this.startDate = startDate;
	}

	/**
	 * @Description 获取 结束时间
	 * @return endDate
	 */
	public Long getEndDate() {
		return endDate;
	}

	/**
	 * @Description 设置 结束时间
	 */
	public void setEndDate(Long endDate) {
		this.endDate = endDate;
	}

	/**
	 * @Description 获取 任务所在行显示文字
	 * @return title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @Description 设置 任务所在行显示文字
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * @Description 获取 是否支持拖动调整任务的开始和结束时间
	 * @return adjustable
	 */
	public boolean isAdjustable() {
		return adjustable;
	}

	/**
	 * @Description 设置 是否支持拖动调整任务的开始和结束时间
	 */
	public void setAdjustable(boolean adjustable) {
		this.adjustable = adjustable;
	}

	/**
	 * @Description 获取 原始模型业务分录id
	 * @return taskEntryId
	 */
	public String getTaskEntryId() {
		return taskEntryId;
	}

	/**
	 * @Description 设置 原始模型业务分录id
	 */
	public void setTaskEntryId(String taskEntryId) {
		this.taskEntryId = taskEntryId;
	}

	/**
	 * @Description 获取 当前占用行数
	 * @return curRow
	 */
	public int getCurRow() {
		return curRow;
	}

	/**
	 * @Description 设置 当前占用行数
	 */
	public void setCurRow(int curRow) {
		this.curRow = curRow;
	}

	/**
	 * @Description 获取 可拖动的最大结束时间
	 * @return maxeEndDate
	 */
	public Long getMaxeEndDate() {
		return maxeEndDate;
	}

	/**
	 * @Description 设置 可拖动的最大结束时间
	 */
	public void setMaxeEndDate(Long maxeEndDate) {
		this.maxeEndDate = maxeEndDate;
	}

	/**
	 * @Description 获取 甘特图中显示的文字是否启用,true显示
	 * @return labelIsShow
	 */
	public Boolean getLabelIsShow() {
		return labelIsShow;
	}

	/**
	 * @Description 设置 甘特图中显示的文字是否启用,true显示
	 */
	public void setLabelIsShow(Boolean labelIsShow) {
		this.labelIsShow = labelIsShow;
	}

	/**
	 * @Description 获取 甘特图类型，默认pageData
	 * @return ganttType
	 */
	public String getGanttType() {
		return ganttType;
	}

	/**
	 * @Description 设置 甘特图类型，默认pageData
	 */
	public void setGanttType(String ganttType) {
		this.ganttType = ganttType;
	}

	public int getTaskListIndex() {
		return taskListIndex;
	}

	public void setTaskListIndex(int taskListIndex) {
		this.taskListIndex = taskListIndex;
	}

	public int getRealRow() {
		return realRow;
	}

	public void setRealRow(int realRow) {
		this.realRow = realRow;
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

	public List<GanttEnumModel> getMenus() {
		return menus;
	}

	public void setMenus(List<GanttEnumModel> menus) {
		this.menus = menus;
	}

	/**
	 * @Description 获取十字标尺高亮类型
	 * @return highlightType
	 */
	public String getHighlightType() {
		return this.highlightType;
	}

	/**
	 * @Description 设置十字标尺高亮类型
	 */
	public void setHighightType(String type) {
		this.highlightType = type;
	}

	public int getCrossHeightVal() {
		return crossHeightVal;
	}

	/**
	 * This sets only the height. Unlike setCrossValue, it does not recompute crossLevel, so the
	 * two can disagree unless setCrossLevel is also called.
	 */
	public void setCrossHeightVal(int crossHeightVal) {
		this.crossHeightVal = crossHeightVal;
	}

	public int getCrossLevel() {
		return crossLevel;
	}

	/**
	 * Stores any value as given, with no link to crossHeightVal.
	 */
	public void setCrossLevel(int crossLevel) {
		this.crossLevel = crossLevel;
	}

	public boolean getIsLine() {
		return isLine;
	}

	public void setIsLine(boolean isLine) {
		this.isLine = isLine;
	}

	public String getCrossObjName() {
		return crossObjName;
	}

	public void setCrossObjName(String crossObjName) {
		this.crossObjName = crossObjName;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getInnerDesc() {
		return innerDesc;
	}

	public void setInnerDesc(String innerDesc) {
		this.innerDesc = innerDesc;
	}

	public boolean getIsDashedBar() {
		return isDashedBar;
	}

	public void setIsDashedBar(boolean dashedBar) {
		isDashedBar = dashedBar;
	}

	public Long getDashedStartDate() {
		return dashedStartDate;
	}

	public void setDashedStartDate(Long dashedStartDate) {
		this.dashedStartDate = dashedStartDate;
	}

	public Long getDashedEndDate() {
		return dashedEndDate;
	}

	public void setDashedEndDate(Long dashedEndDate) {
		this.dashedEndDate = dashedEndDate;
	}

	public List<GanttIconModel> getDescIconList() {
		return descIconList;
	}

	public void setDescIconList(List<GanttIconModel> descIconList) {
		this.descIconList = descIconList;
	}

	public String getHighlightColor() {
		return highlightColor;
	}

	public void setHighlightColor(String highlightColor) {
		this.highlightColor = highlightColor;
	}

	public String getDataModelType() {
		return dataModelType;
	}

	public void setDataModelType(String dataModelType) {
		this.dataModelType = dataModelType;
	}

	public boolean isLeftDrag() {
		return leftDrag;
	}

	public void setLeftDrag(boolean leftDrag) {
		this.leftDrag = leftDrag;
	}

	public boolean isShowPercent() {
		return showPercent;
	}

	public void setShowPercent(boolean showPercent) {
		this.showPercent = showPercent;
	}

	public Long getPlanDateTimeStamp() {
		return planDateTimeStamp;
	}

	public void setPlanDateTimeStamp(Long planDateTimeStamp) {
		this.planDateTimeStamp = planDateTimeStamp;
	}

	public boolean isSubcross() {
		return subcross;
	}

	public void setSubcross(boolean subcross) {
		this.subcross = subcross;
	}

	public boolean isLeftLine() {
		return leftLine;
	}

	public void setLeftLine(boolean leftLine) {
		this.leftLine = leftLine;
	}

	public boolean isRightLine() {
		return rightLine;
	}

	public void setRightLine(boolean rightLine) {
		this.rightLine = rightLine;
	}

	public String getTaskSubEntryId() {
		return taskSubEntryId;
	}

	public void setTaskSubEntryId(String taskSubEntryId) {
		this.taskSubEntryId = taskSubEntryId;
	}

	public String getLeftDesc() {
		return leftDesc;
	}

	public void setLeftDesc(String leftDesc) {
		this.leftDesc = leftDesc;
	}

	public boolean getIsHide() {
		return isHide;
	}

	public void setIsHide(boolean isHide) {
		this.isHide = isHide;
	}



	public boolean isLeftLabelIsShow() {
		return leftLabelIsShow;
	}

	public void setLeftLabelIsShow(boolean leftLabelIsShow) {
		this.leftLabelIsShow = leftLabelIsShow;
	}

	public String getRightDesc() {
		return rightDesc;
	}

	public void setRightDesc(String rightDesc) {
		this.rightDesc = rightDesc;
	}

	public String getBotDesc() {
		return botDesc;
	}

	public void setBotDesc(String botDesc) {
		this.botDesc = botDesc;
	}

	public Long getMinStartDate() {
		return minStartDate;
	}

	public void setMinStartDate(Long minStartDate) {
		this.minStartDate = minStartDate;
	}

	/**
	 * Leaves every field at its declared default, for example curRow 1, startDate 0 and empty
	 * lists for taskLink, menus and descIconList.
	 */
	public GanttTaskModel() {
		super();
	}

	/**
	 * <br>@Description: 用于初始化</br>
	 * <br>@param groupId 关联所在行</br>
	 * <br>@param taskId 唯一标识</br>
	 * <br>@param crossId 子分组id</br>
	 * <br>@param taskLink 连接id</br>
	 * <br>@param startDate  开始时间</br>
	 * <br>@param endDate 结束时间</br>
	 * <br>@param title 显示文本</br>
	 * <br>@param desc 悬浮文本</br>
	 * <br>@param labelIsShow 是否显示文本</br>
	 * <br>@param objId 原始模型id</br>
	 * <br>@param parentObjId 前置关联id</br>
	 */

	public GanttTaskModel(String groupId, String taskId, String crossId, List<GanttLinkTaskModel> taskLink,
			Long startDate, Long endDate, String title, String desc, Boolean labelIsShow, String objId,
			String parentObjId) {
		super();
		this.groupId = groupId;
		this.taskId = taskId;
		this.crossId = crossId;
		// The list is stored as passed, replacing the default empty list, so a null argument
		// leaves taskLink null.
		this.taskLink = taskLink;
		// Null start or end dates are stored as given, overriding the 0 defaults.
		this.startDate = startDate;
		this.endDate = endDate;
		this.desc = desc;
		this.title = title;
		this.labelIsShow = labelIsShow;
		this.objId = objId;
		this.parentObjId = parentObjId;
	}

	/**
	 * <br>@Description: 用于初始化</br>
	 * <br>@param groupId 关联所在行</br>
	 * <br>@param taskId 唯一标识</br>
	 * <br>@param crossId 子分组id</br>
	 * <br>@param crossObj 子分组分录</br>
	 * <br>@param crossType 子分组类型</br>
	 * <br>@param taskLink 连接id</br>
	 * <br>@param startDate  开始时间</br>
	 * <br>@param endDate 结束时间</br>
	 * <br>@param title 显示文本</br>
	 * <br>@param desc 悬浮文本</br>
	 * <br>@param labelIsShow 是否显示文本</br>
	 * <br>@param objId 原始模型id</br>
	 * <br>@param parentObjId 前置关联id</br>
	 */

	public GanttTaskModel(String groupId, String taskId, String crossId,String crossObj,String crossType, List<GanttLinkTaskModel> taskLink,
			Long startDate, Long endDate, String title, String desc, Boolean labelIsShow, String objId,
			String parentObjId) {
		// Fills the eleven shared fields through the shorter constructor first, then sets the
		// sub-group object and type, which that constructor leaves null.
		this(groupId,taskId,crossId,taskLink,startDate,endDate,title,desc,labelIsShow,objId,parentObjId);
		this.crossObj = crossObj;
		this.crossType = crossType;
	}
	
	/**
	 * Sets the sub-group placement in one step and derives crossLevel as
	 * JobViewSchemConst.MAX_CROSS_HEIGHT minus crossHeightVal. For example, a maximum of 4 with a
	 * height of 1 gives 3. A height above the maximum gives a negative level, which is stored as
	 * is.
	 */
	public void setCrossValue(int crossHeightVal, boolean isLine,String position,String crossObjName) {
		this.crossHeightVal = crossHeightVal;
		this.crossLevel = JobViewSchemConst.MAX_CROSS_HEIGHT - crossHeightVal;
		this.isLine = isLine;
		this.position = position;
		this.crossObjName = crossObjName;
	};
	
	/**
	 * Calls the four-argument form first, so crossLevel is derived the same way, then also sets
	 * crossObj and crossType.
	 */
	public void setCrossValue(int crossHeightVal, boolean isLine,String position,String crossObjName,String crossObj,String crossType) {
		this.setCrossValue(crossHeightVal, isLine, position, crossObjName);
		this.crossObj = crossObj;
		this.crossType = crossType;
	}
	/**
	 * Uses Object.clone, so each field is copied by reference. The taskLink, menus and
	 * descIconList lists are shared with the original, so changing one of them through either
	 * object shows in both. Because the class implements Cloneable, super.clone does not throw
	 * here, and the logging branch that returns null is not reached.
	 */
	@Override
	public Object clone() {
		GanttTaskModel model = null;
		try {
			model = (GanttTaskModel) super.clone();
		} catch (CloneNotSupportedException e) {
			logger.error("TaskModel模型构建", e);
		}
		return model;
	}

}
