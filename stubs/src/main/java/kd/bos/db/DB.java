// Stand-in for the host class kd.bos.db.DB, to run the plug-ins here.
package kd.bos.db;

import java.sql.Clob;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;

/** 数据库访问：SQL 在内存 H2 库上执行（所有路由同一个库），库从一开始就有平台的表 T_BAS_USERCONFIG */
public class DB {

    private static final String URL = "jdbc:h2:mem:host;DB_CLOSE_DELAY=-1";

    private static final AtomicLong IDS = new AtomicLong(1000000000L);

    static {
        // the host's table of the users' settings (UserConfigServiceHelper)
        execute(DBRoute.of("sys"), "CREATE TABLE IF NOT EXISTS T_BAS_USERCONFIG (FUSERID BIGINT NOT NULL, "
            + "FKEY VARCHAR(255) NOT NULL, FSETTING CLOB, PRIMARY KEY (FUSERID, FKEY))", null);
    }

    /** A new id, unique in this run. */
    public static long genLongId(String tableName) {
        // The table name is ignored and every id comes from one counter that starts again with
        // each run, unlike the host, whose ids stay unique across runs.
        return IDS.incrementAndGet();
    }

    public static DataSet queryDataSet(String algoKey, DBRoute route, SqlBuilder sql) {
        return queryDataSet(algoKey, route, sql.getSql(), sql.getParams());
    }

    /** Runs the query and reads every row; column names as the database gives them. */
    public static DataSet queryDataSet(String algoKey, DBRoute route, String sql, Object[] params) {
        // Every row is read into memory before returning, so the connection is already closed,
        // unlike the host's DataSet, which reads rows as they are iterated and is meant to be
        // closed by the caller.
        try (Connection conn = DriverManager.getConnection(URL);
            PreparedStatement ps = prepare(conn, sql, params);
            ResultSet rs = ps.executeQuery()) {
            ResultSetMetaData meta = rs.getMetaData();
            List<String> columns = new ArrayList<>();
            for (int i = 1; i <= meta.getColumnCount(); i++) {
                columns.add(meta.getColumnLabel(i));
            }
            List<Row> rows = new ArrayList<>();
            while (rs.next()) {
                Object[] values = new Object[columns.size()];
                for (int i = 0; i < values.length; i++) {
                    Object v = rs.getObject(i + 1);
                    values[i] = v instanceof Clob ? ((Clob) v).getSubString(1, (int) ((Clob) v).length()) : v;
                }
                rows.add(new Row(columns, values));
            }
            return new DataSet(rows);
        } catch (SQLException e) {
            throw new IllegalStateException(e.getMessage() + ": " + sql, e);
        }
    }

    /** Runs a statement that changes data or tables; returns the count of changed rows. */
    public static int execute(DBRoute route, String sql, Object[] params) {
        try (Connection conn = DriverManager.getConnection(URL);
            PreparedStatement ps = prepare(conn, sql, params)) {
            return ps.executeUpdate();
        } catch (SQLException e) {
            throw new IllegalStateException(e.getMessage() + ": " + sql, e);
        }
    }

    private static PreparedStatement prepare(Connection conn, String sql, Object[] params) throws SQLException {
        PreparedStatement ps = conn.prepareStatement(sql);
        for (int i = 0; params != null && i < params.length; i++) {
            ps.setObject(i + 1, params[i]);
        }
        return ps;
    }
}
