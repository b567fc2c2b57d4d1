// Stand-in for the host class kd.bos.mvc.cache.PageCache, to run the plug-ins here.
package kd.bos.mvc.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.bos.form.IPageCache;

/** 页面缓存：同一页面 id 的缓存共用一份数据 */
public class PageCache implements IPageCache {

    private static final Map<String, Map<String, String>> STORE = new ConcurrentHashMap<>();

    private final String pageId;

    public PageCache(String pageId) {
        this.pageId = pageId;
    }

    private Map<String, String> values() {
        return STORE.computeIfAbsent(String.valueOf(pageId), k -> new ConcurrentHashMap<>());
    }

    @Override
    public String getPageId() {
        return pageId;
    }

    @Override
    public String get(String key) {
        return values().get(key);
    }

    @Override
    public void put(String key, String value) {
        if (value == null) {
            values().remove(key);
        } else {
            values().put(key, value);
        }
    }

    @Override
    public void remove(String key) {
        values().remove(key);
    }
}
