// Stand-in for the host class kd.bos.servicehelper.permission.PermissionServiceHelper, to run the plug-ins here.
package kd.bos.servicehelper.permission;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 权限服务：没有授权就没有权限。
 * Only what a test or the example granted with grant(userId, entityNum, permItemId) passes; the app
 * and org of a check are not looked at.
 */
public class PermissionServiceHelper {
    private static final Set<String> GRANTS = ConcurrentHashMap.newKeySet();

    /** 授予用户某业务对象的权限项 */
    public static void grant(long userId, String entityNum, String permItemId) {
        GRANTS.add(key(userId, entityNum, permItemId));
    }

    /** 收回全部授权 */
    public static void clearGrants() {
        GRANTS.clear();
    }

    public static boolean checkPermission(long userId, Long orgId, String appId, String entityNum, String permItemId) {
        return GRANTS.contains(key(userId, entityNum, permItemId));
    }

    private static String key(long userId, String entityNum, String permItemId) {
        return userId + "|" + String.valueOf(entityNum).toLowerCase() + "|" + permItemId;
    }
}
