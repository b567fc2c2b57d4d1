// Stand-in for the host class kd.bos.form.CloseCallBack, to run the plug-ins here.
package kd.bos.form;

/** 子页面关闭回调：给定插件实例时回调它，否则回调父页面中类名相同的插件 */
public class CloseCallBack {

    private String className;

    private String actionId;

    private Object plugin;

    public CloseCallBack(String className, String actionId) {
        this.className = className;
        this.actionId = actionId;
    }

    public CloseCallBack(Object plugin, String actionId) {
        this.plugin = plugin;
        this.className = plugin == null ? null : plugin.getClass().getName();
        this.actionId = actionId;
    }

    public String getClassName() {
        return className;
    }

    public String getActionId() {
        return actionId;
    }

    public Object getPlugin() {
        return plugin;
    }
}
