/*
 * Holds per-key lists of GanttEnumModel menu entries in GanttBigObjectCache under this class's
 * simple name and the entry "taskMenuList". Each change reads the whole map, builds a new list for
 * one key, puts that list back and writes the map to the cache again. Both changing methods are
 * synchronized on the single instance, so their read, change and write steps do not interleave
 * with each other. getTaskMenus returns the stored list itself, or null for a key that was never
 * registered.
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

public class GanttTaskMenusSingleton {

	private GanttTaskMenusSingleton(){  
    }  
   
    private static class SingletonClassInstance{  
        private static final GanttTaskMenusSingleton instance=new GanttTaskMenusSingleton();
    }  
   
    public static GanttTaskMenusSingleton getSingleInstance(){
        return SingletonClassInstance.instance;  
    }  
     
    public synchronized void registerTaskMenums(String key, GanttEnumModel value) {

		Map<String, List<GanttEnumModel>> menusMap = this.getMenusMap();
		// A value already in the list by equals is ignored, and then nothing is written back.
		// Otherwise the list is stored re-sorted in ascending getIndex order, so existing indexes
		// 3 and 1 plus a new 2 become 1, 2, 3.
		List<GanttEnumModel> valueList = menusMap.getOrDefault(key, new ArrayList<GanttEnumModel>(8));
		if (!valueList.contains(value)) {
			valueList.add(value);
			List<GanttEnumModel> sortedList = valueList.stream().sorted((x1, x2) -> x1.getIndex() - x2.getIndex())
					.collect(Collectors.toList());
			menusMap.put(key, sortedList);
			GanttBigObjectCache.put(GanttTaskMenusSingleton.class.getSimpleName(),"taskMenuList", menusMap);
		}

    }

    /**
     * 移除单据扩展菜单
     */
    public synchronized void removeTaskMenums(String cbnumber, String entityNameAndBillFormId) {
		Map<String, List<GanttEnumModel>> menusMap = this.getMenusMap();
		List<GanttEnumModel> valueList = menusMap.get(entityNameAndBillFormId);
		if (!CollectionUtils.isEmpty(valueList)) {
			// Keeps every entry whose cbNumber differs from the given one, in the same order. When
			// CollectionUtils reports the list as empty, the map and the cache are left unchanged.
			List<GanttEnumModel> keptList = valueList.stream().filter(x -> !x.getCbNumber().equals(cbnumber))
					.collect(Collectors.toList());
			menusMap.put(entityNameAndBillFormId, keptList);
			GanttBigObjectCache.put(GanttTaskMenusSingleton.class.getSimpleName(),"taskMenuList", menusMap);
		}
    }

	public List<GanttEnumModel> getTaskMenus(String key) {
		Map<String, List<GanttEnumModel>> menusMap = this.getMenusMap();
		return menusMap.get(key);
	}

	public Map<String, List<GanttEnumModel>> getMenusMap() {
		Map<String, List<GanttEnumModel>> menusMap = (Map<String, List<GanttEnumModel>>) GanttBigObjectCache
				.get(GanttTaskMenusSingleton.class.getSimpleName(), "taskMenuList");
		if (Objects.nonNull(menusMap)) {
			return menusMap;
		} else {
			return new ConcurrentHashMap<String, List<GanttEnumModel>>(16);
		}
	}
}
