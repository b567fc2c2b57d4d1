/*
 * Wraps an AbstractGanttPageDataBuild for the plan area: packaging runs buildModelPageData for the
 * context and returns the resulting map.
 */
package kd.bd.mpdm.common.gantt.ganttmodel.builder;

import java.util.Map;

import kd.bd.mpdm.common.gantt.ganttmodel.GanttBuildContext;
import kd.bd.mpdm.common.gantt.ganttmodel.build.AbstractGanttPageDataBuild;

/**
 * 计划区数据构建器
 */
public class GanttModelPageDataBuilder {

	private AbstractGanttPageDataBuild build;

	public GanttModelPageDataBuilder(AbstractGanttPageDataBuild build) {
		this.build = build;
	}

	public Map<String, Object> packaging(GanttBuildContext context) {
		build.buildModelPageData(context);
		return build.getPageDataResult();
	}
}
