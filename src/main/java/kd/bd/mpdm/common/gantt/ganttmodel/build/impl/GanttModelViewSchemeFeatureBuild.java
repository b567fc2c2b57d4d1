/*
 * Loads the scheme from the style scheme object alone and stores it in the context and as the
 * result; unlike GanttModelViewSchemeBuild it leaves start and end as loaded.
 */
package kd.bd.mpdm.common.gantt.ganttmodel.build.impl;

import kd.bd.mpdm.common.gantt.ganttmodel.GanttBuildContext;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttViewSchemModel;
import kd.bd.mpdm.common.gantt.ganttmodel.build.AbstractGanttModelViewSchemeBuild;
import kd.bd.mpdm.common.gantt.util.GanttUtils;

/**
 * 视图方案：只按样式方案配置，不带用户的显示设置
 */
public class GanttModelViewSchemeFeatureBuild extends AbstractGanttModelViewSchemeBuild {

	@Override
	public void buildViewScheme(GanttBuildContext context) {
		GanttViewSchemModel model = GanttUtils.getSchemViewPara(context.getmJobViewSchemObj());
		context.setmGanttViewSchemModel(model);
		viewSchem = model;
	}
}
