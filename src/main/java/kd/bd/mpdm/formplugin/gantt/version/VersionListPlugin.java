/*
 * Backs the list of gantt version records. It sets the caption from parameters passed by the
 * opener, narrows the rows by version type, and opens a version's configured page when its link is
 * clicked. It also runs the "deleteversion" operation in two passes, joined through the page-cache
 * flag "deleteSure": the first pass cancels and asks for confirmation, and a Yes answer sets the
 * flag and invokes the operation again. When the opener passes "billFormTag" or entityCond is
 * "pmpd_resourceplan", each delete is written to the gantt log afterwards.
 */
package kd.bd.mpdm.formplugin.gantt.version;

import java.util.Collection;
import java.util.EventObject;
import java.util.List;
import java.util.Objects;

import kd.bd.mpdm.common.gantt.ganttmodel.GanttLogModel;
import kd.bd.mpdm.common.gantt.util.GanttLogUtils;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.datamodel.ListSelectedRow;
import kd.bos.entity.datamodel.ListSelectedRowCollection;
import kd.bos.entity.operate.result.OperateErrorInfo;
import kd.bos.entity.validate.ValidateResult;
import kd.bos.entity.validate.ValidateResultCollection;
import kd.bos.form.ConfirmCallBackListener;
import kd.bos.form.ConfirmTypes;
import kd.bos.form.FormShowParameter;
import kd.bos.form.MessageBoxOptions;
import kd.bos.form.MessageBoxResult;
import kd.bos.form.ShowFormHelper;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.events.HyperLinkClickArgs;
import kd.bos.form.events.MessageBoxClosedEvent;
import kd.bos.form.events.PreOpenFormEventArgs;
import kd.bos.form.events.SetFilterEvent;
import kd.bos.form.operate.FormOperate;
import kd.bos.list.BillList;
import kd.bos.list.ListShowParameter;
import kd.bos.list.plugin.AbstractListPlugin;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.util.CollectionUtils;
import kd.bos.servicehelper.QueryServiceHelper;

/**
 * 版本列表插件
 */
public class VersionListPlugin extends AbstractListPlugin {

    @Override
    public void registerListener(EventObject e) {
        super.registerListener(e);

    }

    @Override
    public void preOpenForm(PreOpenFormEventArgs e) {
        // The custom parameters are the ones the caller put on the show parameter when opening
        // this list. The checks run in sequence, so a later match replaces an earlier caption.
        FormShowParameter showParameter = (FormShowParameter) e.getSource();
        String versionType = (String) showParameter.getCustomParam("versionType");
        if(StringUtils.equals(versionType,"resource_history_S")){
            showParameter.setCaption(ResManager.loadKDString("历史版本","VersionListPlugin_3","bd-mpdm-gantt"));
        }
        if(StringUtils.equals(versionType,"resource_simu_S")){
            showParameter.setCaption(ResManager.loadKDString("模拟版本","VersionListPlugin_4","bd-mpdm-gantt"));
        }

        String deleteVesion = (String) showParameter.getCustomParam("deleteVesion");
        String entityCond = (String) showParameter.getCustomParam("entityCond");
        // This check runs last, so the delete caption wins over a history or simulation caption
        // when both conditions hold.
        if(StringUtils.equals(deleteVesion,"true")&& StringUtils.equals(entityCond,"pmpd_resourceplan")){
            showParameter.setCaption(ResManager.loadKDString("删除版本","VersionListPlugin_2","bd-mpdm-gantt"));
        }
    }

    @Override
    public void beforeBindData(EventObject e){
        super.beforeBindData(e);
        // The delete toolbar item is hidden only when the parameter is absent. Any passed value,
        // even "false", keeps it visible.
        Object deleteVesion = getView().getFormShowParameter().getCustomParam("deleteVesion");
        if(deleteVesion==null){
            getView().setVisible(false,"tbldelversion");
        }

    }

    @Override
    public void setFilter(SetFilterEvent e) {
        super.setFilter(e);
        String entityCond = (String) getView().getFormShowParameter().getCustomParam("entityCond");
        String versionType = (String) getView().getFormShowParameter().getCustomParam("versionType");
        // A blank entityCond adds no filter. Otherwise "ftlike" matches it against the number of
        // the version type's applicable page.
        if (StringUtils.isNotBlank(entityCond)) {
            e.getQFilters().add(new QFilter("versionType.orgpage.number", "ftlike", entityCond));
        }

        if (StringUtils.isNotBlank(versionType)) {
            //查询历史版本模拟版本对应的版本类型
            e.getQFilters().add(new QFilter("versionType.number", "=", versionType));
        }
    }

    /**
     * Default navigation is always cancelled first. The handler then either stops there or opens
     * the page itself.
     */
    public void billListHyperLinkClick(HyperLinkClickArgs args) {
        // 1.取消跳转到列表
        args.setCancel(true);
        //2.取消跳转到表单
        Object openByF7= this.getView().getFormShowParameter().getCustomParam("openByF7");
        // When the list was opened as an F7 selector, the click only cancels and nothing is
        // opened.
        if(Objects.nonNull(openByF7)){
            return;
        }
        // 3.获取当前单据的主键Id
        BillList billList = (BillList) args.getHyperLinkClickEvent().getSource();
        ListSelectedRow currSelectRow = billList.getCurrentSelectedRowInfo();
        // The primary key is cast straight to Long for the lookup and for the parameter passed on.
        Long versionId = (Long) currSelectRow.getPrimaryKeyValue();
        // 4.找到版本类型的页面
        DynamicObject dynamicObject = QueryServiceHelper.queryOne("mpdm_gantt_version", "id , versionType.versionpage.number page", new QFilter("id", "=", versionId).toArray());
        String versionPage = dynamicObject.getString("page");
        // A blank page means the version type has no page configured, so the user gets a tip
        // instead of an empty form.
        if(StringUtils.isBlank(versionPage)){
            this.getView().showTipNotification(ResManager.loadKDString("请先在版本类型配置中配置“页面”。","VersionListPlugin_0","bd-mpdm-gantt"));
            return;
        }
        // 5.显示列表或表单
        ListShowParameter showParameter = ShowFormHelper.createShowListForm(versionPage, false, 0, false);
        // 6.传参显示
        showParameter.setCustomParam("versionId", Long.toString(versionId));
        this.getView().showForm(showParameter);
    }

