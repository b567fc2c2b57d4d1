/*
 * Base for the global-parameter step: buildGlobalParam fills the protected GanttGlobalParamModel
 * created with the builder, and getGlobalParamResult returns that same object.
 */
package kd.bd.mpdm.common.gantt.ganttmodel.build;

import kd.bd.mpdm.common.gantt.ganttmodel.GanttBuildContext;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttGlobalParamModel;

/**
 * 全局参数构建
 */
public abstract class AbstractGanttModelGlobalParamBuild {

	protected GanttGlobalParamModel globalParam = new GanttGlobalParamModel();

	public abstract void buildGlobalParam(GanttBuildContext context);

	public GanttGlobalParamModel getGlobalParamResult() {
		return globalParam;
	}
}
