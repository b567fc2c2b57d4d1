// Stand-in for the host class kd.bos.list.BillList, to run the plug-ins here.
package kd.bos.list;

import kd.bos.entity.datamodel.ListSelectedRow;
import kd.bos.entity.datamodel.ListSelectedRowCollection;
import kd.bos.form.control.Control;

/** 单据列表控件：选中行、当前行、刷新次数 */
public class BillList extends Control {

    private ListSelectedRowCollection selectedRows = new ListSelectedRowCollection();

    private ListSelectedRow currentSelectedRow;

    private int refreshCount;

    public ListSelectedRowCollection getSelectedRows() {
        return selectedRows;
    }

    public ListSelectedRow getCurrentSelectedRowInfo() {
        return currentSelectedRow;
    }

    public void refresh() {
        refreshCount++;
    }

    /** How often the list was refreshed. */
    public int getRefreshCount() {
        return refreshCount;
    }

    /** The user's selection; the last row becomes the current row. */
    public void select(ListSelectedRow... rows) {
        selectedRows = new ListSelectedRowCollection();
        currentSelectedRow = null;
        for (ListSelectedRow row : rows) {
            selectedRows.add(row);
            currentSelectedRow = row;
        }
    }
}
