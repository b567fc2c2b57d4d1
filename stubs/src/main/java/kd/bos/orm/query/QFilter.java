// Stand-in for the host class kd.bos.orm.query.QFilter, to run the plug-ins here.
package kd.bos.orm.query;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

/**
 * 查询条件：属性、比较符、值，及以 and/or 接上的条件。
 * and/or add to this filter and return it. The entity store reads a chain left to right, each and/or
 * joining all that comes before it: a.or(b).and(c) is (a OR b) AND c; a nested filter counts as one
 * bracketed term.
 */
public class QFilter implements Serializable {

    private static final long serialVersionUID = 1L;

    private String property;

    private final String cp;

    private Object value;

    /** True for sqlExpress: the value is an SQL query whose first column gives the values. */
    private boolean sqlValue;

    private final List<QFilterNest> nests = new ArrayList<>();

    // also read from JSON, e.g. a page parameter {"property": .., "cp": .., "value": ..}
    @JSONCreator
    public QFilter(@JSONField(name = "property") String property, @JSONField(name = "cp") String cp,
            @JSONField(name = "value") Object value) {
        this.property = property;
        this.cp = cp;
        this.value = value;
    }

    /** A filter whose value is an SQL query (run on the stand-in database when evaluated). */
    public static QFilter sqlExpress(String property, String cp, String sql) {
        QFilter filter = new QFilter(property, cp, sql);
        filter.sqlValue = true;
        return filter;
    }

    public QFilter and(QFilter filter) {
        nests.add(new QFilterNest("AND", filter));
        return this;
    }

    public QFilter and(String property, String cp, Object value) {
        return and(new QFilter(property, cp, value));
    }

    public QFilter or(QFilter filter) {
        nests.add(new QFilterNest("OR", filter));
        return this;
    }

    public QFilter[] toArray() {
        return new QFilter[] {this};
    }

    /** A deep copy. */
    public QFilter copy() {
        QFilter copy = new QFilter(property, cp, value);
        copy.sqlValue = sqlValue;
        for (QFilterNest nest : nests) {
            copy.nests.add(new QFilterNest(nest.getOp(), nest.getFilter().copy()));
        }
        return copy;
    }

    public String getProperty() {
        return property;
    }

    public void __setProperty(String property) {
        this.property = property;
    }

    public String getCP() {
        return cp;
    }

    public Object getValue() {
        return value;
    }

    public void __setValue(Object value) {
        this.value = value;
    }

    public boolean isSqlValue() {
        return sqlValue;
    }

    /** The filters joined to this one; with recursive, also those joined to them, depth first. */
    public List<QFilterNest> getNests(boolean recursive) {
        if (!recursive) {
            return new ArrayList<>(nests);
        }
        List<QFilterNest> all = new ArrayList<>();
        for (QFilterNest nest : nests) {
            all.add(nest);
            all.addAll(nest.getFilter().getNests(true));
        }
        return all;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("(").append(property).append(' ').append(cp).append(' ').append(value);
        for (QFilterNest nest : nests) {
            sb.append(' ').append(nest.getOp()).append(' ').append(nest.getFilter());
        }
        return sb.append(')').toString();
    }

    /** 以 and/or 接上的条件 */
    public static class QFilterNest implements Serializable {

        private static final long serialVersionUID = 1L;

        private final String op;

        private final QFilter filter;

        public QFilterNest(String op, QFilter filter) {
            this.op = op;
            this.filter = filter;
        }

        public String getOp() {
            return op;
        }

        public QFilter getFilter() {
            return filter;
        }
    }
}
