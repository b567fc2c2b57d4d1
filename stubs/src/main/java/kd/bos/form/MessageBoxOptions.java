// Stand-in for the host enum kd.bos.form.MessageBoxOptions, to run the plug-ins here.
package kd.bos.form;

/** 消息框按钮 */
public enum MessageBoxOptions {
    YesNo, OKCancel
}
