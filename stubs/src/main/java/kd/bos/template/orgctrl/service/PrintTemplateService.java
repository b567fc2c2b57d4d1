// Stand-in for the host's print template service (returned by PrintTemplateServiceFactory.getService), to run the plug-ins here.
package kd.bos.template.orgctrl.service;

import kd.bos.context.RequestContext;
import kd.bos.servicehelper.permission.PermissionServiceHelper;

/** 打印模板服务 */
public class PrintTemplateService {

    /** 当前用户能否用该模板：权限替身中授予了（表单, 模板号）时才能 */
    public boolean checkUserHaveTemplate(String formId, String tplId) {
        return PermissionServiceHelper.checkPermission(RequestContext.get().getCurrUserId(), null, null, formId, tplId);
    }
}
