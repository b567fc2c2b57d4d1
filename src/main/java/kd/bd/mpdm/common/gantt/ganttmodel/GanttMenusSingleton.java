/*
 * Keeps resource menus per key in the shared big-object cache, with this class's simple name as
 * the region and "resourceMenuList" as the key. Each register reads the whole map, adds the menu
 * to that key's list, sorts the list by index and writes the whole map back. getMenusMap gives an
 * empty map until the first register.
 */
package kd.bd.mpdm.common.gantt.ganttmodel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import kd.bd.mpdm.common.gantt.util.GanttBigObjectCache;

/**
 * 资源右键菜单注册器：按资源实体 + "_" + 单据注册菜单，存于本类简单类名的区域下，
 * 与任务菜单注册器互不共用
 */
public class GanttMenusSingleton {

	private GanttMenusSingleton() {
	}

	private static class SingletonClassInstance {
		private static final GanttMenusSingleton instance = new GanttMenusSingleton();
	}

	public static GanttMenusSingleton getSingleInstance() {
		return SingletonClassInstance.instance;
	}

	/**
	 * 注册资源菜单，key 为资源实体 + "_" + 单据
	 */
	public synchronized void registerMenums(String key, GanttEnumModel value) {
		// The read, change and write-back all run under the instance lock, so two register calls
		// cannot drop each other's menus; getMenusMap takes no lock.
		Map<String, List<GanttEnumModel>> menusMap = this.getMenusMap();
		List<GanttEnumModel> valueList = menusMap.getOrDefault(key, new ArrayList<GanttEnumModel>(8));
		// A menu equal to one already listed leaves the list and the cache unchanged.
		if (!valueList.contains(value)) {
			valueList.add(value);
			// Menus stay ordered by ascending index.
			List<GanttEnumModel> collect = valueList.stream().sorted((x1, x2) -> x1.getIndex() - x2.getIndex())
					.collect(Collectors.toList());
			// For example, indexes [1, 3] plus a menu with index 2 give [1, 2, 3].
			menusMap.put(key, collect);
			GanttBigObjectCache.put(GanttMenusSingleton.class.getSimpleName(), "resourceMenuList", menusMap);
		}
	}

	public Map<String, List<GanttEnumModel>> getMenusMap() {
		Map<String, List<GanttEnumModel>> menusMap = (Map<String, List<GanttEnumModel>>) GanttBigObjectCache
				.get(GanttMenusSingleton.class.getSimpleName(), "resourceMenuList");
		if (Objects.nonNull(menusMap)) {
			return menusMap;
		} else {
			// Not cached on a miss; only a register stores the map.
			return new ConcurrentHashMap<String, List<GanttEnumModel>>(16);
		}
	}
}
