// Stand-in for the host enum kd.bos.form.ConfirmTypes, to run the plug-ins here.
package kd.bos.form;

/** 确认框类型 */
public enum ConfirmTypes {
    Default
}
