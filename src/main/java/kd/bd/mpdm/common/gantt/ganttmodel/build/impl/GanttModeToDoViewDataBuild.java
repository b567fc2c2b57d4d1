package kd.bd.mpdm.common.gantt.ganttmodel.build.impl;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bd.mpdm.common.gantt.enums.GanttAreaTypeEnum;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttBuildContext;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttEnumModel;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttRowDataModel;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttTaskModel;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttToDoTaskMenusSingleton;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttToDoTaskViewSingleton;
import kd.bd.mpdm.common.gantt.ganttmodel.build.AbstractGanttPageDataBuild;
import kd.bd.mpdm.common.gantt.ganttmodel.builder.DecoratorFactoryBuilder;
import kd.bd.mpdm.common.gantt.ganttmodel.composite.AbstractGanttComponent;
import kd.bd.mpdm.common.gantt.ganttmodel.composite.comp.ResourceComponent;
import kd.bd.mpdm.common.gantt.ganttmodel.composite.comp.TaskComponent;
import kd.bd.mpdm.common.gantt.util.GanttDataUtils;
import kd.bd.mpdm.common.gantt.util.GanttDealDataUtils;
import kd.bd.mpdm.common.gantt.util.GanttReturnUtils;
import kd.bd.mpdm.common.gantt.util.GanttUtils;
import kd.bos.dataentity.TypesContainer;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.utils.StringUtils;

/**
 * 待办区数据：未挂到上层级的任务，每个任务一行
 */
public class GanttModeToDoViewDataBuild extends AbstractGanttPageDataBuild {

	/** 待办区的甘特类型 */
	private static final String TODO_TYPE = "todo";

	@Override
	public void buildModelPageData(GanttBuildContext context) {
		// 方案不显示待办区时返回空区域
		if (context.getPreModel() == null || !context.getPreModel().getToDoShow()) {
			data.putAll(GanttReturnUtils.getNullAreaResult());
			return;
		}
		DynamicObject mGanttSourceObj = context.getmGanttSourceObj();
		String taskEntityName = GanttUtils.getTaskEntityNumber(mGanttSourceObj);
		// 单据注册了自定义待办视图（GanttToDoTaskViewSingleton）时由它组装待办区；它可继承本类，用 super 取默认行
		String toDoViewClass = GanttToDoTaskViewSingleton.getSingleInstance()
				.getSubTaskViewCommand(taskEntityName, context.getBillFormId());
		// The name check stops a registration that points back at this class from creating it
		// again and recursing without end.
		if (StringUtils.isNotBlank(toDoViewClass) && !toDoViewClass.equals(this.getClass().getName())) {
			AbstractGanttPageDataBuild toDoView = (AbstractGanttPageDataBuild) TypesContainer
					.createInstance(toDoViewClass);
			toDoView.buildModelPageData(context);
			data.putAll(toDoView.getPageDataResult());
			return;
		}
		// Tasks are fetched, put into the context as the custom source for the task entity, and
		// then narrowed by the entry tag to the to-do list.
		String entryTag = GanttDataUtils.getEntryTag(mGanttSourceObj);
		DynamicObject[] tasks = GanttUtils.getGanttTaskModel(context, "toDoTask");
		GanttUtils.putCustomGanttSource(context, taskEntityName, tasks);
		List<DynamicObject> taskList = GanttDealDataUtils.getEntryToDoTaskList(context, entryTag, tasks);

		// 保证任务条需要的时间字段、菜单、装饰器已取好
		Map<String, DynamicObject[]> treeData = new LinkedHashMap<>(2);
		treeData.put(taskEntityName, taskList.toArray(new DynamicObject[0]));
		GanttUtils.fillCycleModel(context, treeData);

		List<GanttRowDataModel> rowDatas = new ArrayList<>(taskList.size());
		List<GanttTaskModel> taskDatas = new ArrayList<>(taskList.size());
		String billFormId = context.getBillFormId();
		List<GanttEnumModel> toDoMenus = GanttToDoTaskMenusSingleton.getSingleInstance()
				.getTaskMenus(taskEntityName.concat("_").concat(billFormId));
		for (DynamicObject task : taskList) {
			// Each task becomes its own level-0 leaf row that starts collapsed, with the task bar
			// as its only child at level 1.
			ResourceComponent rc = new ResourceComponent(context, task);
			rc.setLevel(0);
			rc.setIsleaf(true);
			rc.setExpand(false);
			ResourceComponent rowComp = DecoratorFactoryBuilder.decoratorResource(rc,
					context.getCycleModel().getResourceDecoratorClassMap().get(taskEntityName));
			TaskComponent taskComp = new TaskComponent(context, task);
			taskComp.setLevel(1);
			taskComp.setParentComponent(rowComp);
			taskComp.setDraggable(true);
			AbstractGanttComponent taskDecorator = DecoratorFactoryBuilder.getAbstractGanttComponent(taskComp,
					context.getCycleModel().getTaskDecoratorClassMap().get(billFormId.concat(taskEntityName)));
			rowComp.add(taskDecorator);
			// Runs after the task child is added; the row and task models are read from rowComp
			// right after.
			rowComp.createGanttModelMethod();
			rowDatas.addAll(rowComp.getGanttRowDataModel());
			taskDatas.addAll(rowComp.getGanttTaskModel());
		}
		for (GanttRowDataModel rowData : rowDatas) {
			rowData.setGanttType(TODO_TYPE);
		}
		for (GanttTaskModel taskData : taskDatas) {
			taskData.setGanttType(TODO_TYPE);
			// 待办区任务使用待办菜单
			if (toDoMenus != null) {
				taskData.setMenus(toDoMenus);
			}
		}
		// With no to-do tasks both lists are empty but are still stored, together with whatever
		// dealData returns.
		GanttDealDataUtils.dealTaskData(taskDatas);
		Map<String, Object> rowNumMap = GanttDealDataUtils.dealData(rowDatas, taskDatas, context,
				GanttAreaTypeEnum.TODOAREA);
		data.put("dataList", rowDatas);
		data.put("taskDataList", taskDatas);
		data.putAll(rowNumMap);
		data.put("height", "");
	}
}
