// Stand-in for the host interface kd.bos.entity.cache.IAppCache, to run the plug-ins here.
package kd.bos.entity.cache;

/** 应用缓存 */
public interface IAppCache {

    void put(String key, Object value);

    <T> T get(String key, Class<T> type);

    void remove(String key);
}
