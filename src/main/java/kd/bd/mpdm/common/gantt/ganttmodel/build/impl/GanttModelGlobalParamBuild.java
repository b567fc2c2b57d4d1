/*
 * Fills the global parameters with the front-end method name "gtInitGanttData", the access level
 * GanttUtils.getAccess returns for the bill form, a success flag and an empty message. It does no
 * checks, so success is set to true on every call.
 */
package kd.bd.mpdm.common.gantt.ganttmodel.build.impl;

import kd.bd.mpdm.common.gantt.ganttmodel.GanttBuildContext;
import kd.bd.mpdm.common.gantt.ganttmodel.build.AbstractGanttModelGlobalParamBuild;
import kd.bd.mpdm.common.gantt.util.GanttUtils;

/**
 * 全局参数：前端方法名、访问级别、结果
 */
public class GanttModelGlobalParamBuild extends AbstractGanttModelGlobalParamBuild {

	/** 前端初始化甘特图数据的方法 */
	private static final String METHOD_NAME = "gtInitGanttData";

	@Override
	public void buildGlobalParam(GanttBuildContext context) {
		globalParam.setMethodName(METHOD_NAME);
		// 访问级别按单据配置，默认为 1
		globalParam.setAccessLevel(GanttUtils.getAccess(context.getBillFormId()));
		globalParam.setSuccess(true);
		globalParam.setMessage("");
	}
}
