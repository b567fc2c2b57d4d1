// Stand-in for the host class kd.bos.entity.filter.FilterBuilder, to run the plug-ins here.
package kd.bos.entity.filter;

import java.util.ArrayList;
import java.util.List;

import kd.bos.entity.MainEntityType;
import kd.bos.orm.query.QFilter;

/** 过滤条件构建器：把实体上的过滤条件转为QFilter */
public class FilterBuilder {

    private final FilterCondition filterCondition;

    private final List<QFilter> qFilters = new ArrayList<>();

    /** the rows' field names are used as written (paths on the entity) */
    public FilterBuilder(MainEntityType entityType, FilterCondition filterCondition) {
        this.filterCondition = filterCondition;
    }

    /**
     * builds the filters: rows joined only by "and" give one filter each; once a row is joined by "or",
     * the rows are chained in order with and()/or() into one filter. The stand-in has no data permission
     * filter to add.
     */
    public void buildFilter(boolean needDataPermission) {
        qFilters.clear();
        if (filterCondition == null || filterCondition.getFilterRow() == null) {
            return;
        }
        List<QFilter> rows = new ArrayList<>();
        List<Boolean> orJoins = new ArrayList<>();
        for (FilterCondition.FilterRow row : filterCondition.getFilterRow()) {
            if (row == null || row.getFieldName() == null || row.getCompareType() == null) {
                continue;
            }
            orJoins.add(!rows.isEmpty() && "or".equalsIgnoreCase(row.getLogic()));
            rows.add(new QFilter(row.getFieldName(), row.getCompareType(), row.getValue()));
        }
        if (!orJoins.contains(Boolean.TRUE)) {
            qFilters.addAll(rows);
            return;
        }
        QFilter chain = rows.get(0);
        for (int i = 1; i < rows.size(); i++) {
            if (orJoins.get(i)) {
                chain.or(rows.get(i));
            } else {
                chain.and(rows.get(i));
            }
        }
        qFilters.add(chain);
    }

    /** the built filters, a live list */
    public List<QFilter> getQFilters() {
        return qFilters;
    }
}
