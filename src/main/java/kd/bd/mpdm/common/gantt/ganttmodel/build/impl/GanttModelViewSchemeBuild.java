/*
 * Loads the scheme with the user's display settings, clears its start and end to 0, and stores it
 * both in the context and as this builder's result; createDateLine later reads it from the
 * context.
 */
package kd.bd.mpdm.common.gantt.ganttmodel.build.impl;

import kd.bd.mpdm.common.gantt.ganttmodel.GanttBuildContext;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttViewSchemModel;
import kd.bd.mpdm.common.gantt.ganttmodel.build.AbstractGanttModelViewSchemeBuild;
import kd.bd.mpdm.common.gantt.util.GanttUtils;

/**
 * 视图方案：样式方案加上用户的显示设置
 */
public class GanttModelViewSchemeBuild extends AbstractGanttModelViewSchemeBuild {

	@Override
	public void buildViewScheme(GanttBuildContext context) {
		// 上下文中已有带用户显示设置的方案时直接使用
		GanttViewSchemModel model = GanttUtils.getSchemViewPara(context, context.getmJobViewSchemObj());
		// 全局起止时间由本次任务条重新计算
		model.setStart(0L);
		model.setEnd(0L);
		context.setmGanttViewSchemModel(model);
		viewSchem = model;
	}
}
