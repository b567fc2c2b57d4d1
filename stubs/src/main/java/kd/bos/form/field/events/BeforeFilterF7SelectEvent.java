// Stand-in for the host class kd.bos.form.field.events.BeforeFilterF7SelectEvent, to run the plug-ins here.
package kd.bos.form.field.events;

import java.util.ArrayList;
import java.util.List;

import kd.bos.orm.query.QFilter;

/** 过滤面板字段F7选择前事件 */
public class BeforeFilterF7SelectEvent {

    private final String fieldName;

    private List<QFilter> customQFilters = new ArrayList<>();

    public BeforeFilterF7SelectEvent(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getFieldName() {
        return fieldName;
    }

    /** filters the look-up applies, a live list */
    public List<QFilter> getCustomQFilters() {
        return customQFilters;
    }

    /** replaces the look-up filters (kept as a live copy) */
    public void setCustomQFilters(List<QFilter> customQFilters) {
        this.customQFilters = customQFilters == null ? new ArrayList<>() : new ArrayList<>(customQFilters);
    }
}
