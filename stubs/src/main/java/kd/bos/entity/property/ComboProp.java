// Stand-in for the host class kd.bos.entity.property.ComboProp, to run the plug-ins here.
package kd.bos.entity.property;

import java.util.List;

import kd.bos.entity.ValueMapItem;

/** 下拉列表字段 */
public class ComboProp extends FieldProp {

    private static final long serialVersionUID = 1L;

    private final List<ValueMapItem> comboItems;

    public ComboProp(String name, List<ValueMapItem> comboItems) {
        super(name);
        this.comboItems = comboItems;
    }

    public List<ValueMapItem> getComboItems() {
        return comboItems;
    }
}
