// Stand-in for the host class kd.bos.form.ShowFormHelper, to run the plug-ins here.
package kd.bos.form;

import kd.bos.list.ListShowParameter;

/** 显示参数构造 */
public class ShowFormHelper {

    /** The list template page "bos_list" showing the bill form's rows. */
    public static ListShowParameter createShowListForm(String billFormId, boolean isLookUp, int f7Style,
            boolean isShowApproved) {
        ListShowParameter parameter = new ListShowParameter();
        parameter.setFormId("bos_list");
        parameter.setBillFormId(billFormId);
        return parameter;
    }
}
