/*
 * Holds a separate per-key registry of GanttEnumModel menu lists in GanttBigObjectCache, under
 * this class's own simple name and the entry "taskMenuList". Because the cache name differs,
 * entries here never mix with those of GanttTaskMenusSingleton. The synchronized register and
 * remove methods each read the map, or a fresh empty one, replace one key's list with a new list
 * and write the whole map back. getTaskMenus returns the stored list, or null for an unknown key,
 * and the map reader is private here.
 */
package kd.bd.mpdm.common.gantt.ganttmodel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import kd.bd.mpdm.common.gantt.util.GanttBigObjectCache;
import kd.bos.orm.util.CollectionUtils;

public class GanttToDoTaskMenusSingleton {


	private GanttToDoTaskMenusSingleton() {
	}

	private static class SingletonClassInstance {
		private static final GanttToDoTaskMenusSingleton instance = new GanttToDoTaskMenusSingleton();
	}

	public static GanttToDoTaskMenusSingleton getSingleInstance() {
		return SingletonClassInstance.instance;
	}

	public synchronized void registerTaskMenums(String key, GanttEnumModel value) {

		Map<String, List<GanttEnumModel>> menusMap = this.getMenusMap();
		// If an equal entry is already listed, nothing changes and the cache is not rewritten. A
		// new entry triggers a re-sort by ascending getIndex, so indexes 5 and 2 plus a new 4 are
		// stored as 2, 4, 5.
		List<GanttEnumModel> valueList = menusMap.getOrDefault(key, new ArrayList<GanttEnumModel>(8));
		if (!valueList.contains(value)) {
			valueList.add(value);
			List<GanttEnumModel> sortedList = valueList.stream().sorted((x1, x2) -> x1.getIndex() - x2.getIndex())
					.collect(Collectors.toList());
			menusMap.put(key, sortedList);
			GanttBigObjectCache.put(GanttToDoTaskMenusSingleton.class.getSimpleName(),"taskMenuList", menusMap);
		}

	}

	/**
	 * 移除单据扩展菜单
	 */
	public synchronized void removeTaskMenums(String cbnumber, String entityNameAndBillFormId) {
		Map<String, List<GanttEnumModel>> menusMap = this.getMenusMap();
		List<GanttEnumModel> valueList = menusMap.get(entityNameAndBillFormId);
		if (!CollectionUtils.isEmpty(valueList)) {
			// Removes all entries carrying the given cbNumber, possibly several, and keeps the
			// others in their existing order. If CollectionUtils reports the list as empty,
			// nothing is stored.
			List<GanttEnumModel> keptList = valueList.stream().filter(x -> !x.getCbNumber().equals(cbnumber))
					.collect(Collectors.toList());
			menusMap.put(entityNameAndBillFormId, keptList);
			GanttBigObjectCache.put(GanttToDoTaskMenusSingleton.class.getSimpleName(),"taskMenuList", menusMap);
		}
	}

	public List<GanttEnumModel> getTaskMenus(String key) {
		Map<String, List<GanttEnumModel>> menusMap = this.getMenusMap();
		return menusMap.get(key);
	}

	private Map<String, List<GanttEnumModel>> getMenusMap() {
		Map<String, List<GanttEnumModel>> menusMap = (Map<String, List<GanttEnumModel>>) GanttBigObjectCache
				.get(GanttToDoTaskMenusSingleton.class.getSimpleName(), "taskMenuList");
		if (Objects.nonNull(menusMap)) {
			return menusMap;
		} else {
			return new ConcurrentHashMap<String, List<GanttEnumModel>>(16);
		}
	}
}
