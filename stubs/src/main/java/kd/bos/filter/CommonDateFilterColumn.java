// Stand-in for the host class kd.bos.filter.CommonDateFilterColumn, to run the plug-ins here.
package kd.bos.filter;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.TypesContainer;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.entity.CompareTypeConfig;
import kd.bos.entity.CompareTypeField;
import kd.bos.entity.filter.CompareType;
import kd.bos.entity.filter.DateRangeCompare;
import kd.bos.entity.property.DateTimeProp;
import kd.bos.form.field.ComboItem;
import kd.bos.orm.query.QFilter;

/** 常用日期过滤列：下拉项为日期范围比较项 */
public class CommonDateFilterColumn extends CommonFilterColumn {

    // ids of the standard date ranges offered, comma separated
    private String dataConst;

    private boolean custom;

    private List<ComboItem> dateItems;

    public void setDataConst(String dataConst) {
        this.dataConst = dataConst;
    }

    public void setCustom(boolean custom) {
        this.custom = custom;
    }

    /**
     * the date range items, made on first call (a live list afterwards): the field's own compare items
     * (its compare config) first, then the standard ranges named in the data const, in that order
     */
    @Override
    public List<ComboItem> getComboItems() {
        if (dateItems == null) {
            dateItems = new ArrayList<>();
            Map<String, CompareType> byId = new HashMap<>();
            for (CompareType compareType : getFilterField().getCompareTypes()) {
                byId.put(compareType.getId(), compareType);
            }
            IDataEntityProperty prop = getFilterField().getSrcFieldProp();
            if (prop instanceof DateTimeProp) {
                CompareTypeConfig config = ((DateTimeProp) prop).getCompareTypeConfig();
                if (config != null) {
                    for (CompareTypeField field : config.getCompareTypeFields()) {
                        dateItems.add(toItem(field.getId(), byId.get(field.getId())));
                    }
                }
            }
            if (dataConst != null) {
                for (String id : dataConst.split(",")) {
                    String trimmed = id.trim();
                    if (!trimmed.isEmpty() && byId.containsKey(trimmed)) {
                        dateItems.add(toItem(trimmed, byId.get(trimmed)));
                    }
                }
            }
        }
        return dateItems;
    }

    /**
     * the search filters of a chosen custom date item, as the host's filter panel makes them on search: the
     * class the item names in the field's compare config gives the range; field >= start, field < end
     */
    public List<QFilter> getDateRangeQFilters(String compareId) {
        List<QFilter> filters = new ArrayList<>();
        IDataEntityProperty prop = getFilterField().getSrcFieldProp();
        CompareTypeConfig config = prop instanceof DateTimeProp ? ((DateTimeProp) prop).getCompareTypeConfig() : null;
        if (config != null) {
            for (CompareTypeField field : config.getCompareTypeFields()) {
                if (field.getId().equals(compareId) && field.getClassName() != null) {
                    Date[] range = ((DateRangeCompare) TypesContainer.createInstance(field.getClassName()))
                            .getDateRange();
                    filters.add(new QFilter(getFieldName(), ">=", range[0]));
                    filters.add(new QFilter(getFieldName(), "<", range[1]));
                }
            }
        }
        return filters;
    }

    private static ComboItem toItem(String id, CompareType compareType) {
        ComboItem item = new ComboItem();
        item.setId(id);
        item.setValue(id);
        if (compareType != null) {
            item.setCaption(compareType.getName());
        }
        return item;
    }
}
