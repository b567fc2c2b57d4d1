// Stand-in for the host class kd.bos.entity.AppMetadataCache, to run the plug-ins here.
package kd.bos.entity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** 应用元数据缓存 */
public class AppMetadataCache {

    // apps by number; in this stand-in an app's id is its number
    private static final Map<String, AppInfo> APPS = new ConcurrentHashMap<>();

    private AppMetadataCache() {
    }

    /** app by number (or id, the same here); an app is known once asked for */
    public static AppInfo getAppInfo(String appNumber) {
        if (appNumber == null) {
            return null;
        }
        return APPS.computeIfAbsent(appNumber, n -> new AppInfo(n));
    }
}
