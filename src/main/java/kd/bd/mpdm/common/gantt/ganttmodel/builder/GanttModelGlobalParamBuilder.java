/*
 * Wraps an AbstractGanttModelGlobalParamBuild: packaging runs its global-parameter step for the
 * context and returns the parameter model the build holds afterwards.
 */
package kd.bd.mpdm.common.gantt.ganttmodel.builder;

import kd.bd.mpdm.common.gantt.ganttmodel.GanttBuildContext;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttGlobalParamModel;
import kd.bd.mpdm.common.gantt.ganttmodel.build.AbstractGanttModelGlobalParamBuild;

/**
 * 全局参数构建器
 */
public class GanttModelGlobalParamBuilder {

	private AbstractGanttModelGlobalParamBuild build;

	public GanttModelGlobalParamBuilder(AbstractGanttModelGlobalParamBuild build) {
		this.build = build;
	}

	public GanttGlobalParamModel packaging(GanttBuildContext context) {
		build.buildGlobalParam(context);
		return build.getGlobalParamResult();
	}
}
