// Not a host class: the in-memory entity store behind the host data stand-ins (ORM, QueryServiceHelper,
// BusinessDataServiceHelper, SaveServiceHelper), and the API that tests and the example use to declare
// other apps' entities and put rows. The project's own entities are declared in the main resource
// entity/mpdm.json, read here as the host reads its metadata.
package kd.bos.orm.store;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.entity.MulBasedataDynamicObjectCollection;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.db.DB;
import kd.bos.entity.BasedataEntityType;
import kd.bos.entity.BillEntityType;
import kd.bos.entity.EntityType;
import kd.bos.entity.EntryType;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.ValueMapItem;
import kd.bos.entity.property.BasedataProp;
import kd.bos.entity.property.BillStatusProp;
import kd.bos.entity.property.ComboProp;
import kd.bos.entity.property.DateTimeProp;
import kd.bos.entity.property.DecimalProp;
import kd.bos.entity.property.EntryProp;
import kd.bos.entity.property.MulBasedataProp;
import kd.bos.entity.property.TextProp;

/**
 * 内存实体仓库：按实体名和主键保存动态实体。
 * Entity names and property names are matched without regard to case. Stored rows hold references
 * as ids; every read hands out a copy.
 */
public class EntityStore {

    private static final Map<String, MainEntityType> TYPES = new HashMap<>();

    private static final Map<String, Map<Object, DynamicObject>> ROWS = new HashMap<>();

