// Stand-in for the host interface kd.bos.form.IPageCache, to run the plug-ins here.
package kd.bos.form;

/** 页面缓存 */
public interface IPageCache {

    String getPageId();

    String get(String key);

    /** A null value removes the key. */
    void put(String key, String value);

    void remove(String key);
}
