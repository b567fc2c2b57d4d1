/*
 * Holds one filter column's field, visibility flag, default values and an extra QFilter, with no
 * logic beyond getters and setters.
 */
package kd.bd.mpdm.common.gantt.ganttmodel;

import java.io.Serializable;
import java.util.List;

import kd.bos.orm.query.QFilter;

/**
 * 页面参数 filterColumn 中的过滤列设置
 */
public class GanttFilterParamModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String fieldName;// 过滤字段
    /**
     * Defaults to false, so the column is shown unless this is set.
     */
    private boolean hiddenColumn;// 是否隐藏过滤列
    /**
     * Null until set; nothing here supplies an empty list.
     */
    private List<String> defaultValues;// 默认值
    private QFilter qFilter;// 追加的过滤条件

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public boolean getHiddenColumn() {
        return hiddenColumn;
    }

    public void setHiddenColumn(boolean hiddenColumn) {
        this.hiddenColumn = hiddenColumn;
    }

    public List<String> getDefaultValues() {
        return defaultValues;
    }

    public void setDefaultValues(List<String> defaultValues) {
        this.defaultValues = defaultValues;
    }

    public QFilter getqFilter() {
        return qFilter;
    }

    public void setqFilter(QFilter qFilter) {
        this.qFilter = qFilter;
    }
}
