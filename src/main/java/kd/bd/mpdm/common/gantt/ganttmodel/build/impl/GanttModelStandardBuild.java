/*
 * Assembles the standard Gantt result. Each build method pairs a concrete build with a builder
 * wrapper, or calls the build directly, and stores what it produces on the result object from
 * getResult. Each method writes only its own part of that result and reads only the context it is
 * given, so the methods do not depend on one another's order.
 */
package kd.bd.mpdm.common.gantt.ganttmodel.build.impl;

import java.util.List;
import java.util.Map;

import kd.bd.mpdm.common.gantt.ganttmodel.GanttBuildContext;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttColModel;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttGlobalParamModel;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttViewSchemModel;
import kd.bd.mpdm.common.gantt.ganttmodel.build.AbstractGanttColumnsBuild;
import kd.bd.mpdm.common.gantt.ganttmodel.build.AbstractGanttModelBuild;
import kd.bd.mpdm.common.gantt.ganttmodel.build.AbstractGanttModelGlobalParamBuild;
import kd.bd.mpdm.common.gantt.ganttmodel.build.AbstractGanttModelViewSchemeBuild;
import kd.bd.mpdm.common.gantt.ganttmodel.build.AbstractGanttPageDataBuild;
import kd.bd.mpdm.common.gantt.ganttmodel.builder.GanttModelColumnsBuilder;
import kd.bd.mpdm.common.gantt.ganttmodel.builder.GanttModelGlobalParamBuilder;
import kd.bd.mpdm.common.gantt.ganttmodel.builder.GanttModelPageDataBuilder;
import kd.bd.mpdm.common.gantt.ganttmodel.builder.GanttModelToDoDataBuilder;
import kd.bd.mpdm.common.gantt.ganttmodel.builder.GanttModelViewSchemeBuilder;

public class GanttModelStandardBuild extends AbstractGanttModelBuild {
	
	@Override
	public void buildGlobalParam(GanttBuildContext context) {
		AbstractGanttModelGlobalParamBuild build=new GanttModelGlobalParamBuild();
		GanttModelGlobalParamBuilder builder=new GanttModelGlobalParamBuilder(build);
		GanttGlobalParamModel model=builder.packaging(context);
		// Copies success, access level, message and method name from the packaged global-parameter
		// model onto the result.
		this.getResult().setSuccess(model.isSuccess());
		this.getResult().setAccessLevel(model.getAccessLevel());
		this.getResult().setMessage(model.getMessage());
		this.getResult().setMethodName(model.getMethodName());
	}

	@Override
	public void buildPageData(GanttBuildContext context) {
		AbstractGanttPageDataBuild build=new GanttModelPageDataBuild();
		GanttModelPageDataBuilder builder=new GanttModelPageDataBuilder(build);
		// Timing covers only the packaging call. Backstage time is the elapsed milliseconds and
		// send time is the end timestamp, so start 1000 and end 1250 give 250 and 1250.
		long starttime = System.currentTimeMillis();
		Map<String, Object> model=builder.packaging(context);
		long endtime = System.currentTimeMillis();
		this.getResult().setPageData(model);
		this.getResult().setBackstageTime(endtime - starttime);
		this.getResult().setBackstageSendTime(endtime);

	}

	@Override
	public void buildToDoData(GanttBuildContext context) {
		GanttModeToDoViewDataBuild build=new GanttModeToDoViewDataBuild();
		GanttModelToDoDataBuilder builder=new GanttModelToDoDataBuilder(build);
		Map<String, Object> model=builder.packaging(context);
		this.getResult().setTodo(model);
	}

	@Override
	public void buildSummaryData(GanttBuildContext context) {
		// The summary build runs without a builder wrapper, and its summary result is read after
		// buildSummaryData has filled it.
		GanttModelSummaryViewDataBuild build=new GanttModelSummaryViewDataBuild();
		build.buildSummaryData(context);
		this.getResult().setSummary(build.getSummaryResult());
	}

	@Override
	public void buildColumns(GanttBuildContext context) {
		AbstractGanttColumnsBuild build=new GanttModelColumnsBuild();
		GanttModelColumnsBuilder builder=new GanttModelColumnsBuilder(build);
		List<GanttColModel> model=builder.packaging(context);
		this.getResult().setColumns(model);
	}

	@Override
	public void buildViewScheme(GanttBuildContext context) {
		AbstractGanttModelViewSchemeBuild build=new GanttModelViewSchemeBuild();
		AbstractGanttModelViewSchemeBuild buildFeature=new GanttModelViewSchemeFeatureBuild();
		GanttModelViewSchemeBuilder builder=null;
		//TODO 这里需要看业务配置方案还是通过代码方案
		boolean isFeatureViewScheme = true;
		// With the flag set to true, the builder wraps the plain view-scheme build rather than the
		// feature build.
		if (isFeatureViewScheme) {
			builder=new GanttModelViewSchemeBuilder(build);
		}else {
			builder=new GanttModelViewSchemeBuilder(buildFeature);
		}
		GanttViewSchemModel model=builder.packaging(context);
		this.getResult().setViewSchem(model);
	}

}
