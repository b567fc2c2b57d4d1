/*
 * Maps a key to an ordered list of decorator class names, kept as one map in GanttBigObjectCache
 * under this class's simple name. Registration appends under the instance lock and writes the map
 * back, while lookups read it without locking.
 */
package kd.bd.mpdm.common.gantt.ganttmodel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import kd.bd.mpdm.common.gantt.util.GanttBigObjectCache;

/**
 * 甘特图装饰器注册器：标识（实体、或 "gantt_global" 对所有甘特图）-> 装饰器类名列表，
 * 存于本类简单类名的区域下
 */
public final class GanttDecoratorSingleton {

	private GanttDecoratorSingleton() {
	}

	private static class SingletonClassInstance {
		private static final GanttDecoratorSingleton instance = new GanttDecoratorSingleton();
	}

	public static GanttDecoratorSingleton getSingleInstance() {
		return SingletonClassInstance.instance;
	}

	/**
	 * 注册装饰器类；同一标识下可注册多个，按注册顺序，重复的忽略
	 */
	public synchronized void registerDecoratorClass(String key, String value) {
		Map<String, List<String>> decoratorMap = this.getDecoratorMap();
		List<String> classList = decoratorMap.getOrDefault(key, new ArrayList<String>(4));
		// Registration runs on every page set-up, so a class already listed is not added again.
		if (!classList.contains(value)) {
			// Adds to a copy and puts the copy, so a list that a caller already got from
			// getDecoratorClass is never changed by this method.
			List<String> newList = new ArrayList<>(classList);
			newList.add(value);
			decoratorMap.put(key, newList);
			GanttBigObjectCache.put(GanttDecoratorSingleton.class.getSimpleName(), "decoratorClassMap", decoratorMap);
		}
	}

	/**
	 * 取标识下注册的装饰器类名；没有注册时为null
	 */
	public List<String> getDecoratorClass(String key) {
		return this.getDecoratorMap().get(key);
	}

	/**
	 * A miss yields a new empty map that is not cached, so getDecoratorClass returns null until
	 * the first registration writes the map.
	 */
	private Map<String, List<String>> getDecoratorMap() {
		Map<String, List<String>> decoratorMap = (Map<String, List<String>>) GanttBigObjectCache
				.get(GanttDecoratorSingleton.class.getSimpleName(), "decoratorClassMap");
		if (Objects.nonNull(decoratorMap)) {
			return decoratorMap;
		} else {
			return new ConcurrentHashMap<String, List<String>>(16);
		}
	}
}
