/*
 * Base for building the left table's columns: subclasses fill the protected columns list in
 * buildColumns, and getColumnsResult returns that same list, which stays empty until buildColumns
 * runs.
 */
package kd.bd.mpdm.common.gantt.ganttmodel.build;

import java.util.ArrayList;
import java.util.List;

import kd.bd.mpdm.common.gantt.ganttmodel.GanttBuildContext;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttColModel;

/**
 * 左侧表格列构建
 */
public abstract class AbstractGanttColumnsBuild {

	protected List<GanttColModel> columns = new ArrayList<>(16);

	public abstract void buildColumns(GanttBuildContext context);

	public List<GanttColModel> getColumnsResult() {
		return columns;
	}
}