    @Override
    public void beforeDoOperation(BeforeDoOperationEventArgs args){
        super.beforeDoOperation(args);
        FormOperate formOperate = (FormOperate) args.getSource();
        String operateKey = formOperate.getOperateKey();
        BillList grid = this.getView().getControl("billlistap");
        ListSelectedRowCollection selectedRows = grid.getSelectedRows();
        // On the first pass "deleteSure" is blank, so only a confirmation is shown. The real
        // delete runs on the pass invoked from confirmCallBack.
        if ("deleteversion".equals(operateKey)){
            String deleteSure = this.getPageCache().get("deleteSure");
            if(StringUtils.isBlank(deleteSure)){
                // Only the first selected row is named in the confirmation text.
                ListSelectedRow listSelectedRow = selectedRows.get(0);
                String versionNumber = listSelectedRow.getNumber();
                ConfirmCallBackListener confirmCallBacks = new ConfirmCallBackListener("deleteVersionConfirm");
                this.getView().showConfirm(String.format(ResManager.loadKDString("确认删除 %s 版本的数据？删除后无法恢复。","VersionListPlugin_1","bd-mpdm-gantt"), versionNumber) , MessageBoxOptions.YesNo, ConfirmTypes.Default, confirmCallBacks);
                // Cancelling here stops the delete until the user answers Yes.
                args.setCancel(true);
            }else {
                // The second pass clears the flag, so the next delete click asks again.
                this.getPageCache().put("deleteSure",null);
            }
        }

    }

    @Override
    public void afterDoOperation(AfterDoOperationEventArgs args) {
        super.afterDoOperation(args);
        String operateKey = args.getOperateKey();
        if("deleteversion".equals(operateKey)) {
            // The list is refreshed whatever the outcome, before any logging decision.
            BillList billList = this.getControl("billlistap");
            billList.refresh();
            String billFormId = (String)this.getView().getFormShowParameter().getCustomParam("billFormTag");
            String entityCond = (String)this.getView().getFormShowParameter().getCustomParam("entityCond");
            // With no billFormTag, a log is written only for the "pmpd_resourceplan" entity, which
            // is logged under "pmpd_resourceplan_bench". Any other entity returns without a log.
            if(StringUtils.isBlank(billFormId)){
                if(!StringUtils.equals("pmpd_resourceplan",entityCond)){
                    return;
                }else {
                    billFormId = "pmpd_resourceplan_bench";
                }

            }
            ValidateResultCollection validateResult = args.getOperationResult().getValidateResult();
            // Bill numbers are joined with commas, so "V1" and "V2" become "V1,V2". An empty
            // result leaves billNo null.
            Collection<String> values = args.getOperationResult().getBillNos().values();
            String billNo = null;
            if(!CollectionUtils.isEmpty(values)){
                billNo = String.join(",", values);
            }
            GanttLogModel ganttLogModel = new GanttLogModel("mpdm_gantt_version",billNo,null,null);
            //业务类型
            ganttLogModel.setBillFormId(billFormId);
            //功能
            ganttLogModel.setNumber("deleteversion");
            ganttLogModel.setName(ResManager.loadKDString("删除版本","VersionListPlugin_2","bd-mpdm-gantt"));
            // On a failed validation the result is set to "0" and every error message of every
            // validation error is appended, each followed by CRLF.
            if(!validateResult.isSuccess()){
                ganttLogModel.setResult("0");
                StringBuilder stringBuilder = new StringBuilder();
                List<ValidateResult> validateErrors = validateResult.getValidateErrors();
                for (ValidateResult validateError : validateErrors) {
                    List<OperateErrorInfo> allErrorInfo = validateError.getAllErrorInfo();
                    for (OperateErrorInfo operateErrorInfo : allErrorInfo) {
                        stringBuilder.append(operateErrorInfo.getMessage());
                        stringBuilder.append("\r\n");
                    }
                }
                ganttLogModel.setFailCause(stringBuilder.toString());
            }
            GanttLogUtils.saveLog(ganttLogModel);
        }
    }

    @Override
    public void confirmCallBack(MessageBoxClosedEvent messageBoxClosedEvent) {
        super.confirmCallBack(messageBoxClosedEvent);
        String callBackId = messageBoxClosedEvent.getCallBackId();
        MessageBoxResult result = messageBoxClosedEvent.getResult();
        // Only a Yes answer sets the flag and runs the operation again. Any other answer leaves
        // the flag blank, so nothing is deleted.
        if("deleteVersionConfirm".equals(callBackId)&&result==MessageBoxResult.Yes){
            this.getPageCache().put("deleteSure","true");
            this.getView().invokeOperation("deleteversion");
        }
    }
}
