// Stand-in for the host class kd.bos.entity.datamodel.ListSelectedRowCollection, to run the plug-ins here.
package kd.bos.entity.datamodel;

import java.util.ArrayList;

/** 列表选中行集合 */
public class ListSelectedRowCollection extends ArrayList<ListSelectedRow> {

    private static final long serialVersionUID = 1L;
}
