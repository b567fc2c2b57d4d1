// Stand-in for the host class kd.bos.form.events.FilterContainerInitArgs, to run the plug-ins here.
package kd.bos.form.events;

import java.util.ArrayList;
import java.util.List;

import kd.bos.entity.MainEntityType;
import kd.bos.filter.FilterColumn;
import kd.bos.filter.SchemeFilterColumn;

/** 过滤面板初始化参数：常用过滤列与方案过滤列 */
public class FilterContainerInitArgs {

    // entity of the list; columns added without an entity get it
    private final MainEntityType entityType;

    private final List<FilterColumn> commonFilterColumns;

    private final List<FilterColumn> schemeFilterColumns;

    /** the host's columns (copied into live lists); entityType may be null */
    public FilterContainerInitArgs(MainEntityType entityType, List<FilterColumn> commonFilterColumns,
            List<FilterColumn> schemeFilterColumns) {
        this.entityType = entityType;
        this.commonFilterColumns = commonFilterColumns == null ? new ArrayList<>()
                : new ArrayList<>(commonFilterColumns);
        this.schemeFilterColumns = schemeFilterColumns == null ? new ArrayList<>()
                : new ArrayList<>(schemeFilterColumns);
    }

    public List<FilterColumn> getCommonFilterColumns() {
        return commonFilterColumns;
    }

    public List<FilterColumn> getSchemeFilterColumns() {
        return schemeFilterColumns;
    }

    /** a scheme column goes to the scheme panel, any other to the common panel */
    public void addFilterColumn(FilterColumn column) {
        if (column.getEntityType() == null && entityType != null) {
            column.setEntityType(entityType);
        }
        if (column instanceof SchemeFilterColumn) {
            schemeFilterColumns.add(column);
        } else {
            commonFilterColumns.add(column);
        }
    }
}
