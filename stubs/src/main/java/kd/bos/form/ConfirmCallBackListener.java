// Stand-in for the host class kd.bos.form.ConfirmCallBackListener, to run the plug-ins here.
package kd.bos.form;

/** 确认框回调：无插件时回调页面的所有插件 */
public class ConfirmCallBackListener {

    private final String callBackId;

    private final transient Object plugin;

    public ConfirmCallBackListener(String callBackId) {
        this(callBackId, null);
    }

    public ConfirmCallBackListener(String callBackId, Object plugin) {
        this.callBackId = callBackId;
        this.plugin = plugin;
    }

    public String getCallBackId() {
        return callBackId;
    }

    public Object getPlugin() {
        return plugin;
    }
}
