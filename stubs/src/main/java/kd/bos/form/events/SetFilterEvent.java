// Stand-in for the host class kd.bos.form.events.SetFilterEvent, to run the plug-ins here.
package kd.bos.form.events;

import java.util.ArrayList;
import java.util.List;

import kd.bos.orm.query.QFilter;

/** 设置过滤事件：列表查询的过滤条件，或某过滤列取数的过滤条件 */
public class SetFilterEvent {

    // filter column the look-up is for (column look-up only)
    private final String fieldName;

    private final List<QFilter> qFilters = new ArrayList<>();

    // what the user chose in the filter panel, as filters
    private final List<QFilter> filterPanelQFilters = new ArrayList<>();

    private final List<QFilter> customQFilters = new ArrayList<>();

    /** list search: the list's own filters and the filters chosen in the filter panel */
    public SetFilterEvent(List<QFilter> qFilters, List<QFilter> filterPanelQFilters) {
        this.fieldName = null;
        if (qFilters != null) {
            this.qFilters.addAll(qFilters);
        }
        if (filterPanelQFilters != null) {
            this.filterPanelQFilters.addAll(filterPanelQFilters);
        }
    }

    /** look-up of a filter column's values */
    public SetFilterEvent(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getFieldName() {
        return fieldName;
    }

    /** the list's filters, a live list */
    public List<QFilter> getQFilters() {
        return qFilters;
    }

    /** a new list: the filter panel's chosen filters, then the list's filters */
    public List<QFilter> getMergeQFilters() {
        List<QFilter> merged = new ArrayList<>(filterPanelQFilters);
        merged.addAll(qFilters);
        return merged;
    }

    public void addCustomQFilter(QFilter filter) {
        customQFilters.add(filter);
    }

    /** filters the plug-ins added for the column look-up, a live list */
    public List<QFilter> getCustomQFilters() {
        return customQFilters;
    }
}
