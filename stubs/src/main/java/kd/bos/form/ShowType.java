// Stand-in for the host enum kd.bos.form.ShowType, to run the plug-ins here.
package kd.bos.form;

/** 页面打开方式 */
public enum ShowType {
    MainNewTabPage, Modal
}
