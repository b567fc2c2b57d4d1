/*
 * Base class for summary-area builders: a subclass fills summaryData in buildSummaryData, and
 * getSummaryResult returns that same map, not a copy.
 */
package kd.bd.mpdm.common.gantt.ganttmodel.build;

import java.util.HashMap;
import java.util.Map;

import kd.bd.mpdm.common.gantt.ganttmodel.GanttBuildContext;

/**
 * 统计区数据构建
 */
public abstract class AbstractGanttSummaryDataBuild {

	protected Map<String, Object> summaryData = new HashMap<>(16);

	public abstract void buildSummaryData(GanttBuildContext context);

	public Map<String, Object> getSummaryResult() {
		return summaryData;
	}
}
