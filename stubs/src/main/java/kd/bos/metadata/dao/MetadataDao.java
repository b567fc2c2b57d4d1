// Stand-in for the host class kd.bos.metadata.dao.MetadataDao, to run the plug-ins here.
package kd.bos.metadata.dao;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.common.io.ByteStreams;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.entity.MainEntityType;
import kd.bos.metadata.form.ControlAp;
import kd.bos.metadata.form.FormMetadata;
import kd.bos.metadata.form.control.FieldAp;
import kd.bos.servicehelper.MetadataServiceHelper;

/**
 * 元数据读取。In this stand-in a form's id is its number. A form is made from its page layout resource
 * layout/&lt;number&gt;.json (optional keys read here: "name", "entityId" (default: the number), "fieldaps"
 * [{"key": "qty", "noDisplayScaleZero": true}], and the keys of "fields") and from the entity declared under
 * its entity id, whose every field without a field item gets one.
 */
public class MetadataDao {

    private MetadataDao() {
    }

    public static String getIdByNumber(String number, MetaCategory category) {
        return number == null || number.trim().isEmpty() ? null : number;
    }

    public static Object readMeta(String id, MetaCategory category) {
        return readForm(id);
    }

    public static Object readRuntimeMeta(String id, MetaCategory category) {
        return readForm(id);
    }

    /** null when there is neither a layout nor a declared entity */
    private static FormMetadata readForm(String id) {
        if (id == null) {
            return null;
        }
        JSONObject layout = readLayout(id);
        String entityId = id;
        String name = id;
        List<ControlAp<?>> items = new ArrayList<>();
        Set<String> keys = new HashSet<>();
        if (layout != null) {
            if (layout.getString("entityId") != null) {
                entityId = layout.getString("entityId");
            }
            if (layout.getString("name") != null) {
                name = layout.getString("name");
            }
            JSONArray fieldAps = layout.getJSONArray("fieldaps");
            if (fieldAps != null) {
                for (int i = 0; i < fieldAps.size(); i++) {
                    JSONObject obj = fieldAps.getJSONObject(i);
                    addFieldAp(items, keys, obj.getString("key"), obj.getBooleanValue("noDisplayScaleZero"));
                }
            }
            // the page's own fields ("fields": an object keyed by field, or an array of keys)
            Object fields = layout.get("fields");
            if (fields instanceof JSONObject) {
                for (String key : ((JSONObject) fields).keySet()) {
                    addFieldAp(items, keys, key, false);
                }
            } else if (fields instanceof JSONArray) {
                for (Object key : (JSONArray) fields) {
                    addFieldAp(items, keys, String.valueOf(key), false);
                }
            }
        }
        MainEntityType entityType = findEntity(entityId);
        if (layout == null && entityType == null) {
            return null;
        }
        if (entityType != null) {
            for (IDataEntityProperty property : entityType.getFields().values()) {
                addFieldAp(items, keys, property.getName(), false);
            }
        }
        return new FormMetadata(new LocaleString(name), entityId, items);
    }

    private static MainEntityType findEntity(String entityId) {
        try {
            return MetadataServiceHelper.getDataEntityType(entityId);
        } catch (RuntimeException e) {
            // not declared to the stand-in
            return null;
        }
    }

    private static JSONObject readLayout(String formId) {
        try (InputStream in = MetadataDao.class.getResourceAsStream("/layout/" + formId + ".json")) {
            if (in == null) {
                return null;
            }
            return JSON.parseObject(new String(ByteStreams.toByteArray(in), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("page layout of " + formId + " unreadable", e);
        }
    }

    private static void addFieldAp(List<ControlAp<?>> items, Set<String> keys, String key, boolean noDisplayScaleZero) {
        if (key != null && keys.add(key.toLowerCase())) {
            FieldAp fieldAp = new FieldAp();
            fieldAp.setKey(key);
            fieldAp.setNoDisplayScaleZero(noDisplayScaleZero);
            items.add(fieldAp);
        }
    }
}
