/*
 * Builds the bars of one task record, one GanttTaskModel for each key in the cycle model's bar
 * time map. For each key it reads the start and end from the record's header fields, or from the
 * first row of a child entry when one is configured and filled. It then attaches six position
 * texts, menus, movement flags and write-back fields before adding the bar to the component's task
 * list. Every bar widens the global time span, and bars of the plan cross type also widen the
 * group span. Each bar time key is expected to exist both in the cross set and in the original
 * time map.
 */
package kd.bd.mpdm.common.gantt.ganttmodel.composite.comp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kd.bd.mpdm.common.gantt.enums.GanttContentLocationEnum;
import kd.bd.mpdm.common.gantt.enums.GanttCrossTypeEnum;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttBuildContext;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttCrossModel;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttEnumModel;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttTaskModel;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttViewSchemModel;
import kd.bd.mpdm.common.gantt.ganttmodel.composite.AbstractGanttComponent;
import kd.bd.mpdm.common.gantt.util.GanttDealDataUtils;
import kd.bos.dataentity.entity.DynamicObject;

import org.apache.commons.lang3.StringUtils;

/**
 * 任务组件组装了每一个任务使用的数据
 * 
 */
public class TaskComponent extends AbstractGanttComponent{

	public TaskComponent(GanttBuildContext context,DynamicObject dynobj) {
		super(context,dynobj);
	}

	@Override
	protected void add(AbstractGanttComponent component) {
		// Children live in the shared child list; add and remove touch only that list.
		getGanttChildComponent().add(component);
	}

	@Override
	protected void remove(AbstractGanttComponent component) {
		getGanttChildComponent().remove(component);
	}
	
