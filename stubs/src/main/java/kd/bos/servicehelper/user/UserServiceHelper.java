// Stand-in for the host class kd.bos.servicehelper.user.UserServiceHelper, to run the plug-ins here.
package kd.bos.servicehelper.user;

import kd.bos.context.RequestContext;

/** 用户服务 */
public class UserServiceHelper {

    /** 当前用户，即 RequestContext 的用户 */
    public static long getCurrentUserId() {
        return RequestContext.get().getCurrUserId();
    }
}
