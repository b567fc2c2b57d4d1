// Stand-in for the host class kd.bos.dataentity.entity.DynamicObject, to run the plug-ins here.
package kd.bos.dataentity.entity;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.entity.property.BasedataProp;
import kd.bos.entity.property.DecimalProp;
import kd.bos.entity.property.EntryProp;
import kd.bos.entity.property.MulBasedataProp;
import kd.bos.orm.store.EntityStore;

/**
 * 动态实体：按属性名（不分大小写）取值、赋值。
 * A dotted name follows references ("datasource.id"); "x_id" gives the id of reference x. A
 * reference held as an id is looked up in the entity store the first time it is read.
 */
public class DynamicObject implements Serializable {

    private static final long serialVersionUID = 1L;

    private final DynamicObjectType type;

    private final Map<String, Object> values = new LinkedHashMap<>();

    public DynamicObject(DynamicObjectType type) {
        this.type = type;
    }

    public DynamicObjectType getDynamicObjectType() {
        return type;
    }

    public DynamicObjectType getDataEntityType() {
        return type;
    }

    public Object getPkValue() {
        return get("id");
    }

    /** True when the property has a value here or is declared on the type. */
    public boolean containsProperty(String name) {
        return values.containsKey(key(name)) || type.getProperties().get(name) != null;
    }

    public Object get(String name) {
        String key = key(name);
        if (values.containsKey(key)) {
            return resolve(key);
        }
        IDataEntityProperty prop = type.getProperties().get(name);
        if (prop != null) {
            return defaultValue(key, prop);
        }
        int dot = name.indexOf('.');
        if (dot > 0) {
            Object head = get(name.substring(0, dot));
            return head instanceof DynamicObject ? ((DynamicObject) head).get(name.substring(dot + 1)) : null;
        }
        if (key.endsWith("_id")) {
            Object ref = get(name.substring(0, name.length() - 3));
            return ref instanceof DynamicObject ? ((DynamicObject) ref).getPkValue() : null;
        }
        return null;
    }

    public void set(String name, Object value) {
        values.put(key(name), value);
    }

    public String getString(String name) {
        Object v = get(name);
        if (v instanceof DynamicObject) {
            return String.valueOf(((DynamicObject) v).getPkValue());
        }
        return v == null ? null : v.toString();
    }

    public long getLong(String name) {
        Object v = get(name);
        if (v instanceof DynamicObject) {
            v = ((DynamicObject) v).getPkValue();
        }
        if (v instanceof Number) {
            return ((Number) v).longValue();
        }
        return v == null || v.toString().trim().isEmpty() ? 0L : Long.parseLong(v.toString().trim());
    }

    public int getInt(String name) {
        return (int) getLong(name);
    }

    public boolean getBoolean(String name) {
        Object v = get(name);
        if (v instanceof Boolean) {
            return (Boolean) v;
        }
        if (v instanceof Number) {
            return ((Number) v).intValue() != 0;
        }
        return v != null && ("1".equals(v.toString()) || "true".equalsIgnoreCase(v.toString()));
    }

    public Date getDate(String name) {
        return EntityStore.toDate(get(name));
    }

    public LocaleString getLocaleString(String name) {
        Object v = get(name);
        if (v instanceof LocaleString) {
            return (LocaleString) v;
        }
        return new LocaleString(v == null ? null : v.toString());
    }

    public DynamicObject getDynamicObject(String name) {
        return (DynamicObject) get(name);
    }

    /** The rows of an entry; an entry with no value yet gets an empty collection. */
    public DynamicObjectCollection getDynamicObjectCollection(String name) {
        Object v = get(name);
        if (v == null) {
            v = new DynamicObjectCollection();
            values.put(key(name), v);
        }
        return (DynamicObjectCollection) v;
    }

    /** The raw values by lower-case name, for the store. */
    public Map<String, Object> getValues() {
        return values;
    }

    @Override
    public String toString() {
        return type.getName() + values;
    }

    private Object resolve(String key) {
        Object v = values.get(key);
        IDataEntityProperty prop = type.getProperties().get(key);
        if (v != null && !(v instanceof DynamicObject) && prop instanceof BasedataProp) {
            DynamicObject ref = EntityStore.findCopy(((BasedataProp) prop).getBaseEntityId(), v);
            if (ref != null) {
                values.put(key, ref);
            }
            return ref;
        }
        return v;
    }

    private Object defaultValue(String key, IDataEntityProperty prop) {
        Object v = null;
        if (prop instanceof EntryProp) {
            v = new DynamicObjectCollection();
        } else if (prop instanceof MulBasedataProp) {
            v = new MulBasedataDynamicObjectCollection();
        } else if (prop instanceof DecimalProp) {
            v = BigDecimal.ZERO;
        }
        if (v != null) {
            values.put(key, v);
        }
        return v;
    }

    private static String key(String name) {
        return name.toLowerCase(Locale.ROOT);
    }
}
