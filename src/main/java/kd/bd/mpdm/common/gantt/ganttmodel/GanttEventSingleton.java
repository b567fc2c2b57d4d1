/*
 * Resolves which command class handles a gantt event, with an optional override per bill form,
 * from one map in GanttBigObjectCache under this class's simple name. Both register overloads load
 * the map under the instance lock, put one entry and write the whole map back. getEventCommand
 * tries the bill-specific key first and then the plain key.
 */
package kd.bd.mpdm.common.gantt.ganttmodel;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import kd.bd.mpdm.common.gantt.util.GanttBigObjectCache;

/**
 * 甘特图事件命令注册器：事件名（按钮、工具栏项、控件事件、回调标识）与单据 -> 命令类名，
 * 存于 GanttBigObjectCache 中本类简单类名的区域下
 */
public final class GanttEventSingleton {

	private GanttEventSingleton() {
	}

	private static class SingletonClassInstance {
		private static final GanttEventSingleton instance = new GanttEventSingleton();
	}

	public static GanttEventSingleton getSingleInstance() {
		return SingletonClassInstance.instance;
	}

	/**
	 * 注册对所有单据生效的事件命令
	 */
	public synchronized void registerEventCommand(String key, String value) {
		Map<String, String> eventMap = this.getEventMap();
		// A repeated key replaces the earlier class name.
		eventMap.put(key, value);
		GanttBigObjectCache.put(GanttEventSingleton.class.getSimpleName(), "eventCommandMap", eventMap);
	}

	/**
	 * 注册只对某单据生效的事件命令，优先于对所有单据生效的注册
	 */
	public synchronized void registerEventCommand(String key, String billFormId, String value) {
		Map<String, String> eventMap = this.getEventMap();
		// Key is key + "_" + billFormId, as in the other registries.
		eventMap.put(key.concat("_").concat(billFormId), value);
		GanttBigObjectCache.put(GanttEventSingleton.class.getSimpleName(), "eventCommandMap", eventMap);
	}

	/**
	 * 取事件命令类名：先取该单据的注册，再取对所有单据的注册；都没有时为null
	 */
	public String getEventCommand(String key, String billFormId) {
		if (key == null) {
			return null;
		}
		Map<String, String> eventMap = this.getEventMap();
		// Example: key "save" with billFormId "bill_a" looks up "save_bill_a" first; if that is
		// absent, or billFormId is null, it falls back to "save".
		String className = billFormId == null ? null : eventMap.get(key.concat("_").concat(billFormId));
		if (className == null) {
			className = eventMap.get(key);
		}
		return className;
	}

	private Map<String, String> getEventMap() {
		Map<String, String> eventMap = (Map<String, String>) GanttBigObjectCache
				.get(GanttEventSingleton.class.getSimpleName(), "eventCommandMap");
		if (Objects.nonNull(eventMap)) {
			return eventMap;
		} else {
			// Not cached on a miss; the first registration stores the map.
			return new ConcurrentHashMap<String, String>(16);
		}
	}
}
