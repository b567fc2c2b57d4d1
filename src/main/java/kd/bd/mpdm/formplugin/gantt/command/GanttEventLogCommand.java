/*
 * Opens the gantt event log list, mpdm_gantteventlog, in a new main tab in edit status, filtered
 * to the entries whose billform equals the bill form id of the current gantt list. The bill form
 * id is read from the current view's show parameter, so that view must have been opened with a
 * ListShowParameter.
 */
package kd.bd.mpdm.formplugin.gantt.command;

import kd.bd.mpdm.common.gantt.ganttevent.itf.AbstractGanttCommand;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttCommandContext;
import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.form.IFormView;
import kd.bos.form.ShowFormHelper;
import kd.bos.form.ShowType;
import kd.bos.list.ListFilterParameter;
import kd.bos.list.ListShowParameter;
import kd.bos.orm.query.QFilter;

/**
 * 触发事件日志生成
 */
public class GanttEventLogCommand extends AbstractGanttCommand {

    private static String EVENT_LOG_ENTITY_TAG = "mpdm_gantteventlog";

    private static String BILLFORM="billform";



    @Override
    public void execute(final GanttCommandContext ctx) {
        final IFormView view = ctx.getView();
        final ListShowParameter showParameter = ShowFormHelper.createShowListForm(EVENT_LOG_ENTITY_TAG, true, 0,false);
        showParameter.getOpenStyle().setShowType(ShowType.MainNewTabPage);
        // 设置可编辑样式
        showParameter.setStatus(OperationStatus.EDIT);
        final ListFilterParameter params = showParameter.getListFilterParameter();
        final ListShowParameter formShowParameter=(ListShowParameter)ctx.getView().getFormShowParameter();
        final String billFormId= formShowParameter.getBillFormId();
        // This filter hides the logs of other bill forms, so only the events of the form behind
        // this gantt are listed.
        final QFilter qFilter= new QFilter(BILLFORM, "=",billFormId);
        params.setFilter(qFilter);//设置响应的过滤字段
        view.showForm(showParameter);
    }

    @Override
    public String getCommondName() {
        return ResManager.loadKDString("触发事件日志", "GanttEventLogCommand_0","bd-mpdm-gantt");
    }

    @Override
    public String getCommondNumber() {
        return "tbllog";
    }
}
