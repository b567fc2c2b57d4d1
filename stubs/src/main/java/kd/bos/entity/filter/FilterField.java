// Stand-in for the host class kd.bos.entity.filter.FilterField, to run the plug-ins here.
package kd.bos.entity.filter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.entity.CompareTypeConfig;
import kd.bos.entity.CompareTypeField;
import kd.bos.entity.EntityType;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.property.BasedataProp;
import kd.bos.entity.property.DateTimeProp;
import kd.bos.entity.property.MulBasedataProp;

/** 过滤字段：实体上的字段及其可用比较项 */
public class FilterField {

    // the stand-in's standard compare items: {id, name}
    private static final String[][] DATE_COMPARES = { { "13", "本周" }, { "10", "本月" }, { "63", "本季度" },
            { "24", "本年" }, { "66", "未来三个月" }, { "68", "未来半年" }, { "69", "未来一年" }, { "1", "自定义范围" },
            { "2", "早于" }, { "3", "晚于" } };

    private static final String[][] COMMON_COMPARES = { { "67", "等于" }, { "110", "不等于" }, { "17", "包含任一" },
            { "111", "不包含任一" }, { "36", "为空" }, { "37", "不为空" } };

    private final MainEntityType entityType;

    private final String fieldName;

    private IDataEntityProperty srcFieldProp;

    private boolean resolved;

    private List<CompareType> compareTypes;

    /** field of the entity, by name: "billstatus", "project.name", "entry.field" */
    public FilterField(MainEntityType entityType, String fieldName) {
        this.entityType = entityType;
        this.fieldName = fieldName;
    }

    /** the entity property the field stands on; null when the entity does not have it */
    public IDataEntityProperty getSrcFieldProp() {
        if (!resolved) {
            resolved = true;
            srcFieldProp = findProperty();
        }
        return srcFieldProp;
    }

    /**
     * compare items of the field (a live list): the property's own items from its compare config first,
     * then the standard date items for a date field, else the standard ones
     */
    public List<CompareType> getCompareTypes() {
        if (compareTypes == null) {
            compareTypes = new ArrayList<>();
            IDataEntityProperty prop = getSrcFieldProp();
            String[][] standard = COMMON_COMPARES;
            if (prop instanceof DateTimeProp) {
                standard = DATE_COMPARES;
                CompareTypeConfig config = ((DateTimeProp) prop).getCompareTypeConfig();
                if (config != null) {
                    for (CompareTypeField field : config.getCompareTypeFields()) {
                        compareTypes.add(new CompareType(field.getId(), field.getName()));
                    }
                }
            }
            for (String[] item : standard) {
                compareTypes.add(new CompareType(item[0], new LocaleString(item[1])));
            }
        }
        return compareTypes;
    }

    /** number of the entity a reference field points at; null for other fields */
    public String getRefEntityId() {
        IDataEntityProperty prop = getSrcFieldProp();
        if (prop == null) {
            return null;
        }
        if (prop instanceof BasedataProp) {
            return ((BasedataProp) prop).getBaseEntityId();
        }
        if (prop instanceof MulBasedataProp) {
            return ((MulBasedataProp) prop).getBaseEntityId();
        }
        return null;
    }

    private IDataEntityProperty findProperty() {
        if (entityType == null || fieldName == null) {
            return null;
        }
        String[] parts = fieldName.split("\\.");
        EntityType holder = entityType;
        int index = 0;
        // a leading entry key moves to that entry's properties
        Map<String, EntityType> allEntities = entityType.getAllEntities();
        if (parts.length > 1 && allEntities != null) {
            for (Map.Entry<String, EntityType> entry : allEntities.entrySet()) {
                if (entry.getKey().equalsIgnoreCase(parts[0]) && entry.getValue() != entityType) {
                    holder = entry.getValue();
                    index = 1;
                    break;
                }
            }
        }
        for (IDataEntityProperty prop : holder.getProperties()) {
            if (prop.getName().equalsIgnoreCase(parts[index])) {
                return prop;
            }
        }
        return null;
    }
}
