package kd.bd.mpdm.common.gantt.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 甘特图大对象缓存：按区域（页面id或注册器名称）与键存放对象，进程内静态共享
 */
public final class GanttBigObjectCache {

    // region -> (key -> object); objects are held by reference, so a caller that changes a cached
    // object changes what later readers get.
    private static final Map<String, Map<String, Object>> CACHE = new ConcurrentHashMap<>(16);

    private GanttBigObjectCache() {
    }

    /**
     * 放入对象；值为null时移除该键（区域或键为null时不缓存）
     */
    public static void put(String region, String key, Object value) {
        if (region == null || key == null) {
            return;
        }
        if (value == null) {
            remove(region, key);
            return;
        }
        CACHE.computeIfAbsent(region, r -> new ConcurrentHashMap<>(16)).put(key, value);
    }

    /**
     * 取对象，没有时为null
     */
    public static Object get(String region, String key) {
        if (region == null || key == null) {
            return null;
        }
        Map<String, Object> regionMap = CACHE.get(region);
        return regionMap == null ? null : regionMap.get(key);
    }

    /**
     * 移除对象
     */
    public static void remove(String region, String key) {
        if (region == null || key == null) {
            return;
        }
        Map<String, Object> regionMap = CACHE.get(region);
        if (regionMap != null) {
            regionMap.remove(key);
        }
    }
}
