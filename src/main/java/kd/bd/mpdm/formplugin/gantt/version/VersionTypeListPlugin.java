/*
 * Maintains the list of gantt version types and the "default" flag each one carries for its
 * applicable page ("orgpage"). Setting a default is checked in two steps: beforeDoOperation
 * requires exactly one selected row, and afterDoOperation requires that row to be audited, enabled
 * and not already default. It then either saves the flag directly or asks before replacing the
 * existing defaults. Audit and enable check the selected defaults first. If another usable default
 * already exists on the same page, the user confirms, the defaults are adjusted, and the same
 * operation is invoked again with the page-cache flag "confirmOperate" set so the checks are
 * skipped. The page cache carries ids and the operation key between the request that asks and the
 * one that answers.
 */
package kd.bd.mpdm.formplugin.gantt.version;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.datamodel.ListSelectedRow;
import kd.bos.entity.datamodel.ListSelectedRowCollection;
import kd.bos.form.ConfirmCallBackListener;
import kd.bos.form.ConfirmTypes;
import kd.bos.form.MessageBoxOptions;
import kd.bos.form.MessageBoxResult;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.events.MessageBoxClosedEvent;
import kd.bos.form.operate.FormOperate;
import kd.bos.list.BillList;
import kd.bos.list.plugin.AbstractListPlugin;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;

/**
 * 版本类型列表插件
 */
public class VersionTypeListPlugin extends AbstractListPlugin {
    /**
     * Operation keys and page-cache keys used across the handlers. DEFAULT is the name of the
     * default-flag field on the version type.
     */
    private static final String BTN_DEFAULT = "setdefault";
    private static final String BTN_AUDIT = "audit";
    private static final String BTN_ENABLE = "enable";
    private static final String ISDEFAULTID = "isDefaultId";
    private static final String NEEDCHANGEENTITY = "needChangeEntity";
    private static final String DEFAULT ="default";

    @Override
    public void initialize() {
        // Records the current request's organization id in the page cache under "createOrg" when
        // the list starts.
        Long orgId = RequestContext.get().getOrgId();
        this.getPageCache().put("createOrg",String.valueOf(orgId));
    }



