// Not a host class: the query side of the in-memory entity store (select lists, QFilter evaluation,
// order by), used by the host data stand-ins.
package kd.bos.orm.store;

import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.entity.EntityType;
import kd.bos.entity.MainEntityType;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.query.QFilter.QFilterNest;

/**
 * 内存查询：选择列（可带别名）、条件、排序。
 * A dotted path follows references and entry rows. A query yields one row per entry row for each
 * entry that its select list goes through; a filter on an entry not in the select list holds when
 * some row of that entry meets it.
 */
public class StoreQuery {

    /** Copies of the rows of the entity that meet every filter, ordered by orderBy. */
    public static List<DynamicObject> load(String entity, QFilter[] filters, String orderBy) {
        List<Match> matches = new ArrayList<>();
        for (DynamicObject stored : EntityStore.rows(entity)) {
            // a copy, since reading a reference replaces its id with the row
            Match m = new Match(EntityStore.copy(stored), new HashMap<>());
            if (test(filters, m)) {
                matches.add(m);
            }
        }
        sort(entity, matches, orderBy);
        List<DynamicObject> result = new ArrayList<>(matches.size());
        for (Match m : matches) {
            result.add(m.root);
        }
        return result;
    }

    /** Flat rows named by alias (or by the path when there is none). */
    public static DynamicObjectCollection query(String entity, String select, QFilter[] filters, String orderBy) {
        List<String[]> items = parseSelect(entity, select);
        DynamicObjectType rowType = new DynamicObjectType(entity);
        DynamicObjectCollection result = new DynamicObjectCollection();
        for (Object[] values : select(entity, items, filters, orderBy)) {
            DynamicObject row = new DynamicObject(rowType);
            for (int i = 0; i < items.size(); i++) {
                row.set(items.get(i)[1], values[i]);
            }
            result.add(row);
        }
        return result;
    }

    public static DataSet queryDataSet(String entity, String select, QFilter[] filters, String orderBy) {
        List<String[]> items = parseSelect(entity, select);
        List<String> columns = new ArrayList<>();
        for (String[] item : items) {
            columns.add(item[1]);
        }
        List<Row> rows = new ArrayList<>();
        for (Object[] values : select(entity, items, filters, orderBy)) {
            rows.add(new Row(columns, values));
        }
        return new DataSet(rows);
    }

    private static List<Object[]> select(String entity, List<String[]> items, QFilter[] filters, String orderBy) {
        List<String> paths = new ArrayList<>();
        for (String[] item : items) {
            paths.add(item[0]);
        }
        List<Match> matches = new ArrayList<>();
        for (DynamicObject stored : EntityStore.rows(entity)) {
            DynamicObject root = EntityStore.copy(stored);
            for (Map<String, DynamicObject> binding : bindings(root, paths)) {
                Match m = new Match(root, binding);
                if (test(filters, m)) {
                    matches.add(m);
                }
            }
        }
        sort(entity, matches, orderBy);
        List<Object[]> result = new ArrayList<>(matches.size());
        for (Match m : matches) {
            Object[] values = new Object[paths.size()];
            for (int i = 0; i < paths.size(); i++) {
                values[i] = scalar(first(values(m, paths.get(i))));
            }
            result.add(values);
        }
        return result;
    }

    /** Items of "a.b alias, c": {path, label}; a bare entry field becomes entry.field. */
    private static List<String[]> parseSelect(String entity, String select) {
        List<String[]> items = new ArrayList<>();
        for (String part : select.split(",")) {
            String[] words = part.trim().split("\\s+");
            if (words[0].isEmpty()) {
                continue;
            }
            String label = words.length > 1 ? words[words.length - 1] : words[0];
            items.add(new String[] {normalize(entity, words[0]), label});
        }
        return items;
    }

    /** A path whose first part is no field of the entity but a field of one of its entries: entry.path. */
    private static String normalize(String entity, String path) {
        MainEntityType type = EntityStore.getType(entity);
        String first = path.split("\\.")[0];
        if (type == null || "id".equalsIgnoreCase(first) || type.getProperties().get(first) != null) {
            return path;
        }
        for (Map.Entry<String, EntityType> e : type.getAllEntities().entrySet()) {
            if (e.getValue() != type && e.getValue().getProperties().get(first) != null) {
                return e.getKey() + "." + path;
            }
        }
        return path;
    }

    // ---- entry bindings ----

    /** Every way to pick one row of each entry that the paths go through (none when an entry is empty). */
    private static List<Map<String, DynamicObject>> bindings(DynamicObject root, List<String> paths) {
        List<Map<String, DynamicObject>> done = new ArrayList<>();
        expand(root, paths, new HashMap<>(), done);
        return done;
    }

