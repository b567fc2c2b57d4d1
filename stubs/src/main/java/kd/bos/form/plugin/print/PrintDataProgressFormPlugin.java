// Stand-in for the host class kd.bos.form.plugin.print.PrintDataProgressFormPlugin, to run the plug-ins here.
package kd.bos.form.plugin.print;

import kd.bos.form.plugin.AbstractFormPlugin;

/** 打印进度表单插件（这里只用作日志名） */
public class PrintDataProgressFormPlugin extends AbstractFormPlugin {
}
