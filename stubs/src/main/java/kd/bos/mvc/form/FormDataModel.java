// Stand-in for the host's form data model, to run the plug-ins here.
package kd.bos.mvc.form;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import kd.bos.dataentity.entity.MulBasedataDynamicObjectCollection;
import kd.bos.entity.datamodel.IDataModel;

/** 表单数据模型：字段值；值改变时通知页面的插件 */
public class FormDataModel implements IDataModel {

    private final FormView view;

    private final Map<String, Object> values = new HashMap<>();

    public FormDataModel(FormView view, FormLayout layout) {
        this.view = view;
        for (Map.Entry<String, String> field : layout.getFields().entrySet()) {
            values.put(field.getKey(), defaultValue(field.getValue()));
        }
    }

    private static Object defaultValue(String type) {
        if ("boolean".equals(type)) {
            return Boolean.FALSE;
        }
        if ("mulbasedata".equals(type)) {
            return new MulBasedataDynamicObjectCollection();
        }
        return null;
    }

    @Override
    public Object getValue(String key) {
        return values.get(key);
    }

    /** Sets the value; a changed value fires propertyChanged on the page's plug-ins. */
    @Override
    public void setValue(String key, Object value) {
        Object oldValue = values.get(key);
        values.put(key, value);
        if (!Objects.equals(oldValue, value)) {
            view.firePropertyChanged(new FormFieldProperty(key));
        }
    }
}
