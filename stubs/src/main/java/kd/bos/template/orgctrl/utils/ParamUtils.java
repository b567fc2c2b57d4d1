// Stand-in for the host class kd.bos.template.orgctrl.utils.ParamUtils, to run the plug-ins here.
package kd.bos.template.orgctrl.utils;

/** 打印模板参数 */
public class ParamUtils {

    /** 打印模板是否按组织隔离：本地的参数为不隔离 */
    public static boolean isTemplateOrgIsolated() {
        return false;
    }
}
