// Stand-in for the host class kd.bos.form.events.ClosedCallBackEvent, to run the plug-ins here.
package kd.bos.form.events;

import java.util.EventObject;

import kd.bos.form.IFormView;

/** 子页面关闭回调事件 */
public class ClosedCallBackEvent extends EventObject {

    private final String actionId;

    private final Object returnData;

    private IFormView view;

    public ClosedCallBackEvent(Object source, String actionId, Object returnData) {
        super(source);
        this.actionId = actionId;
        this.returnData = returnData;
    }

    public String getActionId() {
        return actionId;
    }

    public Object getReturnData() {
        return returnData;
    }

    public IFormView getView() {
        return view;
    }

    public void setView(IFormView view) {
        this.view = view;
    }
}
