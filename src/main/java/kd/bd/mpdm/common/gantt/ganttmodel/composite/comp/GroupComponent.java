/*
 * Turns one grouping record into a single group bar of the Gantt chart. createGanttModel walks the
 * context's cross set and takes the first entry whose object type is the group value. It builds
 * one GanttTaskModel tied to the parent record's id, adds it to the component's task list and
 * stops.
 */
package kd.bd.mpdm.common.gantt.ganttmodel.composite.comp;

import java.util.ArrayList;
import java.util.Map;

import kd.bd.mpdm.common.gantt.enums.GanttCrossObjectEnum;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttBuildContext;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttCrossModel;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttTaskModel;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttViewSchemModel;
import kd.bd.mpdm.common.gantt.ganttmodel.composite.AbstractGanttComponent;
import kd.bos.dataentity.entity.DynamicObject;

import org.apache.commons.lang3.StringUtils;

/**
 * 分组组件
 *
 */
public class GroupComponent extends AbstractGanttComponent{

	public GroupComponent(GanttBuildContext context,DynamicObject dynobj) {
		super(context,dynobj);
	}
	
	@Override
	public void createGanttModel( ) {
		String requestId = this.getContext().getRequestId();

		// 甘特图视觉维度
		GanttViewSchemModel schemModel = this.getContext().getmGanttViewSchemModel();
		
		// 计划视觉维值
		Map<String,GanttCrossModel> ganttCrossModels = schemModel.getCorssSet();
		
		// 业务实体业务唯一标识
		String id = String.valueOf(this.getDynobj().getLong("id"));
		
		String parentId = null;
		
		// 父节点业务唯一标识
		String parentObjId = this.getParentComponent() == null ? null : String.valueOf(this.getParentComponent().getDynobj().getLong("id"));
		// parentObjId is null only when there is no parent, since String.valueOf of a long is
		// never blank. The parent key is the request id followed directly by the parent id, so
		// request 'r1' and parent 42 give 'r142'.
		if (StringUtils.isNotBlank(parentObjId)) {
			parentId = requestId.concat(parentObjId);
		}
		
		// Which group entry is used depends on the map's iteration order. Entries of any other
		// object type are passed over, and with no group entry no bar is built.
		for(Map.Entry<String, GanttCrossModel> entry : ganttCrossModels.entrySet()){
			GanttCrossModel ganttCrossModel = ganttCrossModels.get(entry.getKey());
			String crossId = ganttCrossModel.getCrossId();
			String crossObj = ganttCrossModel.getCrossObjType();
			String crossType = ganttCrossModel.getCrossType();
			
	        // 4 代表分组、其余代表无分组的
	        if(!GanttCrossObjectEnum.GROUP.getValue().equals(crossObj)) {
	    		continue;
	    	}
			
			// Both times stay 0 here; nothing in this method gives the group bar a span.
			Long startTime = 0L;
			Long endTime = 0L;
			
			// The bar id is 'group' plus the request id plus the record id, so request 'r1' and
			// record 7 give 'groupr17'; both text arguments are empty.
			GanttTaskModel ganttTaskModel = new GanttTaskModel(parentId, "group".concat(requestId).concat(id), crossId, crossObj, crossType, new ArrayList<>(), startTime, endTime, "", "", ganttCrossModel.getLabelisshow(), id, parentObjId);
			
			ganttTaskModel.setDataModelType(getContext().getDataModelType());
			
			ganttTaskModel.setCrossValue(ganttCrossModel.getCrossHeightVal(),ganttCrossModel.getIsline(), ganttCrossModel.getPosition(),ganttCrossModel.getCrossObj());
			
			// 某一维度唯一标识
			ganttTaskModel.setTaskEntryId("group" + id);
			
			ganttTaskModel.setBarColor(ganttCrossModel.getCrossColorVal());
			
			// 拖拽、调整属性
			ganttTaskModel.setDraggable(false);
			ganttTaskModel.setAdjustable(false);
			
			ganttTaskModel.setMetaKey(this.getDynobj().getDynamicObjectType().getName());
			
			getGanttTaskModel().add(ganttTaskModel);
			
			break;// 分组只需要创建一个条
		}
	}
}
