// Stand-in for the host's form layout metadata, to run the plug-ins here.
package kd.bos.mvc.form;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.common.io.ByteStreams;

/**
 * 页面布局：控件标识与类型、字段标识与类型、操作标识与类型，读自资源 layout/&lt;formId&gt;.json：
 * {"controls": {"btnok": "Button", ...}, "fields": {"metadatakey": "mulbasedata", "verticalshow": "boolean"},
 * "operations": {"deleteversion": "delete"}}
 */
public class FormLayout {

    private final Map<String, String> controls = new LinkedHashMap<>();

    private final Map<String, String> fields = new LinkedHashMap<>();

    private final Map<String, String> operations = new LinkedHashMap<>();

    /** The layout of the first form id that has one; an empty layout when none has. */
    public static FormLayout load(String... formIds) {
        FormLayout layout = new FormLayout();
        for (String formId : formIds) {
            if (formId == null) {
                continue;
            }
            try (InputStream in = FormLayout.class.getResourceAsStream("/layout/" + formId + ".json")) {
                if (in == null) {
                    continue;
                }
                layout.read(JSON.parseObject(new String(ByteStreams.toByteArray(in), StandardCharsets.UTF_8)));
            } catch (IOException e) {
                throw new IllegalStateException("layout " + formId + " unreadable", e);
            }
            break;
        }
        return layout;
    }

    private void read(JSONObject json) {
        JSONObject ctrls = json.getJSONObject("controls");
        if (ctrls != null) {
            for (String key : ctrls.keySet()) {
                controls.put(key, ctrls.getString(key));
            }
        }
        JSONObject ops = json.getJSONObject("operations");
        if (ops != null) {
            for (String key : ops.keySet()) {
                operations.put(key, ops.getString(key));
            }
        }
        Object flds = json.get("fields");
        if (flds instanceof JSONObject) {
            JSONObject obj = (JSONObject) flds;
            for (String key : obj.keySet()) {
                fields.put(key, obj.getString(key));
            }
        } else if (flds instanceof JSONArray) {
            for (Object key : (JSONArray) flds) {
                fields.put(String.valueOf(key), "text");
            }
        }
    }

    /** Control key -> kind (Button, Toolbar, BillList, CustomControl, ProgressBar, Control). */
    public Map<String, String> getControls() {
        return controls;
    }

    /** Field key -> type (boolean, text, mulbasedata ...). */
    public Map<String, String> getFields() {
        return fields;
    }

    /** Operation key -> kind (delete, audit, enable; donothing for one the plug-in carries out itself). */
    public Map<String, String> getOperations() {
        return operations;
    }
}
