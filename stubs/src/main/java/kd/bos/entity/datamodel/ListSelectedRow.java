// Stand-in for the host class kd.bos.entity.datamodel.ListSelectedRow, to run the plug-ins here.
package kd.bos.entity.datamodel;

/** 列表选中行 */
public class ListSelectedRow {

    private final Object primaryKeyValue;

    private final String number;

    public ListSelectedRow(Object primaryKeyValue, String number) {
        this.primaryKeyValue = primaryKeyValue;
        this.number = number;
    }

    public Object getPrimaryKeyValue() {
        return primaryKeyValue;
    }

    public String getNumber() {
        return number;
    }
}