    @Override
    public void beforeDoOperation(BeforeDoOperationEventArgs args){
        super.beforeDoOperation(args);
        FormOperate formOperate = (FormOperate) args.getSource();
        String operateKey = formOperate.getOperateKey();
        BillList grid = this.getView().getControl("billlistap");
        ListSelectedRowCollection selectedRows = grid.getSelectedRows();
        // The default is only set in afterDoOperation, so here the operation is cancelled unless
        // exactly one row is selected.
        if (BTN_DEFAULT.equals(operateKey)){
            //非单选，请选择一行数据设置默认版本类型
            if(selectedRows.size() != 1){
                this.getView().showTipNotification(ResManager.loadKDString("请选择一行数据设置默认版本。","VersionTypeListPlugin_0","bd-mpdm-gantt"));
                args.setCancel(true);
                return;
            }

        }else if(BTN_AUDIT.equals(operateKey) || BTN_ENABLE.equals(operateKey)){
            // "confirmOperate" is set only by confirmCallBack just before it invokes the operation
            // again. When present, the checks below are skipped and the operation runs.
            String confirmOperate = this.getPageCache().get("confirmOperate");
            //不为确认操作
            if(StringUtils.isBlank(confirmOperate)) {
                // Collects the selected primary keys and loads those version types with their
                // default, page, status and enable fields.
                List<Object> idlist = new ArrayList<>(selectedRows.size());
                for(int i = 0;i<selectedRows.size();i++){
                    idlist.add(selectedRows.get(i).getPrimaryKeyValue());
                }
                DynamicObject[] versionTypes = BusinessDataServiceHelper.load("mpdm_gantt_versiontype",
                        "id,default,orgpage,status,enable",new QFilter[]{new QFilter("id","in",idlist)});
                // Keeps only the selected rows whose default flag is true. Non-default rows never
                // stop audit or enable.
                List<DynamicObject> defaultList = Arrays.stream(versionTypes).filter(x -> x.getBoolean(DEFAULT)).collect(Collectors.toList());

                //直接提示的情况：
                if (defaultList.size() > 1) {
                    //选择默认版本类型大于一
                    if (BTN_AUDIT.equals(formOperate.getOperateKey())) {
                        this.getView().showTipNotification(ResManager.loadKDString("禁止同时审核多个默认版本类型。", "VersionTypeListPlugin_1", "bd-mpdm-gantt"));
                    }else{
                        this.getView().showTipNotification(ResManager.loadKDString("只能启用一个默认版本类型。", "VersionTypeListPlugin_2", "bd-mpdm-gantt"));
                    }
                    args.setCancel(true);
                }else if(defaultList.size() == 1){
                    DynamicObject dynamicObject = defaultList.get(0);
                    // A status of "C" is treated as already audited and an enable value of "1" as
                    // already enabled. Either case cancels with a tip.
                    if (BTN_AUDIT.equals(operateKey) && "C".equals(dynamicObject.getString("status"))) {
                        //单据已审核，无需再次审核
                        this.getView().showTipNotification(ResManager.loadKDString("数据已审核，无需再次审核。","VersionTypeListPlugin_3","bd-mpdm-gantt"));
                        args.setCancel(true);
                        return;
                    }else if(BTN_ENABLE.equals(operateKey) && "1".equals(dynamicObject.getString("enable"))){
                        //启用状态，无需再次启用

                        this.getView().showTipNotification(ResManager.loadKDString("数据已可用。","VersionTypeListPlugin_4","bd-mpdm-gantt"));
                        args.setCancel(true);
                        return;
                    }

                    // The lookup cannot return the selected row itself. For audit its status is
                    // not yet "C", and for enable its enable value is not yet "1", and both are
                    // required by the query.
                    DynamicObject[] activeDefaults = queryEnableDefaultTypes(dynamicObject.getString("orgpage.id"));
                    //存在可用默认
                    if(activeDefaults.length>0){
                        // The row id and its page id go into the cache because confirmCallBack
                        // runs in a later request and reads them there.
                        this.getPageCache().put(ISDEFAULTID,dynamicObject.getPkValue().toString());
                        this.getPageCache().put(NEEDCHANGEENTITY,dynamicObject.getString("orgpage.id"));
                        ConfirmCallBackListener confirmCallBacks = new ConfirmCallBackListener("submintOrEnable");
                        this.getView().showConfirm(
                                ResManager.loadKDString("已存在该适用页面的默认版本类型。是否确定需要设置新的默认版本类型？", "VersionTypeListPlugin_5", "bd-mpdm-gantt") ,
                                MessageBoxOptions.YesNo, ConfirmTypes.Default, confirmCallBacks);
                        args.setCancel(true);
                        // The operation key is stored so confirmCallBack can invoke the same audit
                        // or enable again.
                        this.getPageCache().put("operateKey",operateKey);
                    }
                }
            }
            // This runs on every audit or enable pass, so a flag set by the callback is used once.
            // Operations with no selected defaults, or with no usable default on the page, go
            // ahead here without a question.
            this.getPageCache().put("confirmOperate",null);

        }
    }

    @Override
    public void afterDoOperation(AfterDoOperationEventArgs args){
        super.afterDoOperation(args);
        String operateKey = args.getOperateKey();
        // The checks run in order: the row must be audited ("C"), then not disabled ("0"), then
        // not already default. Each failure shows a tip and leaves the data unchanged.
        if (BTN_DEFAULT.equals(operateKey)){
            BillList grid = this.getView().getControl("billlistap");
            ListSelectedRowCollection selectedRows = grid.getSelectedRows();
            //单选，取第一行
            ListSelectedRow listSelectedRow = selectedRows.get(0);
            // The primary key is unboxed to a primitive long, so it must be a Long.
            long versionTypeId = (long) listSelectedRow.getPrimaryKeyValue();
            DynamicObject thisVersion = BusinessDataServiceHelper.loadSingle(versionTypeId, "mpdm_gantt_versiontype", "id,default,status,enable,number,orgpage");
            String billStatus = thisVersion.getString("status");
            if(!"C".equals(billStatus)){
                this.getView().showTipNotification(
                        String.format(ResManager.loadKDString("%s版本类型编码为非审核状态，无法设置为默认版本类型。","VersionTypeListPlugin_6","bd-mpdm-gantt"), listSelectedRow.getNumber()));
                return ;
            }
            String enable = thisVersion.getString("enable");
            if("0".equals(enable)){
                this.getView().showTipNotification(
                        String.format(ResManager.loadKDString("%s版本类型编码已禁用，无法设置为默认版本类型。","VersionTypeListPlugin_7","bd-mpdm-gantt"), listSelectedRow.getNumber()));
                return ;
            }
            boolean isDefault = thisVersion.getBoolean(DEFAULT);
            if(isDefault){
                this.getView().showTipNotification(
                        String.format(ResManager.loadKDString("版本类型:%s已是默认版本类型,请勿重复操作。","VersionTypeListPlugin_8","bd-mpdm-gantt"), thisVersion.getString("number")));
                return ;
            }
            DynamicObject[] activeDefaults = queryEnableDefaultTypes(thisVersion.getString("orgpage.id"));
            //不存在可用默认
            if(activeDefaults.length<=0){
                thisVersion.set(DEFAULT,"1");
                SaveServiceHelper.update(thisVersion);
                this.getView().showSuccessNotification(ResManager.loadKDString("默认版本类型已成功设置。","VersionTypeListPlugin_9","bd-mpdm-gantt"));
            }else {
                //存在可用默认
                ConfirmCallBackListener confirmCallBacks = new ConfirmCallBackListener("confirm");

                this.getView().showConfirm(
                        String.format(ResManager.loadKDString("已存在该适用页面的默认版本类型。是否确定需要设置新的默认版本类型？","VersionTypeListPlugin_5","bd-mpdm-gantt")),
                        MessageBoxOptions.YesNo, ConfirmTypes.Default, confirmCallBacks);

            }

        }
        // The list is refreshed after every operation, not only setdefault.
        BillList billList = this.getControl("billlistap");
        billList.refresh();
    }

