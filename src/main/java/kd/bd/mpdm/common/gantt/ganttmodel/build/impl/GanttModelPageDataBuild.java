/*
 * Picks the plan-area builder from the data model's "gantttype" field: "B" selects
 * GanttModelTaskViewDataBuild and any other value selects GanttModelResouceViewDataBuild. A fresh
 * delegate is built per call, and its data is copied into this builder's map with putAll.
 */
package kd.bd.mpdm.common.gantt.ganttmodel.build.impl;

import kd.bd.mpdm.common.gantt.ganttmodel.GanttBuildContext;
import kd.bd.mpdm.common.gantt.ganttmodel.build.AbstractGanttPageDataBuild;
import kd.bd.mpdm.common.gantt.util.GanttUtils;
import kd.bos.dataentity.entity.DynamicObject;

/**
 * 计划区数据：按数据模型的甘特图类型选任务视图或资源视图
 */
public class GanttModelPageDataBuild extends AbstractGanttPageDataBuild {

	/** 数据模型甘特图类型：任务视图 */
	private static final String TASK_VIEW = "B";

	@Override
	public void buildModelPageData(GanttBuildContext context) {
		DynamicObject dataModelEntity = context.getDataModelEntity();
		if (dataModelEntity == null) {
			// The context's data model is preferred; the lookup by source object and model type
			// runs only when it is absent.
			dataModelEntity = GanttUtils.getDataModelEntity(context.getmGanttSourceObj(), context.getDataModelType());
		}
		AbstractGanttPageDataBuild build;
		if (TASK_VIEW.equals(dataModelEntity.getString("gantttype"))) {
			build = new GanttModelTaskViewDataBuild();
		} else {
			build = new GanttModelResouceViewDataBuild();
		}
		build.buildModelPageData(context);
		data.putAll(build.getPageDataResult());
	}
}
