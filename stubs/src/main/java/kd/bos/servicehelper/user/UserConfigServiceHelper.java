// Stand-in for the host class kd.bos.servicehelper.user.UserConfigServiceHelper, to run the plug-ins here.
package kd.bos.servicehelper.user;

import kd.bos.algo.DataSet;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;

/** 用户个性化设置：保存在表 T_BAS_USERCONFIG (FUSERID, FKEY, FSETTING) */
public class UserConfigServiceHelper {

    private static final DBRoute ROUTE = DBRoute.of("sys");

    /** The setting, or null. */
    public static String getSetting(long userId, String key) {
        try (DataSet ds = DB.queryDataSet("UserConfigServiceHelper", ROUTE,
            "SELECT FSETTING FROM T_BAS_USERCONFIG WHERE FUSERID = ? AND FKEY = ?", new Object[] {userId, key})) {
            return ds.hasNext() ? (String) ds.next().get(0) : null;
        }
    }

    public static void setSetting(long userId, String key, String setting) {
        DB.execute(ROUTE, "MERGE INTO T_BAS_USERCONFIG (FUSERID, FKEY, FSETTING) KEY (FUSERID, FKEY) VALUES (?, ?, ?)",
            new Object[] {userId, key, setting});
    }

    public static void clearSetting(long userId, String key) {
        DB.execute(ROUTE, "DELETE FROM T_BAS_USERCONFIG WHERE FUSERID = ? AND FKEY = ?", new Object[] {userId, key});
    }
}