    private static void expand(DynamicObject root, List<String> paths, Map<String, DynamicObject> binding,
        List<Map<String, DynamicObject>> done) {
        for (String path : paths) {
            String[] segs = path.split("\\.");
            Object cur = root;
            String prefix = "";
            for (String seg : segs) {
                if (cur instanceof DynamicObjectCollection) {
                    if (!binding.containsKey(prefix)) {
                        List<DynamicObject> rows = (DynamicObjectCollection) cur;
                        if (rows.isEmpty()) {
                            rows = Collections.singletonList(null);
                        }
                        for (DynamicObject row : rows) {
                            Map<String, DynamicObject> next = new HashMap<>(binding);
                            next.put(prefix, row);
                            expand(root, paths, next, done);
                        }
                        return;
                    }
                    cur = binding.get(prefix);
                }
                if (!(cur instanceof DynamicObject)) {
                    break;
                }
                cur = step((DynamicObject) cur, seg);
                prefix = prefix.isEmpty() ? key(seg) : prefix + "." + key(seg);
            }
        }
        done.add(binding);
    }

    /** All values the path can take: one per row of each entry on the way that is not bound. */
    private static List<Object> values(Match m, String path) {
        List<Object> out = new ArrayList<>();
        walk(m.root, path.split("\\."), 0, "", m.binding, out);
        return out;
    }

    private static void walk(Object cur, String[] segs, int i, String prefix, Map<String, DynamicObject> binding,
        List<Object> out) {
        if (cur instanceof DynamicObjectCollection && i < segs.length) {
            if (binding.containsKey(prefix)) {
                walk(binding.get(prefix), segs, i, prefix, binding, out);
            } else if (((DynamicObjectCollection) cur).isEmpty()) {
                out.add(null);
            } else {
                for (DynamicObject row : (DynamicObjectCollection) cur) {
                    walk(row, segs, i, prefix, binding, out);
                }
            }
            return;
        }
        if (i == segs.length || !(cur instanceof DynamicObject)) {
            out.add(i == segs.length ? cur : null);
            return;
        }
        String seg = segs[i];
        walk(step((DynamicObject) cur, seg), segs, i + 1, prefix.isEmpty() ? key(seg) : prefix + "." + key(seg),
            binding, out);
    }

    /** One step of a path; a multi-basedata row passes what it lacks to its fbasedataid. */
    private static Object step(DynamicObject obj, String name) {
        if (!obj.containsProperty(name) && obj.containsProperty("fbasedataid")) {
            DynamicObject ref = obj.getDynamicObject("fbasedataid");
            return ref == null ? null : ref.get(name);
        }
        return obj.get(name);
    }

    // ---- filters ----

    private static boolean test(QFilter[] filters, Match m) {
        if (filters != null) {
            for (QFilter f : filters) {
                if (f != null && !test(f, m)) {
                    return false;
                }
            }
        }
        return true;
    }

    /** Read left to right, each and/or joining all that comes before it: "f OR a AND b" is (f OR a) AND b. */
    private static boolean test(QFilter f, Match m) {
        boolean result = testOne(f, m);
        for (QFilterNest nest : f.getNests(false)) {
            if ("OR".equalsIgnoreCase(nest.getOp())) {
                result = result || test(nest.getFilter(), m);
            } else {
                result = result && test(nest.getFilter(), m);
            }
        }
        return result;
    }

    private static boolean testOne(QFilter f, Match m) {
        String cp = f.getCP().trim().toLowerCase(Locale.ROOT).replaceAll("\\s+", " ");
        Object value = f.getValue();
        if (f.isSqlValue()) {
            value = sqlValues(value.toString());
        }
        String entity = m.root.getDynamicObjectType().getName();
        for (Object raw : values(m, normalize(entity, f.getProperty()))) {
            Object v = scalar(raw);
            if (compare(v, cp, value)) {
                return true;
            }
        }
        return false;
    }

    private static boolean compare(Object v, String cp, Object value) {
        switch (cp) {
            // An empty text also passes "is null" here, and the next case treats it the same way.
            // In standard SQL, IS NULL holds for an empty text only on databases that store empty
            // text as null.
            case "is null":
                return v == null || "".equals(v);
            case "is not null":
                return v != null && !"".equals(v);
            case "=":
                return eq(v, value);
            case "<>":
            case "!=":
                return v != null && !eq(v, value);
            case "in":
                return in(v, value);
            case "not in":
                return v != null && !in(v, value);
            case ">":
                return v != null && value != null && cmp(v, value) > 0;
            case ">=":
                return v != null && value != null && cmp(v, value) >= 0;
            case "<":
                return v != null && value != null && cmp(v, value) < 0;
            case "<=":
                return v != null && value != null && cmp(v, value) <= 0;
            case "like":
                return v != null && like(v.toString(), String.valueOf(value));
            case "not like":
                return v != null && !like(v.toString(), String.valueOf(value));
            case "ftlike":
                return v != null && v.toString().toLowerCase(Locale.ROOT)
                    .contains(String.valueOf(value).replace("%", "").toLowerCase(Locale.ROOT));
            default:
                throw new IllegalArgumentException("compare type not supported by the stand-in: " + cp);
        }
    }

