/*
 * Runs an AbstractGanttModelBuild through a fixed sequence of steps and returns the global model
 * it built up. Every step writes into the same result object held by the build, so a later step
 * can read what an earlier one produced.
 */
package kd.bd.mpdm.common.gantt.ganttmodel.builder;

import kd.bd.mpdm.common.gantt.ganttmodel.GanttBuildContext;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttGlobalModel;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttViewSchemModel;
import kd.bd.mpdm.common.gantt.ganttmodel.build.AbstractGanttModelBuild;
import kd.bd.mpdm.common.gantt.util.GanttReturnUtils;

/**
 * 甘特图模型构建器：按顺序调用各部分构建，返回全局模型
 */
public class GanttModelBuilder {

	private AbstractGanttModelBuild build;

	public GanttModelBuilder(AbstractGanttModelBuild build) {
		this.build = build;
	}

	public GanttGlobalModel packaging(GanttBuildContext context) {
		build.buildGlobalParam(context);
		// 视图方案先于数据构建，任务条要用到方案中的横道设置
		build.buildViewScheme(context);
		build.buildColumns(context);
		build.buildPageData(context);
		build.buildToDoData(context);
		GanttViewSchemModel viewSchem = build.getResult().getViewSchem();
		// The summary is built only when a view scheme exists and its summary flag is exactly
		// TRUE. A null flag gets the empty summary structure instead.
		if (viewSchem != null && Boolean.TRUE.equals(viewSchem.getSummaryShow())) {
			build.buildSummaryData(context);
		} else {
			build.getResult().setSummary(GanttReturnUtils.getSummaryNullResult());
		}
		return build.getResult();
	}
}
