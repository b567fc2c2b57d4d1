// Stand-in for the host class kd.bos.algo.Row, to run the plug-ins here.
package kd.bos.algo;

import java.util.List;

/** 数据集的一行：按列号或列名（不分大小写）取值 */
public class Row {

    private final List<String> columns;

    private final Object[] values;

    public Row(List<String> columns, Object[] values) {
        this.columns = columns;
        this.values = values;
    }

    public Object get(int index) {
        return values[index];
    }

    public Object get(String column) {
        for (int i = 0; i < columns.size(); i++) {
            if (columns.get(i).equalsIgnoreCase(column)) {
                return values[i];
            }
        }
        throw new IllegalArgumentException("no column " + column + " in " + columns);
    }

    public Long getLong(int index) {
        return toLong(get(index));
    }

    public Long getLong(String column) {
        return toLong(get(column));
    }

    private static Long toLong(Object v) {
        if (v == null || v instanceof Long) {
            return (Long) v;
        }
        if (v instanceof Number) {
            return ((Number) v).longValue();
        }
        return Long.valueOf(v.toString().trim());
    }
}
