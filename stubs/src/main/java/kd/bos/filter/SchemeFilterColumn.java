// Stand-in for the host class kd.bos.filter.SchemeFilterColumn, to run the plug-ins here.
package kd.bos.filter;

import java.util.List;

import kd.bos.entity.filter.CompareType;
import kd.bos.entity.filter.FilterField;

/** 方案过滤列 */
public class SchemeFilterColumn extends FilterColumn {

    // compare items the scheme panel offers for the column: the field's live list
    private List<CompareType> compareTypes;

    @Override
    public FilterField getFilterField() {
        FilterField field = super.getFilterField();
        if (compareTypes == null) {
            compareTypes = field.getCompareTypes();
        }
        return field;
    }
}
