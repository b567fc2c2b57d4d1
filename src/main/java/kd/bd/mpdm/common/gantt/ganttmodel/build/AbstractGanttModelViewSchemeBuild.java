/*
 * Base for the view-scheme step; viewSchem starts null, so getViewSchemResult returns null until a
 * subclass's buildViewScheme assigns it.
 */
package kd.bd.mpdm.common.gantt.ganttmodel.build;

import kd.bd.mpdm.common.gantt.ganttmodel.GanttBuildContext;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttViewSchemModel;

/**
 * 视图方案构建
 */
public abstract class AbstractGanttModelViewSchemeBuild {

	protected GanttViewSchemModel viewSchem;

	public abstract void buildViewScheme(GanttBuildContext context);

	public GanttViewSchemModel getViewSchemResult() {
		return viewSchem;
	}
}
