/*
 * Colors task bars from the data source's feature color groups once the area data has been
 * assembled. It resolves the groups into the context's id-to-color map, sets the matching bar
 * colors in data's taskDataList, and then caches that list again for the page and data model.
 */
package kd.bd.mpdm.common.gantt.ganttmodel.decorator;

import java.util.List;
import java.util.Map;

import kd.bd.mpdm.common.gantt.ganttmodel.GanttBuildContext;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttTaskModel;
import kd.bd.mpdm.common.gantt.util.GanttCacheUtils;
import kd.bd.mpdm.common.gantt.util.GanttCommandUtils;
import kd.bd.mpdm.common.gantt.util.GanttUtils;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.mvc.cache.PageCache;

/**
 * 特征配色：数据源特征配色分组的条件命中的任务，横道使用该分组的颜色
 */
public class FeatureColorHighDecorator extends AbstractGanttDecorator {

	@Override
	public void schemeDecorator(GanttBuildContext context, Map<String, Object> data) {
		DynamicObject mGanttSourceObj = context.getmGanttSourceObj();
		if (mGanttSourceObj == null) {
			return;
		}
		// 解析配色分组：任务id（有分录时为分录id）-> 颜色
		GanttCommandUtils.resolutionGanttSourceToRule(context, mGanttSourceObj);
		Map<String, String> colorMap = context.getFeatureColorGroupMap();
		Object taskDataList = data.get("taskDataList");
		// With no color rules, or no list under "taskDataList", the method returns before the
		// recache, so nothing in the cache changes.
		if (colorMap == null || colorMap.isEmpty() || !(taskDataList instanceof List)) {
			return;
		}
		String taskEntityName = GanttUtils.getTaskEntityNumber(mGanttSourceObj);
		for (Object obj : (List<?>) taskDataList) {
			if (!(obj instanceof GanttTaskModel)) {
				continue;
			}
			GanttTaskModel task = (GanttTaskModel) obj;
			// 分组条不参与配色
			if (!StringUtils.equals(task.getMetaKey(), taskEntityName)) {
				continue;
			}
			// The object id is tried first and the entry id after it. Example: if the map holds
			// only the entry id 42 and the bar's object id is 7, the lookup for 7 is blank and 42
			// supplies the color.
			String color = colorMap.get(task.getObjId());
			if (StringUtils.isBlank(color)) {
				color = colorMap.get(task.getTaskEntryId());
			}
			if (StringUtils.isNotBlank(color)) {
				task.setBarColor(color);
			}
		}
		// 缓存的任务条在配色前已存入，配色后重新缓存（展开时不缓存任务条，同 GanttDealDataUtils）
		if (!context.getPreModel().getIsExpand()) {
			// The big-object cache keeps a serialized copy taken at put time, so the list stored
			// before coloring has no colors until it is put again here.
			GanttCacheUtils.cacheBigObjectWithDataModel(new PageCache(context.getPreModel().getPageId()),
					context.getDataModelType(), "taskDataList", taskDataList);
		}
	}
}
