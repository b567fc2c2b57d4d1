// Stand-in for the host class kd.bos.entity.property.BillStatusProp, to run the plug-ins here.
package kd.bos.entity.property;

import java.util.List;

import kd.bos.entity.ValueMapItem;

/** 单据状态字段（下拉列表的一种） */
public class BillStatusProp extends ComboProp {

    private static final long serialVersionUID = 1L;

    public BillStatusProp(String name, List<ValueMapItem> comboItems) {
        super(name, comboItems);
    }
}
