// Stand-in for the host class kd.bos.mvc.SessionManager, to run the plug-ins here.
package kd.bos.mvc;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.bos.form.IFormView;
import kd.bos.mvc.cache.PageCache;

/** 会话：打开的页面和页面缓存，按页面 id */
public class SessionManager {

    private static final SessionManager CURRENT = new SessionManager();

    private final Map<String, IFormView> views = new ConcurrentHashMap<>();

    public static SessionManager getCurrent() {
        return CURRENT;
    }

    /** The open page with this id, or null. */
    public IFormView getView(String pageId) {
        return pageId == null ? null : views.get(pageId);
    }

    public PageCache getPageCache(String pageId) {
        return new PageCache(pageId);
    }

    /** A page opened. */
    public void put(IFormView view) {
        views.put(view.getPageId(), view);
    }

    /** A page closed. */
    public void remove(String pageId) {
        views.remove(pageId);
    }
}
