// Stand-in for the host class kd.bos.filter.CommonFilterColumn, to run the plug-ins here.
package kd.bos.filter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import kd.bos.entity.EntityType;
import kd.bos.entity.MainEntityType;
import kd.bos.form.field.ComboItem;
import kd.bos.list.ControlContext;

/** 常用过滤列 */
public class CommonFilterColumn extends FilterColumn {

    private boolean multi;

    private boolean mustInput;

    private List<ComboItem> comboItems = new ArrayList<>();

    private ControlContext context;

    public CommonFilterColumn() {
    }

    public CommonFilterColumn(String fieldName) {
        setFieldName(fieldName);
        setKey(fieldName);
    }

    public boolean isMulti() {
        return multi;
    }

    public void setMulti(boolean multi) {
        this.multi = multi;
    }

    public boolean isMustInput() {
        return mustInput;
    }

    public void setMustInput(boolean mustInput) {
        this.mustInput = mustInput;
    }

    /** items the user picks from, a live list (the host fills them for reference fields) */
    public List<ComboItem> getComboItems() {
        return comboItems;
    }

    public void setContext(ControlContext context) {
        this.context = context;
    }

    /** a single default value; null clears the defaults */
    public void setDefaultValue(String value) {
        replaceDefaultValues(value == null ? null : Collections.<Object>singletonList(value));
    }

    public void setDefaultValues(List<Object> values) {
        replaceDefaultValues(values);
    }

    public void setDefaultValues(Object[] values) {
        replaceDefaultValues(values == null ? null : Arrays.asList(values));
    }

    /**
     * key of the entity the field sits in: the entry key for "entry.field", else the column's entity name;
     * null without an entity
     */
    public String getEntryEntity() {
        MainEntityType entityType = getEntityType();
        if (entityType == null) {
            return null;
        }
        String fieldName = getFieldName();
        int dot = fieldName == null ? -1 : fieldName.indexOf('.');
        if (dot > 0) {
            String head = fieldName.substring(0, dot);
            Map<String, EntityType> allEntities = entityType.getAllEntities();
            if (allEntities != null) {
                for (Map.Entry<String, EntityType> entry : allEntities.entrySet()) {
                    if (entry.getKey().equalsIgnoreCase(head) && entry.getValue() != entityType) {
                        return entry.getKey();
                    }
                }
            }
        }
        return entityType.getName();
    }
}
