// Stand-in for the host class kd.bos.db.DBRoute, to run the plug-ins here.
package kd.bos.db;

/** 数据库路由：这里只有一个库，路由只记名称（不用于选库） */
public class DBRoute {

    private final String routeKey;

    private DBRoute(String routeKey) {
        this.routeKey = routeKey;
    }

    public static DBRoute of(String routeKey) {
        return new DBRoute(routeKey);
    }
}
