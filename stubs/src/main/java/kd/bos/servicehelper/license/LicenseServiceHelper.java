// Stand-in for the host class kd.bos.servicehelper.license.LicenseServiceHelper, to run the plug-ins here.
package kd.bos.servicehelper.license;

import kd.bos.license.api.LicenseCheckResult;

/**
 * 许可服务：本地没有许可服务器，校验总是不通过（带消息）。
 * There is no key, setting or switch that changes this.
 */
public final class LicenseServiceHelper {

    private LicenseServiceHelper() {
    }

    public static LicenseCheckResult checkByAppAndBizObj(String appId, String bizObjId, long userId) {
        String msg = String.format("许可校验未通过：用户（%s）没有应用（%s）业务对象（%s）的许可，本地没有许可服务器。",
                userId, appId, bizObjId);
        return new LicenseCheckResult(false, msg);
    }
}
