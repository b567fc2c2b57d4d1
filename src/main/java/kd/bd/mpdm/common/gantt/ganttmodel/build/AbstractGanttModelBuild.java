/*
 * Declares the six build steps of a full Gantt model, each taking the shared GanttBuildContext,
 * and owns one GanttGlobalModel created with the instance. The result field is private, so
 * subclasses reach it only through getResult; no call order between the steps is set here.
 */
package kd.bd.mpdm.common.gantt.ganttmodel.build;

import kd.bd.mpdm.common.gantt.ganttmodel.GanttBuildContext;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttGlobalModel;

/**
 * 甘特图模型构建：各部分分别构建，结果汇总到全局模型
 */
public abstract class AbstractGanttModelBuild {

	private GanttGlobalModel result = new GanttGlobalModel();

	public GanttGlobalModel getResult() {
		return result;
	}

	/** 全局参数 */
	public abstract void buildGlobalParam(GanttBuildContext context);

	/** 计划区数据 */
	public abstract void buildPageData(GanttBuildContext context);

	/** 待办区数据 */
	public abstract void buildToDoData(GanttBuildContext context);

	/** 统计区数据 */
	public abstract void buildSummaryData(GanttBuildContext context);

	/** 列信息 */
	public abstract void buildColumns(GanttBuildContext context);

	/** 视图方案 */
	public abstract void buildViewScheme(GanttBuildContext context);
}
