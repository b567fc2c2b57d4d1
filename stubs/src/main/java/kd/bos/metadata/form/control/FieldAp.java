// Stand-in for the host class kd.bos.metadata.form.control.FieldAp, to run the plug-ins here.
package kd.bos.metadata.form.control;

import kd.bos.metadata.form.ControlAp;

/** 表单布局中的字段项 */
public class FieldAp extends ControlAp<Object> {

    // a decimal shown without trailing zeros
    private boolean noDisplayScaleZero;

    public boolean isNoDisplayScaleZero() {
        return noDisplayScaleZero;
    }

    public void setNoDisplayScaleZero(boolean noDisplayScaleZero) {
        this.noDisplayScaleZero = noDisplayScaleZero;
    }
}
