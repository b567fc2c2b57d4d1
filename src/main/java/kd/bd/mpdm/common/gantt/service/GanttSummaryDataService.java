package kd.bd.mpdm.common.gantt.service;

import java.util.Map;

import kd.bd.mpdm.common.gantt.ganttmodel.GanttBuildContext;

/**
 * 统计区取数：按实体和单据注册到 GanttSummarySingleton，需有公共无参构造
 */
public interface GanttSummaryDataService {

	/**
	 * 组装统计区数据，结构同 GanttReturnUtils.getSummaryNullResult()：header、body(data、rate)、showRows
	 */
	Map<String, Object> assemSummaryData(GanttBuildContext context);
}
