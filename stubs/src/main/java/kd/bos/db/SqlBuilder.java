// Stand-in for the host class kd.bos.db.SqlBuilder, to run the plug-ins here.
package kd.bos.db;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** SQL 拼接：文本和参数 */
public class SqlBuilder {

    private final StringBuilder sql = new StringBuilder();

    private final List<Object> params = new ArrayList<>();

    public SqlBuilder append(String text, Object... args) {
        sql.append(text);
        params.addAll(Arrays.asList(args));
        return this;
    }

    /** " field IN (?, ?, ..)" with the values as parameters; no values give " 1 = 0". */
    public SqlBuilder appendIn(String field, List<?> values) {
        if (values.isEmpty()) {
            sql.append(" 1 = 0");
            return this;
        }
        sql.append(' ').append(field).append(" IN (");
        for (int i = 0; i < values.size(); i++) {
            sql.append(i == 0 ? "?" : ", ?");
        }
        sql.append(')');
        params.addAll(values);
        return this;
    }

    public String getSql() {
        return sql.toString();
    }

    public Object[] getParams() {
        return params.toArray();
    }
}
