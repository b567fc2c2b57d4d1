// Stand-in for the host class kd.bos.list.ListShowParameter, to run the plug-ins here.
package kd.bos.list;

import kd.bos.form.FormShowParameter;

/** 列表显示参数：列表页面 formId 显示单据 billFormId 的数据 */
public class ListShowParameter extends FormShowParameter {

    private String billFormId;

    private ListFilterParameter listFilterParameter = new ListFilterParameter();

    public String getBillFormId() {
        return billFormId;
    }

    public void setBillFormId(String billFormId) {
        this.billFormId = billFormId;
    }

    public ListFilterParameter getListFilterParameter() {
        return listFilterParameter;
    }
}
