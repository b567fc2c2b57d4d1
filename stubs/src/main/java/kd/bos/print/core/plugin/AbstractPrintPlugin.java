// Stand-in for the host class kd.bos.print.core.plugin.AbstractPrintPlugin, to run the plug-ins here.
package kd.bos.print.core.plugin;

import kd.bos.print.core.plugin.event.CustomDataLoadEvent;

/** 打印插件基类 */
public abstract class AbstractPrintPlugin {

    /** 自定义数据源取数 */
    public void loadCustomData(CustomDataLoadEvent evt) {
    }
}
