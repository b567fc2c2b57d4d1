// Stand-in for the host class kd.bos.entity.property.EntryProp, to run the plug-ins here.
package kd.bos.entity.property;

import java.io.Serializable;

import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.entity.EntryType;

/** 分录属性：行的集合 */
public class EntryProp implements IDataEntityProperty, Serializable {

    private static final long serialVersionUID = 1L;

    private final EntryType itemType;

    public EntryProp(EntryType itemType) {
        this.itemType = itemType;
    }

    @Override
    public String getName() {
        return itemType.getName();
    }

    public EntryType getItemType() {
        return itemType;
    }
}