	@Override
	public void createGanttModel() {
		
		String requestId = this.getContext().getRequestId();
		String billFormId =  this.getContext().getBillFormId();
		
		// 甘特图视觉维度
		GanttViewSchemModel schemModel = this.getContext().getmGanttViewSchemModel();
		
		// 计划视觉维值
		Map<String,GanttCrossModel> ganttCrossModels = schemModel.getCorssSet();
		
		// 业务实体业务唯一标识
		String id = String.valueOf(this.getDynobj().getLong("id"));
		
		String parentId = null;
		
		// 父节点业务唯一标识
		String parentObjId =  this.getParentComponent() == null ? null : String.valueOf(this.getParentComponent().getDynobj().getLong("id"));
		// The parent key is the request id followed by the parent record id, so 'r1' and 42 give
		// 'r142'; at the root it stays null.
		if (StringUtils.isNotBlank(parentObjId)) {
			parentId = requestId.concat(parentObjId);
		}
		
		String metaKey = this.getDynobj().getDynamicObjectType().getName();
		
		// 右键菜单
		List<GanttEnumModel> menus = this.getContext().getCycleModel().getTaskMenusMap().get(metaKey.concat("_").concat(billFormId));
		// 任务group标记字段 
		String taskUpFlag = this.getContext().getCycleModel().getTaskUpFlag();
		
		//Map<计划维度，进度条作用时间字段（或通过子实体）>
		Map<String,String[]> ganttBarTimeMap = this.getContext().getCycleModel().getGanttBarTimeMap();
		// One bar is built per bar time key; the menus list and the group flag field looked up
		// above are shared by all of them.
		for(Map.Entry<String, String[]> barTimeEntry : ganttBarTimeMap.entrySet()){
			String crossKey = barTimeEntry.getKey();
			GanttCrossModel ganttCrossModel = ganttCrossModels.get(crossKey);
			
			String crossObj = ganttCrossModel.getCrossObjType();// 甘特计划维度类别（固定值）
			String crossType = ganttCrossModel.getCrossType();// 计划编码
			String crossId = ganttCrossModel.getCrossId();// 计划主键id
			Boolean labelIsShow = ganttCrossModel.getLabelisshow();// 标签显示对象
			// times names the header's start and end fields. They are read just below and also
			// become the write-back fields, even when the shown times come from the entry's copy
			// fields.
			String[] times = this.getContext().getCycleModel().getGanttBarOrginTimeMap().get(crossKey);// 起始时间原始主字段
			String[] copyTimes = barTimeEntry.getValue();// 起始时间真实字段
			// 作用时间、进度时间是在子实体中取值信息
			String entryName = this.getContext().getCycleModel().getGanttBarTimeEntryMap().get(crossKey);
			// A missing date gives 0 rather than a null time.
			Long startTime = this.getDynobj().getDate(times[0]) == null ? 0L : this.getDynobj().getDate(times[0]).getTime();
			Long endTime = this.getDynobj().getDate(times[1]) == null ? 0L : this.getDynobj().getDate(times[1]).getTime();
			// 甘特各展示维度关联头id
			String taskEntryId = id;
			// When the times come from a child entry, only its first row is used; an entry with no
			// rows keeps the times read above from the original fields (0 when the header has none,
			// and such a bar is left out). The times then come from the copy fields, and the entry
			// row id replaces the header id.
			if (StringUtils.isNotBlank(entryName) && !this.getDynobj().getDynamicObjectCollection(entryName).isEmpty()) {
				DynamicObject entryDyn = this.getDynobj().getDynamicObjectCollection(entryName).get(0);// 这里取子节点进度信息
				startTime = entryDyn.getDate(copyTimes[0]) == null ? 0L : entryDyn.getDate(copyTimes[0]).getTime();
				endTime = entryDyn.getDate(copyTimes[1]) == null ? 0L : entryDyn.getDate(copyTimes[1]).getTime();
				taskEntryId = String.valueOf(entryDyn.get("id"));
			}
			
			// Each of the six text lookups asks for one position of the same cross. title and up
			// go into the constructor, and the other four are set after it.
			String up = GanttDealDataUtils.getDescDynamicObject(this.getDynobj(), this.getContext(), crossObj, crossType, GanttContentLocationEnum.UP.getValue());
			String down = GanttDealDataUtils.getDescDynamicObject(this.getDynobj(), this.getContext(), crossObj, crossType, GanttContentLocationEnum.DOWN.getValue());
			String left = GanttDealDataUtils.getDescDynamicObject(this.getDynobj(), this.getContext(), crossObj, crossType, GanttContentLocationEnum.LEFT.getValue());
			String right = GanttDealDataUtils.getDescDynamicObject(this.getDynobj(), this.getContext(), crossObj, crossType, GanttContentLocationEnum.RIGHT.getValue());
			String innerDesc = GanttDealDataUtils.getDescDynamicObject(this.getDynobj(), this.getContext(), crossObj, crossType, GanttContentLocationEnum.CENTRE.getValue());
			// 提示
			String title = GanttDealDataUtils.getDescDynamicObject(this.getDynobj(), this.getContext(), crossObj, crossType, GanttContentLocationEnum.TIP.getValue());
			// The key joins object type, cross type, record id and entry id with underscores: 'A',
			// 'B', 7 and 15 give 'A_B_7_15'. The bar id puts the request id in front, so bars of
			// different crosses or entry rows of one record get distinct ids.
			String allId = ganttCrossModel.getCrossObjType()+"_"+ganttCrossModel.getCrossType() +"_"+ id +"_"+ taskEntryId;
			GanttTaskModel ganttTaskModel = new GanttTaskModel(parentId, requestId.concat(allId), crossId, crossObj, crossType, new ArrayList<>(), startTime, endTime, title, up, labelIsShow, id, parentObjId);
			
			ganttTaskModel.setDataModelType(getContext().getDataModelType());
			
			ganttTaskModel.setCrossValue(ganttCrossModel.getCrossHeightVal(),ganttCrossModel.getIsline(), ganttCrossModel.getPosition(),ganttCrossModel.getCrossObj());
			
			ganttTaskModel.setInnerDesc(innerDesc);
			ganttTaskModel.setBotDesc(down);
			ganttTaskModel.setRightDesc(right);
			ganttTaskModel.setLeftDesc(left);
			
			// 右键菜单
			ganttTaskModel.setMenus(menus);
			
			// 某一维度唯一标识
			ganttTaskModel.setTaskEntryId(taskEntryId);
			/*
			 * 默认不可拖动、不可调整，按进度条移动属性设置
			 */
			boolean dragAble = false;// 是否可拖动
			boolean adjustAble = false;// 是否可调整
			
			// Without a move setting for this cross, the bar can be neither dragged nor resized.
			// With one, entiretymove controls dragging and partmove controls resizing.
			DynamicObject barMoveProp = this.getContext().getCycleModel().getBarMovePropMap().get(crossKey);
			if (Objects.nonNull(barMoveProp)) {
				dragAble = barMoveProp.getBoolean("entiretymove");
				adjustAble = barMoveProp.getBoolean("partmove");
			}
			
			ganttTaskModel.setDraggable(dragAble);
			ganttTaskModel.setAdjustable(adjustAble);
			
			// 开始时间回写字段 
			ganttTaskModel.setStarttimeToField(times[0]);
			// 结束时间回写字段 
			ganttTaskModel.setEndtimeToField(times[1]);
			
			ganttTaskModel.setMetaKey(metaKey);
			ganttTaskModel.setBarColor(ganttCrossModel.getCrossColorVal());
			// Every bar of the record gets the same group flag field from the cycle model.
			ganttTaskModel.setGroupToField(taskUpFlag);
			
			getGanttTaskModel().add(ganttTaskModel);
			
			// 更新分组条大小
			if (GanttCrossTypeEnum.PLAN.getValue().equals(crossType)) {
				updateGroupTime(startTime, endTime);
			}
			
			// The global span is updated from every bar, whatever its cross type.
			updateGlobalTime(startTime, endTime);
		}
	}
}
