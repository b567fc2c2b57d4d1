/*
 * Caches data for gantt pages in two places. Strings go into the page cache. Larger objects go
 * into GanttBigObjectCache, with the page id as the region. The WithDataModel variants prefix each
 * key with the data model type, so several data models on one page keep separate entries under the
 * same logical key.
 */
package kd.bd.mpdm.common.gantt.util;

import kd.bos.form.IPageCache;

/**
 * 甘特图缓存工具：字符串放页面缓存，大对象放 GanttBigObjectCache（区域为页面id），均可按数据模型区分
 */
public final class GanttCacheUtils {

    private GanttCacheUtils() {
    }

    /**
     * 按数据模型区分的缓存键：数据模型类型 + "_" + 键，例如 "1001_model"
     */
    private static String dataModelKey(String dataModelType, String key) {
        // String.valueOf turns a null type into "null", so a null type still yields a key, for
        // example "null_model", instead of failing.
        return String.valueOf(dataModelType).concat("_").concat(key);
    }

    /**
     * 页面缓存字符串；值为null时移除
     */
    public static void cache(IPageCache pageCache, String key, String value) {
        // A null value removes the key, so a later getCache returns null just as it does for a key
        // that was never set.
        if (value == null) {
            pageCache.remove(key);
        } else {
            pageCache.put(key, value);
        }
    }

    public static String getCache(IPageCache pageCache, String key) {
        return pageCache.get(key);
    }

    public static void cacheWithDataModel(IPageCache pageCache, String dataModelType, String key, String value) {
        cache(pageCache, dataModelKey(dataModelType, key), value);
    }

    public static String getCacheWithDataModel(IPageCache pageCache, String dataModelType, String key) {
        return getCache(pageCache, dataModelKey(dataModelType, key));
    }

    /**
     * 缓存大对象（可序列化的存副本，取时也为副本，修改后须重新放入）
     */
    public static void cacheBigObject(String pageId, String key, Object value) {
        // A null page id or key stores nothing. A null value removes the entry.
        GanttBigObjectCache.put(pageId, key, value);
    }

    @SuppressWarnings("unchecked")
    public static <T> T getCacheBigObject(String pageId, String key) {
        // The cast is unchecked, so a wrong T shows up as a ClassCastException at the caller's
        // assignment, not here.
        return (T) GanttBigObjectCache.get(pageId, key);
    }

    public static void removeCacheBigObject(String pageId, String key) {
        GanttBigObjectCache.remove(pageId, key);
    }

    public static void cacheBigObjectWithDataModel(IPageCache pageCache, String dataModelType, String key,
            Object value) {
        // The page cache only supplies the page id. The value itself goes into the big-object
        // cache, never into the page cache.
        cacheBigObject(pageCache.getPageId(), dataModelKey(dataModelType, key), value);
    }

    public static Object getCacheBigObjectWithDataModel(IPageCache pageCache, String dataModelType, String key) {
        return GanttBigObjectCache.get(pageCache.getPageId(), dataModelKey(dataModelType, key));
    }

    public static void removeBigObjectWithDataModel(IPageCache pageCache, String dataModelType, String key) {
        removeCacheBigObject(pageCache.getPageId(), dataModelKey(dataModelType, key));
    }
}
