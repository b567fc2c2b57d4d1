/*
 * Builds one left-table column per row of the style scheme's "entryentity_fieldset" entry, in
 * entry order, taking field flag, title and width from each row. Nothing is added when the scheme
 * object or the entry is missing.
 */
package kd.bd.mpdm.common.gantt.ganttmodel.build.impl;

import kd.bd.mpdm.common.gantt.ganttmodel.GanttBuildContext;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttColModel;
import kd.bd.mpdm.common.gantt.ganttmodel.build.AbstractGanttColumnsBuild;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;

/**
 * 左侧表格列：样式方案的字段设置分录，一行一列
 */
public class GanttModelColumnsBuild extends AbstractGanttColumnsBuild {

	/** 未设置列宽时的默认列宽 */
	private static final int DEFAULT_WIDTH = 100;

	@Override
	public void buildColumns(GanttBuildContext context) {
		DynamicObject viewSchemObj = context.getmJobViewSchemObj();
		if (viewSchemObj == null) {
			return;
		}
		// 与资源行单元格一致：单元格个数不超过该分录行数
		DynamicObjectCollection viewColls = viewSchemObj.getDynamicObjectCollection("entryentity_fieldset");
		if (viewColls == null) {
			return;
		}
		for (DynamicObject viewCol : viewColls) {
			GanttColModel col = new GanttColModel();
			col.setFieldFlag(viewCol.getString("fieldflag"));
			col.setTitle(viewCol.getString("fieldname"));
			int width = viewCol.getInt("fieldwidth");
			// A width of 0 or below falls back to 100, so 0 gives 100 and 150 stays 150.
			col.setColWidth(width > 0 ? width : DEFAULT_WIDTH);
			columns.add(col);
		}
	}
}
