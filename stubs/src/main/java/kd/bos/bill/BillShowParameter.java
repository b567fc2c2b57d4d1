// Stand-in for the host class kd.bos.bill.BillShowParameter, to run the plug-ins here.
package kd.bos.bill;

import kd.bos.form.FormShowParameter;

/** 单据显示参数 */
public class BillShowParameter extends FormShowParameter {

    private Object pkId;

    public Object getPkId() {
        return pkId;
    }

    public void setPkId(Object pkId) {
        this.pkId = pkId;
    }
}
