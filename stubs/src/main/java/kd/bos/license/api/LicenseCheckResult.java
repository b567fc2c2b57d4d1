// Stand-in for the host class kd.bos.license.api.LicenseCheckResult, to run the plug-ins here.
package kd.bos.license.api;

import kd.bos.form.FormShowParameter;

/** 许可校验结果 */
public class LicenseCheckResult {
    private final boolean hasLicense;
    private final String msg;

    public LicenseCheckResult(boolean hasLicense, String msg) {
        this.hasLicense = hasLicense;
        this.msg = msg;
    }

    public boolean getHasLicense() {
        return hasLicense;
    }

    public String getMsg() {
        return msg;
    }

    /** 取消打开时要显示的页面：这里没有，页面只带消息取消 */
    public FormShowParameter getCancelFormShowParameter() {
        return null;
    }
}
