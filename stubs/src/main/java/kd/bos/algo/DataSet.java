// Stand-in for the host class kd.bos.algo.DataSet, to run the plug-ins here.
package kd.bos.algo;

import java.util.Iterator;
import java.util.List;

/** 数据集：只能读一遍的行序列 */
public class DataSet implements Iterable<Row>, Iterator<Row>, AutoCloseable {

    private final Iterator<Row> rows;

    public DataSet(List<Row> rows) {
        this.rows = rows.iterator();
    }

    @Override
    public boolean hasNext() {
        return rows.hasNext();
    }

    @Override
    public Row next() {
        return rows.next();
    }

    @Override
    public Iterator<Row> iterator() {
        return this;
    }

    @Override
    public void close() {
    }
}
