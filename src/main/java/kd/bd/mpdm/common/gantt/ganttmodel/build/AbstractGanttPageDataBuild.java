/*
 * Base for builders of one chart area's data, which write their output into the data map returned
 * by getPageDataResult. Two helpers are shared: createDateLine turns the view scheme's date-line
 * entries into GanttYLinesModel objects under "yLines", and entitySortResourceComp reorders
 * resource children by entity and recurses down the tree.
 */
package kd.bd.mpdm.common.gantt.ganttmodel.build;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bd.mpdm.common.gantt.ganttmodel.GanttBuildContext;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttViewSchemModel;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttYLinesModel;
import kd.bd.mpdm.common.gantt.ganttmodel.composite.AbstractGanttComponent;
import kd.bd.mpdm.common.gantt.ganttmodel.composite.comp.ResourceComponent;
import kd.bd.mpdm.common.gantt.util.GanttUtils;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;

/**
 * 甘特图区域数据（行、任务条、时间线）构建
 */
public abstract class AbstractGanttPageDataBuild {

	/** 视图方案上时间线设置的分录 */
	private static final String DATA_LINE_ENTRY = "datalineset";

	protected Map<String, Object> data = new HashMap<>(16);

	public abstract void buildModelPageData(GanttBuildContext context);

	public Map<String, Object> getPageDataResult() {
		return data;
	}

	/**
	 * 按视图方案的时间线设置生成纵向时间线，放入 yLines
	 */
	protected void createDateLine(GanttBuildContext context) {
		// A list is stored under "yLines" on every call, empty when the scheme model or scheme
		// object is missing or the entry has no rows, so the key is present after this runs.
		List<GanttYLinesModel> yLines = new ArrayList<>(16);
		GanttViewSchemModel schemModel = context.getmGanttViewSchemModel();
		DynamicObject viewSchemObj = context.getmJobViewSchemObj();
		if (schemModel != null && viewSchemObj != null) {
			DynamicObjectCollection dataLineSet = viewSchemObj.getDynamicObjectCollection(DATA_LINE_ENTRY);
			if (dataLineSet != null && !dataLineSet.isEmpty()) {
				// Null bounds become 0 before they reach GanttUtils.getDateLine.
				Long start = schemModel.getStart() == null ? 0L : schemModel.getStart();
				Long end = schemModel.getEnd() == null ? 0L : schemModel.getEnd();
				GanttUtils.getDateLine(yLines, schemModel, dataLineSet, end, start);
			}
		}
		data.put("yLines", yLines);
	}

	/**
	 * 同一父节点下的资源子节点按实体排序：分组和任务条节点在前，其他实体资源次之，任务实体资源最后；
	 * 配置为倒序的实体（GanttUtils.getResourceReverseList）倒序显示
	 */
	protected void entitySortResourceComp(List<ResourceComponent> resourceComp, Set<String> entitySortList,
			String taskEntityNumber) {
		// Example with entitySortList {X, Y, T} and taskEntityNumber T: children [G, A1(X), T1(T),
		// B1(Y), A2(X)] split into others [G] and groups X:[A1, A2], T:[T1], Y:[B1] in first-seen
		// order; T is pulled out and appended last, giving [G, A1, A2, B1, T1], and if X is in the
		// reverse list its group becomes [A2, A1].
		if (resourceComp == null) {
			return;
		}
		for (ResourceComponent comp : resourceComp) {
			if (comp == null) {
				continue;
			}
			List<AbstractGanttComponent> children = comp.getGanttChildComponent();
			List<AbstractGanttComponent> others = new ArrayList<>(children.size());
			Map<String, List<AbstractGanttComponent>> entityChildren = new LinkedHashMap<>(4);
			List<ResourceComponent> childResources = new ArrayList<>(children.size());
			for (AbstractGanttComponent child : children) {
				String entity = getEntityName(child);
				// Only ResourceComponent children whose entity is listed are grouped; anything
				// else, including children with no data object, keeps its relative order at the
				// front.
				if (child instanceof ResourceComponent && entity != null && entitySortList.contains(entity)) {
					entityChildren.computeIfAbsent(entity, k -> new ArrayList<>(16)).add(child);
					childResources.add((ResourceComponent) child);
				} else {
					others.add(child);
				}
			}
			// When no child has a listed entity, the child list is left exactly as it was.
			if (!entityChildren.isEmpty()) {
				List<AbstractGanttComponent> sorted = new ArrayList<>(children.size());
				sorted.addAll(others);
				List<AbstractGanttComponent> taskResources = entityChildren.remove(taskEntityNumber);
				for (Map.Entry<String, List<AbstractGanttComponent>> entry : entityChildren.entrySet()) {
					addEntityChildren(sorted, entry.getKey(), entry.getValue());
				}
				if (taskResources != null) {
					addEntityChildren(sorted, taskEntityNumber, taskResources);
				}
				// The new order is written back into the same list that getGanttChildComponent
				// returned.
				children.clear();
				children.addAll(sorted);
			}
			// Recursion goes only into the grouped resource children, so the children of a
			// resource whose entity is not listed are not reordered.
			entitySortResourceComp(childResources, entitySortList, taskEntityNumber);
		}
	}

	private void addEntityChildren(List<AbstractGanttComponent> sorted, String entity,
			List<AbstractGanttComponent> entityChildren) {
		// Reverses the group's list itself in place before appending it.
		if (GanttUtils.getResourceReverseList().contains(entity)) {
			Collections.reverse(entityChildren);
		}
		sorted.addAll(entityChildren);
	}

	private String getEntityName(AbstractGanttComponent comp) {
		if (comp == null || comp.getDynobj() == null) {
			return null;
		}
		return comp.getDynobj().getDynamicObjectType().getName();
	}
}
