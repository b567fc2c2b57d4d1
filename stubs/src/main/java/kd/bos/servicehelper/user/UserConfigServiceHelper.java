// Stand-in for the host class kd.bos.servicehelper.user.UserConfigServiceHelper, to run the plug-ins here.
package kd.bos.servicehelper.user;

import kd.bos.algo.DataSet;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;

/** 用户个性化设置：保存在表 T_BAS_USERCONFIG (FUSERID, FKEY, FSETTING)，首次使用时建表 */
public class UserConfigServiceHelper {

    private static final DBRoute ROUTE = DBRoute.of("sys");

    private static volatile boolean tableReady;

    /** The setting, or null. */
    public static String getSetting(long userId, String key) {
        ensureTable();
        try (DataSet ds = DB.queryDataSet("UserConfigServiceHelper", ROUTE,
            "SELECT FSETTING FROM T_BAS_USERCONFIG WHERE FUSERID = ? AND FKEY = ?", new Object[] {userId, key})) {
            return ds.hasNext() ? (String) ds.next().get(0) : null;
        }
    }

    public static void setSetting(long userId, String key, String setting) {
        ensureTable();
        DB.execute(ROUTE, "MERGE INTO T_BAS_USERCONFIG (FUSERID, FKEY, FSETTING) KEY (FUSERID, FKEY) VALUES (?, ?, ?)",
            new Object[] {userId, key, setting});
    }

    public static void clearSetting(long userId, String key) {
        ensureTable();
        DB.execute(ROUTE, "DELETE FROM T_BAS_USERCONFIG WHERE FUSERID = ? AND FKEY = ?", new Object[] {userId, key});
    }

    private static void ensureTable() {
        if (!tableReady) {
            DB.execute(ROUTE, "CREATE TABLE IF NOT EXISTS T_BAS_USERCONFIG (FUSERID BIGINT NOT NULL, "
                + "FKEY VARCHAR(255) NOT NULL, FSETTING CLOB, PRIMARY KEY (FUSERID, FKEY))", null);
            tableReady = true;
        }
    }
}
