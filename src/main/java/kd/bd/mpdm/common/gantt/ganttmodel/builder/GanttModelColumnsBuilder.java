/*
 * Wraps an AbstractGanttColumnsBuild: packaging runs its column step for the given context and
 * returns the column list that step left on the build.
 */
package kd.bd.mpdm.common.gantt.ganttmodel.builder;

import java.util.List;

import kd.bd.mpdm.common.gantt.ganttmodel.GanttBuildContext;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttColModel;
import kd.bd.mpdm.common.gantt.ganttmodel.build.AbstractGanttColumnsBuild;

/**
 * 左侧表格列构建器
 */
public class GanttModelColumnsBuilder {

	private AbstractGanttColumnsBuild build;

	public GanttModelColumnsBuilder(AbstractGanttColumnsBuild build) {
		this.build = build;
	}

	public List<GanttColModel> packaging(GanttBuildContext context) {
		build.buildColumns(context);
		return build.getColumnsResult();
	}
}
