/*
 * Bundles what a running command needs into one object passed to AbstractGanttCommand.execute. It
 * holds the command name, the raw event argument string, the live view and page cache, the gantt
 * plugin, a result map and filter arguments. Unlike the build models, it is not Serializable, and
 * it holds the live view, cache and plugin.
 */
package kd.bd.mpdm.common.gantt.ganttmodel;

import java.util.Map;

import kd.bd.mpdm.formplugin.gantt.GanttFormTplPlugin;
import kd.bos.form.IFormView;
import kd.bos.form.IPageCache;

/**
 * 甘特图命令上下文
 */
public class GanttCommandContext {

    private String commandName;// 命令名（按钮、工具栏项、事件名）
    /**
     * eArgs keeps the event argument as a raw string, and filterArg holds a GanttFilterArg; each
     * is set on its own, and the class does not derive one from the other.
     */
    private String eArgs;// 事件参数
    private IFormView view;// 视图
    private IPageCache pageCache;// 页面缓存
    private GanttFormTplPlugin plugin;// 甘特图插件
    /**
     * Null until setReResult is called, since there is no default empty map.
     */
    private Map<String, Object> reResult;// 返回结果
    private GanttFilterArg filterArg;// 事件参数

    public String getCommandName() {
        return commandName;
    }

    public void setCommandName(String commandName) {
        this.commandName = commandName;
    }

    public String geteArgs() {
        return eArgs;
    }

    public void seteArgs(String eArgs) {
        this.eArgs = eArgs;
    }

    public IFormView getView() {
        return view;
    }

    public void setView(IFormView view) {
        this.view = view;
    }

    public IPageCache getPageCache() {
        return pageCache;
    }

    public void setPageCache(IPageCache pageCache) {
        this.pageCache = pageCache;
    }

    public GanttFormTplPlugin getPlugin() {
        return plugin;
    }

    public void setPlugin(GanttFormTplPlugin plugin) {
        this.plugin = plugin;
    }

    public Map<String, Object> getReResult() {
        return reResult;
    }

    public void setReResult(Map<String, Object> reResult) {
        this.reResult = reResult;
    }

    public GanttFilterArg getFilterArg() {
        return filterArg;
    }

    public void setFilterArg(GanttFilterArg filterArg) {
        this.filterArg = filterArg;
    }
}