    private static boolean in(Object v, Object values) {
        for (Object candidate : asList(values)) {
            if (eq(v, scalar(candidate))) {
                return true;
            }
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    private static List<Object> asList(Object values) {
        if (values instanceof Collection) {
            return new ArrayList<>((Collection<Object>) values);
        }
        if (values != null && values.getClass().isArray()) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < Array.getLength(values); i++) {
                list.add(Array.get(values, i));
            }
            return list;
        }
        return Collections.singletonList(values);
    }

    private static boolean eq(Object a, Object b) {
        b = scalar(b);
        return a != null && b != null && cmp(a, b) == 0;
    }

    /** Booleans, dates and numbers by value (a text is read as one when the other side is); else text. */
    private static int cmp(Object a, Object b) {
        b = scalar(b);
        if (a instanceof Boolean || b instanceof Boolean) {
            return Boolean.compare(bool(a), bool(b));
        }
        if (a instanceof Date || b instanceof Date) {
            return EntityStore.toDate(a).compareTo(EntityStore.toDate(b));
        }
        if (a instanceof Number || b instanceof Number) {
            try {
                return new BigDecimal(a.toString().trim()).compareTo(new BigDecimal(b.toString().trim()));
            } catch (NumberFormatException e) {
                return a.toString().compareTo(b.toString());
            }
        }
        return a.toString().compareTo(b.toString());
    }

    private static boolean bool(Object v) {
        if (v instanceof Boolean) {
            return (Boolean) v;
        }
        return "1".equals(v.toString()) || "true".equalsIgnoreCase(v.toString());
    }

    /** SQL like: % any text, _ one character. */
    private static boolean like(String text, String pattern) {
        StringBuilder regex = new StringBuilder();
        for (char c : pattern.toCharArray()) {
            if (c == '%') {
                regex.append(".*");
            } else if (c == '_') {
                regex.append('.');
            } else {
                regex.append(Pattern.quote(String.valueOf(c)));
            }
        }
        // The pattern must match the whole text, and matching is case-sensitive, with every
        // character other than % and _ quoted. For example, "a_c%" accepts "abcd" but not "ABcd".
        // Whether an SQL LIKE is case-sensitive depends on the database collation.
        return Pattern.compile(regex.toString(), Pattern.DOTALL).matcher(text).matches();
    }

    /** The first column of an SQL query run on the stand-in database, for sqlExpress filters. */
    private static List<Object> sqlValues(String sql) {
        String s = sql.trim();
        // The SQL expression is not embedded in one statement as a database subquery would be. It
        // runs first on its own after the outer brackets are stripped, and the first column of its
        // rows becomes the list that the filter value is checked against.
        while (s.startsWith("(") && s.endsWith(")")) {
            s = s.substring(1, s.length() - 1).trim();
        }
        List<Object> values = new ArrayList<>();
        try (DataSet ds = DB.queryDataSet("sqlExpress", DBRoute.of("sys"), s, new Object[0])) {
            for (Row row : ds) {
                values.add(row.get(0));
            }
        }
        return values;
    }

    // ---- order by ----

    private static void sort(String entity, List<Match> matches, String orderBy) {
        if (orderBy == null || orderBy.trim().isEmpty()) {
            return;
        }
        Comparator<Match> order = null;
        for (String part : orderBy.split(",")) {
            String[] words = part.trim().split("\\s+");
            String path = normalize(entity, words[0]);
            boolean desc = words.length > 1 && "desc".equalsIgnoreCase(words[1]);
            Comparator<Match> c = (x, y) -> {
                Object a = scalar(first(values(x, path)));
                Object b = scalar(first(values(y, path)));
                if (a == null || b == null) {
                    return a == null ? (b == null ? 0 : -1) : 1;
                }
                return cmp(a, b);
            };
            if (desc) {
                c = c.reversed();
            }
            order = order == null ? c : order.thenComparing(c);
        }
        matches.sort(order);
    }

    // ---- values ----

    private static Object first(List<Object> values) {
        return values.isEmpty() ? null : values.get(0);
    }

    /** A reference counts as its id, a multilingual text as its text, a character as a text. */
    private static Object scalar(Object v) {
        if (v instanceof DynamicObject) {
            return ((DynamicObject) v).getPkValue();
        }
        if (v instanceof LocaleString || v instanceof Character) {
            return v.toString();
        }
        return v;
    }

    private static String key(String name) {
        return name.toLowerCase(Locale.ROOT);
    }

    /** A root row with the entry rows picked for it. */
    private static final class Match {

        private final DynamicObject root;

        private final Map<String, DynamicObject> binding;

        private Match(DynamicObject root, Map<String, DynamicObject> binding) {
            this.root = root;
            this.binding = binding;
        }
    }
}
