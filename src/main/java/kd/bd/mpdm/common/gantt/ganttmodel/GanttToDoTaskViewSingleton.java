package kd.bd.mpdm.common.gantt.ganttmodel;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import kd.bd.mpdm.common.gantt.util.GanttBigObjectCache;

/**
 * Registry of sub-task view command class names, one cached map under this class's simple name.
 */
public class GanttToDoTaskViewSingleton {

	private GanttToDoTaskViewSingleton() {
	}

	private static class SingletonClassInstance {
		private static final GanttToDoTaskViewSingleton instance = new GanttToDoTaskViewSingleton();
	}

	public static GanttToDoTaskViewSingleton getSingleInstance() {
		return SingletonClassInstance.instance;
	}

	/**
	 * 注册自定义子任务类
	 */
	public synchronized void registerSubTaskViewCommand(String key, String billFormId, String value) {
		Map<String, String> adjustMap = this.getSubTaskMap();
		// Key is key + "_" + billFormId; a later registration with the same pair overwrites the
		// earlier one.
		adjustMap.put(key.concat("_").concat(billFormId), value);
		// The whole map is rewritten to the cache on every registration.
		GanttBigObjectCache.put(GanttToDoTaskViewSingleton.class.getSimpleName(), "registerSubTaskViewCommand", adjustMap);
	}

	public String getSubTaskViewCommand(String key, String billFormId) {
		Map<String, String> adjustMap = this.getSubTaskMap();
		String className = adjustMap.get(key.concat("_").concat(billFormId));
		// Returns null when nothing is registered for the pair.
		return className;
	}

	private Map<String, String> getSubTaskMap() {
		Map<String, String> dragMap = (Map<String, String>) GanttBigObjectCache.get(GanttToDoTaskViewSingleton.class.getSimpleName(),
				"registerSubTaskViewCommand");
		if (Objects.nonNull(dragMap)) {
			return dragMap;
		} else {
			// An empty map that is not cached is returned on a miss.
			return new ConcurrentHashMap<String, String>(16);
		}
	}
}
