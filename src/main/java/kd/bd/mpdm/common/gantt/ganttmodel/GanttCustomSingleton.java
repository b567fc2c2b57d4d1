/*
 * Keeps, per bill form id, the command class names for switching the time scale and for showing
 * time-axis text, each as one map in GanttBigObjectCache under this class's simple name. A
 * register call loads the map, adds one entry and writes the whole map back, while the getters
 * read it without locking.
 */
package kd.bd.mpdm.common.gantt.ganttmodel;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import kd.bd.mpdm.common.gantt.util.GanttBigObjectCache;

/**
 * 单据自定义命令注册器：时间标尺切换、时间轴文字显示方式的命令类名按单据注册，
 * 每类一个缓存的映射，存于本类简单类名的区域下
 */
public final class GanttCustomSingleton {

	private GanttCustomSingleton() {
	}

	/**
	 * Holder class, so the JVM creates the single instance once, when getSingleInstance first
	 * touches it.
	 */
	private static class SingletonClassInstance {
		private static final GanttCustomSingleton instance = new GanttCustomSingleton();
	}

	public static GanttCustomSingleton getSingleInstance() {
		return SingletonClassInstance.instance;
	}

	/**
	 * 注册单据自定义的时间标尺命令
	 */
	public synchronized void registerTimeScaleCommand(String billFormId, String value) {
		// Load, change and write-back run under the instance lock, so two registrations through
		// this object cannot both start from the old map and lose one entry; a repeated billFormId
		// replaces its earlier value.
		Map<String, String> scaleMap = this.getCommandMap("registerTimeScaleCommand");
		scaleMap.put(billFormId, value);
		GanttBigObjectCache.put(GanttCustomSingleton.class.getSimpleName(), "registerTimeScaleCommand", scaleMap);
	}

	public String getTimeScaleCommand(String billFormId) {
		// Returns null when the bill form registered nothing.
		return billFormId == null ? null : this.getCommandMap("registerTimeScaleCommand").get(billFormId);
	}

	/**
	 * 注册单据自定义的时间轴文字显示方式命令
	 */
	public synchronized void registerTimeLineWayCommand(String billFormId, String value) {
		Map<String, String> wayMap = this.getCommandMap("registerTimeLineWayCommand");
		wayMap.put(billFormId, value);
		GanttBigObjectCache.put(GanttCustomSingleton.class.getSimpleName(), "registerTimeLineWayCommand", wayMap);
	}

	public String getTimeLineWayCommand(String billFormId) {
		return billFormId == null ? null : this.getCommandMap("registerTimeLineWayCommand").get(billFormId);
	}

	/**
	 * A miss yields a new empty map that is not stored, so getters return null until the first
	 * registration writes the map.
	 */
	private Map<String, String> getCommandMap(String cacheKey) {
		Map<String, String> commandMap = (Map<String, String>) GanttBigObjectCache
				.get(GanttCustomSingleton.class.getSimpleName(), cacheKey);
		if (Objects.nonNull(commandMap)) {
			return commandMap;
		} else {
			return new ConcurrentHashMap<String, String>(16);
		}
	}
}
