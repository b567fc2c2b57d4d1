// Stand-in for the host class kd.bos.filter.FilterColumn, to run the plug-ins here.
package kd.bos.filter;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.filter.FilterField;

/** 过滤面板的过滤列 */
public class FilterColumn {

    private String key;

    private String fieldName;

    private LocaleString caption;

    // field kind, e.g. "datetime"
    private String type;

    private MainEntityType entityType;

    private List<Object> defaultValues = new ArrayList<>();

    private FilterField filterField;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
        this.filterField = null;
    }

    public LocaleString getCaption() {
        return caption;
    }

    public void setCaption(LocaleString caption) {
        this.caption = caption;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public MainEntityType getEntityType() {
        return entityType;
    }

    public void setEntityType(MainEntityType entityType) {
        this.entityType = entityType;
        this.filterField = null;
    }

    /** default (chosen) values of the column, a live list */
    public List<Object> getDefaultValues() {
        return defaultValues;
    }

    /** the field on the column's entity; made once per entity and field name */
    public FilterField getFilterField() {
        if (filterField == null) {
            filterField = new FilterField(entityType, fieldName);
        }
        return filterField;
    }

    /** replaces the default values; used by the sub-classes' setters */
    protected void replaceDefaultValues(List<Object> values) {
        this.defaultValues = values == null ? new ArrayList<>() : new ArrayList<>(values);
    }
}
