/*
 * Maps a key and a bill form id to a sub-task view command string, kept in GanttBigObjectCache
 * under this class's simple name and the entry "registerSubTaskViewCommand". Registration is
 * synchronized: it reads the map, or a fresh empty one, adds the entry and writes the whole map
 * back. A lookup returns null for a pair that was never registered.
 */
package kd.bd.mpdm.common.gantt.ganttmodel;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import kd.bd.mpdm.common.gantt.util.GanttBigObjectCache;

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
		Map<String, String> subTaskMap = this.getSubTaskMap();
		subTaskMap.put(key.concat("_").concat(billFormId), value);
		GanttBigObjectCache.put(GanttToDoTaskViewSingleton.class.getSimpleName(), "registerSubTaskViewCommand", subTaskMap);
	}

	public String getSubTaskViewCommand(String key, String billFormId) {
		Map<String, String> subTaskMap = this.getSubTaskMap();
		return subTaskMap.get(key.concat("_").concat(billFormId));
	}

	private Map<String, String> getSubTaskMap() {
		Map<String, String> subTaskMap = (Map<String, String>) GanttBigObjectCache.get(GanttToDoTaskViewSingleton.class.getSimpleName(),
				"registerSubTaskViewCommand");
		if (Objects.nonNull(subTaskMap)) {
			return subTaskMap;
		} else {
			return new ConcurrentHashMap<String, String>(16);
		}
	}
}
