// Stand-in for the host class kd.bos.entity.filter.FilterCondition, to run the plug-ins here.
package kd.bos.entity.filter;

import java.util.ArrayList;
import java.util.List;

/**
 * 过滤条件（保存的JSON），例如
 * {"filterRow":[{"fieldName":"status","compareType":"=","value":"C"},
 * {"logic":"or","fieldName":"enable","compareType":"in","value":["1","2"]}]}
 */
public class FilterCondition {

    private List<FilterRow> filterRow = new ArrayList<>();

    public List<FilterRow> getFilterRow() {
        return filterRow;
    }

    public void setFilterRow(List<FilterRow> filterRow) {
        this.filterRow = filterRow == null ? new ArrayList<>() : filterRow;
    }

    /** 一行条件：字段、比较符（QFilter的比较符）、值，与上一行的连接（and/or，默认and） */
    public static class FilterRow {

        private String logic;

        private String fieldName;

        private String compareType;

        private Object value;

        public String getLogic() {
            return logic;
        }

        public void setLogic(String logic) {
            this.logic = logic;
        }

        public String getFieldName() {
            return fieldName;
        }

        public void setFieldName(String fieldName) {
            this.fieldName = fieldName;
        }

        public String getCompareType() {
            return compareType;
        }

        public void setCompareType(String compareType) {
            this.compareType = compareType;
        }

        public Object getValue() {
            return value;
        }

        public void setValue(Object value) {
            this.value = value;
        }
    }
}
