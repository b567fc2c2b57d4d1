package kd.bd.mpdm.common.gantt.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 甘特图大对象缓存：按区域（页面id或注册器名称）与键存放对象，进程内静态共享
 */
public final class GanttBigObjectCache {

    // region -> (key -> object); a serializable value is kept as a copy made when it is put and
    // handed out as a copy on each get, as a shared cache does: a caller's changes reach the cache
    // only when it puts the object back.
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
        CACHE.computeIfAbsent(region, r -> new ConcurrentHashMap<>(16)).put(key, snapshot(value));
    }

    /**
     * 可序列化的对象按序列化复制一份，否则原样保存
     */
    private static Object snapshot(Object value) {
        if (!(value instanceof Serializable)) {
            return value;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                out.writeObject(value);
            }
            try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
                return in.readObject();
            }
        } catch (IOException | ClassNotFoundException e) {
            // something inside cannot be serialized: keep the object itself
            return value;
        }
    }

    /**
     * 取对象（可序列化的取副本），没有时为null
     */
    public static Object get(String region, String key) {
        if (region == null || key == null) {
            return null;
        }
        Map<String, Object> regionMap = CACHE.get(region);
        return regionMap == null ? null : snapshot(regionMap.get(key));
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
