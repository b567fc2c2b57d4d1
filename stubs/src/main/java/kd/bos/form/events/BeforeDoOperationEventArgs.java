// Stand-in for the host class kd.bos.form.events.BeforeDoOperationEventArgs, to run the plug-ins here.
package kd.bos.form.events;

import java.util.EventObject;

/** 操作执行前事件，来源为 FormOperate */
public class BeforeDoOperationEventArgs extends EventObject {

    private boolean cancel;

    public BeforeDoOperationEventArgs(Object source) {
        super(source);
    }

    public boolean isCancel() {
        return cancel;
    }

    public void setCancel(boolean cancel) {
        this.cancel = cancel;
    }
}
