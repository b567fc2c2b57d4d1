// Stand-in for the host class kd.bos.template.orgctrl.utils.ParamUtils, to run the plug-ins here.
package kd.bos.template.orgctrl.utils;

/** 打印模板参数 */
public class ParamUtils {

    /** 打印模板是否按组织隔离：读替身的设置，系统属性 print.template.orgisolated，未设为 true 时不隔离 */
    public static boolean isTemplateOrgIsolated() {
        return Boolean.getBoolean("print.template.orgisolated");
    }
}
