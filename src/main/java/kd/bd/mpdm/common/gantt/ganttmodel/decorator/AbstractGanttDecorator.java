/*
 * Hook points that let gantt data be adjusted per entity or globally. Each method is an empty
 * default that the build calls at a fixed stage: filtering before the query, producing task bars
 * for the resource view, after area data is assembled, and after the time line. Subclasses
 * override only the stages they need.
 */
package kd.bd.mpdm.common.gantt.ganttmodel.decorator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bd.mpdm.common.gantt.ganttmodel.GanttBuildContext;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttTaskModel;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;

/**
 * 甘特图数据装饰器：按实体标识或 "gantt_global" 注册到 GanttDecoratorSingleton，
 * 在取数过滤、区域数据组装后加工；默认不做任何处理
 */
public abstract class AbstractGanttDecorator {

	/** 资源实体取数过滤 */
	public void resourceFilterDecorator(String metaKey, GanttBuildContext context, List<QFilter> filters) {
	}

	/** 任务实体取数过滤 */
	public void taskFilterDecorator(String taskEntityNumber, GanttBuildContext context, List<QFilter> filters) {
	}

	/** 资源视图：由全部任务生成的任务条，非空时替换挂在资源下的任务条 */
	public List<GanttTaskModel> decoratorAllTasks(GanttBuildContext context, DynamicObject[] tasks, String entryTag) {
		// An empty list tells the caller that nothing is replaced, so the default keeps the task
		// bars that hang under each resource.
		return new ArrayList<>(0);
	}

	/** 区域数据组装后（行、任务条已生成） */
	public void schemeDecorator(GanttBuildContext context, Map<String, Object> data) {
	}

	/** 时间线生成后，最后一次加工 */
	public void afterDecorator(GanttBuildContext context, Map<String, Object> data) {
	}
}
