/*
 * Keeps a process-wide set of editable resource keys, each built as key + "_" + billFormId, inside
 * GanttBigObjectCache under this class's simple name and the item "editAbleSet". The lazily
 * created holder instance has no fields, so all state lives in the cache.
 */
package kd.bd.mpdm.common.gantt.ganttmodel;

import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import kd.bd.mpdm.common.gantt.util.GanttBigObjectCache;

/**
 * 可编辑资源注册器：资源实体 + "_" + 单据，注册过的资源行在甘特图中可编辑；
 * 存于本类简单类名的区域下
 */
public final class GanttResourceEditSingleton {

	private GanttResourceEditSingleton() {
	}

	private static class SingletonClassInstance {
		private static final GanttResourceEditSingleton instance = new GanttResourceEditSingleton();
	}

	public static GanttResourceEditSingleton getSingleInstance() {
		return SingletonClassInstance.instance;
	}

	/**
	 * 注册可编辑的资源实体
	 */
	public synchronized void registerEditAble(String key, String billFormId) {
		// Synchronized so two registrations cannot both read the cached set and overwrite each
		// other; the cache is written only when add returns true, so a duplicate key leaves it
		// untouched.
		Set<String> editAbleSet = this.getEditAbleSet();
		// ResourceComponent looks rows up by metaKey + "_" + billFormId.
		if (editAbleSet.add(key.concat("_").concat(billFormId))) {
			GanttBigObjectCache.put(GanttResourceEditSingleton.class.getSimpleName(), "editAbleSet", editAbleSet);
		}
	}

	public Set<String> getEditAbleSet() {
		Set<String> editAbleSet = (Set<String>) GanttBigObjectCache
				.get(GanttResourceEditSingleton.class.getSimpleName(), "editAbleSet");
		if (Objects.nonNull(editAbleSet)) {
			return editAbleSet;
		} else {
			// Not cached on a miss; the first registration stores the set.
			return ConcurrentHashMap.<String>newKeySet();
		}
	}
}
