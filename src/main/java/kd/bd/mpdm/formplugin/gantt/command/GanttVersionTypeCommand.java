/*
 * Opens the version type configuration list, mpdm_gantt_versiontype, in a new main tab in edit
 * status. It first checks that the current user holds the required permission item on that entity.
 * Without that permission an error notification is shown and no form is opened.
 */
package kd.bd.mpdm.formplugin.gantt.command;

import kd.bd.mpdm.common.gantt.ganttevent.itf.AbstractGanttCommand;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttCommandContext;
import kd.bos.bill.OperationStatus;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.form.IFormView;
import kd.bos.form.ShowFormHelper;
import kd.bos.form.ShowType;
import kd.bos.list.ListShowParameter;
import kd.bos.servicehelper.permission.PermissionServiceHelper;

/**
 * 打开版本类型配置列表
 */
public class GanttVersionTypeCommand extends AbstractGanttCommand {

    private static String MPDM_GANTT_VERSIONTYPE = "mpdm_gantt_versiontype";


    @Override
    public void execute(final GanttCommandContext ctx) {

        final IFormView view = ctx.getView();
        // The permission check is scoped to the app id that the current form's show parameter uses
        // for right checks.
        final String bizAppId = view.getFormShowParameter().getCheckRightAppId();
        // 校验"查询"权限项
        final boolean hasPermission = PermissionServiceHelper.checkPermission(RequestContext.get().getCurrUserId(), null, bizAppId,
                MPDM_GANTT_VERSIONTYPE, "47150e89000000ac");
        if (!hasPermission) {
            ctx.getView().showErrorNotification(ResManager.loadKDString(
                    "无“版本类型配置”的“查询”权限，请联系管理员。","GanttVersionTypeCommand_1", "bd-mpdm-gantt"));
            return;
        }
        final ListShowParameter showParameter = ShowFormHelper.createShowListForm(MPDM_GANTT_VERSIONTYPE, true, 0,false);
        showParameter.getOpenStyle().setShowType(ShowType.MainNewTabPage);
        // 设置可编辑样式
        showParameter.setStatus(OperationStatus.EDIT);
        view.showForm(showParameter);
    }

    @Override
    public String getCommondName() {
        return ResManager.loadKDString("版本类型配置", "GanttVersionTypeCommand_0","bd-mpdm-gantt");
    }

    @Override
    public String getCommondNumber() {
        return "tblversiontype";
    }
}
