/*
 * Wraps an AbstractGanttModelViewSchemeBuild: packaging runs its view-scheme step for the context
 * and returns the scheme model that step produced.
 */
package kd.bd.mpdm.common.gantt.ganttmodel.builder;

import kd.bd.mpdm.common.gantt.ganttmodel.GanttBuildContext;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttViewSchemModel;
import kd.bd.mpdm.common.gantt.ganttmodel.build.AbstractGanttModelViewSchemeBuild;

/**
 * 视图方案构建器
 */
public class GanttModelViewSchemeBuilder {

	private AbstractGanttModelViewSchemeBuild build;

	public GanttModelViewSchemeBuilder(AbstractGanttModelViewSchemeBuild build) {
		this.build = build;
	}

	public GanttViewSchemModel packaging(GanttBuildContext context) {
		build.buildViewScheme(context);
		return build.getViewSchemResult();
	}
}