    @Override
    public void confirmCallBack(MessageBoxClosedEvent messageBoxClosedEvent){
        super.confirmCallBack(messageBoxClosedEvent);
        String callBackId = messageBoxClosedEvent.getCallBackId();
        MessageBoxResult result = messageBoxClosedEvent.getResult();
        // The selected row is read again here because nothing was cached for this callback. The
        // single-row check in beforeDoOperation is what makes the first row the right one.
        if ("confirm".equals(callBackId)) {
            if (result == MessageBoxResult.Yes) {
                BillList grid = this.getView().getControl("billlistap");
                ListSelectedRowCollection selectedRows = grid.getSelectedRows();
                //单选，取第一行
                ListSelectedRow listSelectedRow = selectedRows.get(0);
                long versionTypeId = (long) listSelectedRow.getPrimaryKeyValue();
                DynamicObject thisVersion = BusinessDataServiceHelper.loadSingle(versionTypeId, "mpdm_gantt_versiontype", "id,default,status,enable,number,orgpage");
                DynamicObject[] activeDefaults = queryEnableDefaultTypes(thisVersion.getString("orgpage.id"));
                // The new default is saved before the old ones are cleared. activeDefaults was loaded first,
                // so it still holds only the previous defaults and does not reset this one.
                thisVersion.set(DEFAULT,"1");
                SaveServiceHelper.update(thisVersion);
                for(DynamicObject dynamicObject : activeDefaults){
                    dynamicObject.set(DEFAULT,"0");
                }
                // The cleared previous defaults are saved together in one update call.
                SaveServiceHelper.update(activeDefaults);
                this.getView().showSuccessNotification(ResManager.loadKDString("默认版本类型已设置成功。","VersionTypeListPlugin_10","bd-mpdm-gantt"));
                BillList billList = this.getControl("billlistap");
                billList.refresh();
            }
        }else if("submintOrEnable".equals(callBackId)){
            if (result == MessageBoxResult.Yes) {
                // Yes: the existing defaults on the cached page are cleared, so after the audit or
                // enable the selected row is that page's only usable default.
                String needChangeEntity = this.getPageCache().get(NEEDCHANGEENTITY);
                DynamicObject[] activeDefaults = queryEnableDefaultTypes(needChangeEntity);
                for(DynamicObject dynamicObject : activeDefaults){
                    dynamicObject.set(DEFAULT,"0");
                }
                SaveServiceHelper.update(activeDefaults);

            }else{
                // No: the selected row loses its default flag instead, so it is audited or enabled
                // as an ordinary version type.
                String isDefaultId = this.getPageCache().get(ISDEFAULTID);
                DynamicObject versionType = BusinessDataServiceHelper.loadSingle(isDefaultId, "mpdm_gantt_versiontype");
                versionType.set(DEFAULT,"0");
                SaveServiceHelper.update(versionType);

            }
            // Either answer sets the flag and invokes the cached operation again.
            // beforeDoOperation then skips its checks and clears the flag.
            this.getPageCache().put("confirmOperate","true");
            String operateKey = this.getPageCache().get("operateKey");

            this.getView().invokeOperation(operateKey);
        }
    }




    /**
     * Returns the version types on the given page that are default, enabled and audited, using
     * "1", "1" and "C" as the stored values. An empty array means the page has no usable default.
     */
    private DynamicObject[] queryEnableDefaultTypes(String entityId){
        QFilter[] qfilter = new QFilter[]{
                new QFilter(DEFAULT,"=","1"),
                new QFilter("enable","=","1"),
                new QFilter("status", "=", "C"),
                new QFilter("orgpage","=",entityId)
        };

        return BusinessDataServiceHelper.load("mpdm_gantt_versiontype", "id,name,number,status,enable,default,orgpage", qfilter);

    }

}