    private static final String[] DATE_FORMATS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm",
        "yyyy-MM-dd"};

    /** The project's own entities (declarations only, no rows). */
    private static final String OWN_ENTITIES = "entity/mpdm.json";

    static {
        loadResource(OWN_ENTITIES);
    }

    // ---- driving API (tests, example) ----

    /** Forgets every row and every entity that a test or the example declared; the project's own entities stay. */
    public static synchronized void clear() {
        TYPES.clear();
        ROWS.clear();
        loadResource(OWN_ENTITIES);
    }

    /**
     * Declares an entity. kind: "bill", "basedata" or anything else for a plain entity. props: property
     * name to kind text ("text", "decimal:2", "datetime", "combo:A=暂存,B=已提交", "billstatus:A=暂存,C=已审核",
     * "basedata:entityName", "mulbasedata:entityName"), or to a map of props for an entry.
     */
    public static synchronized MainEntityType declare(String name, String kind, Map<String, Object> props) {
        MainEntityType type;
        if ("bill".equals(kind)) {
            type = new BillEntityType(name);
        } else if ("basedata".equals(kind)) {
            type = new BasedataEntityType(name);
        } else {
            type = new MainEntityType(name);
        }
        addProps(type, props);
        TYPES.put(key(name), type);
        return type;
    }

    /** Puts a row given as a map (values as in the JSON form); returns its id. */
    @SuppressWarnings("unchecked")
    public static Object put(String entity, Map<String, ?> row) {
        return save(entity, fromMap(typeOf(entity), (Map<String, Object>) row));
    }

    /**
     * Reads {"entities": {name: {"kind": .., "props": {..}}}, "data": {name: [row, ..]}}. Row values: a
     * reference is an id (or an object with an id), a multi-basedata value a list of ids, an entry a
     * list of row objects, a datetime "yyyy-MM-dd[ HH:mm[:ss]]". Rows without "id" get one.
     */
    @SuppressWarnings("unchecked")
    public static void loadJson(String json) {
        JSONObject root = JSON.parseObject(json, Feature.OrderedField);
        JSONObject entities = root.getJSONObject("entities");
        if (entities != null) {
            for (String name : entities.keySet()) {
                JSONObject decl = entities.getJSONObject(name);
                declare(name, decl.getString("kind"), decl.getJSONObject("props"));
            }
        }
        JSONObject data = root.getJSONObject("data");
        if (data != null) {
            for (String name : data.keySet()) {
                for (Object row : data.getJSONArray(name)) {
                    put(name, (Map<String, Object>) row);
                }
            }
        }
    }

    /** loadJson with a UTF-8 resource of the class path. */
    public static void loadResource(String path) {
        try (InputStream in = EntityStore.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) {
                throw new IllegalArgumentException("no resource " + path);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            loadJson(new String(out.toByteArray(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- used by the stand-ins ----

    /** The declared type, or null. */
    public static synchronized MainEntityType getType(String name) {
        return TYPES.get(key(name));
    }

    /** The declared type, or a bare type of that name. */
    public static DynamicObjectType typeOf(String name) {
        MainEntityType type = getType(name);
        return type != null ? type : new DynamicObjectType(name);
    }

    /** Saves a copy of the object (new id when it has none); returns the id. */
    public static synchronized Object save(String entity, DynamicObject obj) {
        DynamicObject stored = toStored(obj, true);
        Object pk = stored.getPkValue();
        obj.set("id", pk);
        ROWS.computeIfAbsent(key(entity), k -> new LinkedHashMap<>()).put(pkKey(pk), stored);
        return pk;
    }

    /** Removes the stored row; false when there is none. */
    public static synchronized boolean delete(String entity, Object pk) {
        Map<Object, DynamicObject> rows = ROWS.get(key(entity));
        return rows != null && pk != null && rows.remove(pkKey(pk)) != null;
    }

    /** A copy of the stored row, or null. */
    public static synchronized DynamicObject findCopy(String entity, Object pk) {
        Map<Object, DynamicObject> rows = ROWS.get(key(entity));
        DynamicObject row = rows == null || pk == null ? null : rows.get(pkKey(pk));
        return row == null ? null : copy(row);
    }

    /** The stored rows themselves (not copies), in insertion order. */
    public static synchronized List<DynamicObject> rows(String entity) {
        Map<Object, DynamicObject> rows = ROWS.get(key(entity));
        return rows == null ? new ArrayList<>() : new ArrayList<>(rows.values());
    }

    /** A deep copy; references read so far are copied with it. */
    public static DynamicObject copy(DynamicObject src) {
        DynamicObject dst = new DynamicObject(src.getDynamicObjectType());
        for (Map.Entry<String, Object> e : src.getValues().entrySet()) {
            dst.getValues().put(e.getKey(), copyValue(e.getValue(), false));
        }
        return dst;
    }

    /** Date from a Date, a millisecond number or a "yyyy-MM-dd[ HH:mm[:ss]]" text. */
    public static Date toDate(Object v) {
        if (v == null || v instanceof Date) {
            return (Date) v;
        }
        if (v instanceof Number) {
            return new Date(((Number) v).longValue());
        }
        String s = v.toString().trim();
        if (s.isEmpty()) {
            return null;
        }
        for (String f : DATE_FORMATS) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(f);
                format.setLenient(false);
                return format.parse(s);
            } catch (ParseException ignored) {
                // next format
            }
        }
        throw new IllegalArgumentException("not a date: " + s);
    }

    // ---- internals ----

    @SuppressWarnings("unchecked")
    private static void addProps(EntityType type, Map<String, Object> props) {
        if (props == null) {
            return;
        }
        for (Map.Entry<String, Object> e : props.entrySet()) {
            String name = e.getKey();
            if (e.getValue() instanceof Map) {
                EntryType entry = new EntryType(name);
                addProps(entry, (Map<String, Object>) e.getValue());
                type.getProperties().add(new EntryProp(entry));
                continue;
            }
            String spec = String.valueOf(e.getValue());
            int colon = spec.indexOf(':');
            String kind = colon < 0 ? spec : spec.substring(0, colon);
            String arg = colon < 0 ? "" : spec.substring(colon + 1);
            IDataEntityProperty prop;
            if ("decimal".equals(kind)) {
                prop = new DecimalProp(name, arg.isEmpty() ? 2 : Integer.parseInt(arg));
            } else if ("datetime".equals(kind)) {
                prop = new DateTimeProp(name);
            } else if ("combo".equals(kind)) {
                prop = new ComboProp(name, items(arg));
            } else if ("billstatus".equals(kind)) {
                prop = new BillStatusProp(name, items(arg));
            } else if ("basedata".equals(kind)) {
                prop = new BasedataProp(name, arg);
            } else if ("mulbasedata".equals(kind)) {
                prop = new MulBasedataProp(name, arg);
            } else if ("text".equals(kind)) {
                prop = new TextProp(name);
            } else {
                throw new IllegalArgumentException("unknown property kind " + spec + " of " + name);
            }
            type.getProperties().add(prop);
        }
    }

    private static List<ValueMapItem> items(String spec) {
        List<ValueMapItem> items = new ArrayList<>();
        for (String item : spec.split(",")) {
            int eq = item.indexOf('=');
            if (eq > 0) {
                items.add(new ValueMapItem(item.substring(0, eq).trim(), new LocaleString(item.substring(eq + 1).trim())));
            }
        }
        return items;
    }

    @SuppressWarnings("unchecked")
    private static DynamicObject fromMap(DynamicObjectType type, Map<String, Object> row) {
        DynamicObject obj = new DynamicObject(type);
        for (Map.Entry<String, Object> e : row.entrySet()) {
            String name = e.getKey();
            Object v = e.getValue();
            IDataEntityProperty prop = type.getProperties().get(name);
            if ("id".equalsIgnoreCase(name)) {
                v = idValue(v);
            } else if (prop instanceof EntryProp) {
                DynamicObjectCollection rows = new DynamicObjectCollection();
                for (Object r : (Collection<Object>) v) {
                    rows.add(fromMap(((EntryProp) prop).getItemType(), (Map<String, Object>) r));
                }
                v = rows;
            } else if (prop instanceof MulBasedataProp) {
                MulBasedataDynamicObjectCollection rows = new MulBasedataDynamicObjectCollection();
                for (Object id : (Collection<Object>) v) {
                    DynamicObject r = new DynamicObject(mulRowType((MulBasedataProp) prop));
                    r.set("fbasedataid", id instanceof Map ? idValue(((Map<String, Object>) id).get("id")) : idValue(id));
                    rows.add(r);
                }
                v = rows;
            } else if (prop instanceof BasedataProp) {
                v = v instanceof Map ? idValue(((Map<String, Object>) v).get("id")) : idValue(v);
            } else if (prop instanceof DateTimeProp) {
                v = toDate(v);
            } else if (prop instanceof DecimalProp && v != null) {
                v = new BigDecimal(v.toString());
            } else if (v instanceof Map) {
                v = fromMap(new DynamicObjectType(name), (Map<String, Object>) v);
            } else if (v instanceof Collection && isListOfMaps((Collection<Object>) v)) {
                DynamicObjectCollection rows = new DynamicObjectCollection();
                for (Object r : (Collection<Object>) v) {
                    rows.add(fromMap(new DynamicObjectType(name), (Map<String, Object>) r));
                }
                v = rows;
            }
            obj.set(name, v);
        }
        return obj;
    }

    private static boolean isListOfMaps(Collection<Object> list) {
        return !list.isEmpty() && list.iterator().next() instanceof Map;
    }

    private static final Map<String, DynamicObjectType> MUL_ROW_TYPES = new HashMap<>();

    /** The row type of a multi-basedata property: one reference, fbasedataid. */
    public static synchronized DynamicObjectType mulRowType(MulBasedataProp prop) {
        return MUL_ROW_TYPES.computeIfAbsent(prop.getName() + "@" + prop.getBaseEntityId(), k -> {
            DynamicObjectType t = new DynamicObjectType(prop.getName());
            t.getProperties().add(new BasedataProp("fbasedataid", prop.getBaseEntityId()));
            return t;
        });
    }

    /** A numeric id becomes a Long; other ids stay as given. */
    private static Object idValue(Object v) {
        if (v instanceof Number) {
            return ((Number) v).longValue();
        }
        if (v instanceof String && ((String) v).matches("-?\\d{1,18}")) {
            return Long.valueOf((String) v);
        }
        return v;
    }

    private static Object pkKey(Object pk) {
        return pk == null ? null : String.valueOf(idValue(pk));
    }

    /** The stored form: a copy with declared references held as ids, and ids given to rows without. */
    private static DynamicObject toStored(DynamicObject src, boolean assignId) {
        DynamicObject dst = new DynamicObject(src.getDynamicObjectType());
        for (Map.Entry<String, Object> e : src.getValues().entrySet()) {
            Object v = e.getValue();
            IDataEntityProperty prop = src.getDynamicObjectType().getProperties().get(e.getKey());
            if (prop instanceof BasedataProp && v instanceof DynamicObject
                && ((DynamicObject) v).getPkValue() != null) {
                v = ((DynamicObject) v).getPkValue();
            } else {
                v = copyValue(v, true);
            }
            dst.getValues().put(e.getKey(), v);
        }
        Object pk = dst.getValues().get("id");
        if (assignId && pk == null || (pk instanceof Number && ((Number) pk).longValue() == 0L)) {
            dst.set("id", DB.genLongId(src.getDynamicObjectType().getName()));
        }
        return dst;
    }

    private static Object copyValue(Object v, boolean stored) {
        if (v instanceof DynamicObjectCollection) {
            DynamicObjectCollection rows = v instanceof MulBasedataDynamicObjectCollection
                ? new MulBasedataDynamicObjectCollection() : new DynamicObjectCollection();
            for (DynamicObject r : (DynamicObjectCollection) v) {
                // entry rows get ids; multi-basedata rows are known by their fbasedataid
                rows.add(stored ? toStored(r, !(v instanceof MulBasedataDynamicObjectCollection)) : copy(r));
            }
            return rows;
        }
        if (v instanceof DynamicObject) {
            return stored ? toStored((DynamicObject) v, false) : copy((DynamicObject) v);
        }
        return v;
    }

    private static String key(String name) {
        return name.toLowerCase(Locale.ROOT);
    }

}
