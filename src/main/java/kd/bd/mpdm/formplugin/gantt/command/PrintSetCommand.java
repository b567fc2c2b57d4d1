/*
 * Opens the print-setting dialog and stores what it returns. execute shows mpdm_gantt_printsetting
 * modally with the bill form id and the current saved settings, and registers a 'printset' close
 * callback on the hosting plugin. closedCallBack normalizes the returned map and saves it as JSON
 * in the user's settings. getPrintSetting reads that same entry back, and PrintTaskCommand also
 * uses it to decide whether printing may start.
 */
package kd.bd.mpdm.formplugin.gantt.command;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Map;

import kd.bd.mpdm.common.gantt.ganttevent.itf.AbstractGanttCommand;
import kd.bd.mpdm.common.gantt.ganttevent.itf.IGanttCommandClosedCallBack;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttCommandContext;
import kd.bos.bill.OperationStatus;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.form.CloseCallBack;
import kd.bos.form.FormShowParameter;
import kd.bos.form.ShowType;
import kd.bos.form.events.ClosedCallBackEvent;
import kd.bos.mvc.list.ListView;
import kd.bos.servicehelper.user.UserConfigServiceHelper;

/**
 * 打印设置：打开设置弹窗，关闭时保存当前用户该单据的打印设置
 */
public class PrintSetCommand extends AbstractGanttCommand implements IGanttCommandClosedCallBack {

    /**
     * Print settings are kept per user under "<billFormId>_printsetting", the key
     * SendPrintInfokCommand reads.
     */
    private static final String PRINT_SETTING_SUFFIX = "_printsetting";

    @Override
    public void execute(GanttCommandContext gtctx) {
        ListView view = (ListView)gtctx.getView();
        FormShowParameter showParameter = new FormShowParameter();
        showParameter.setFormId("mpdm_gantt_printsetting");
        showParameter.setStatus(OperationStatus.EDIT);
        showParameter.getOpenStyle().setShowType(ShowType.Modal);
        // The callback's action id 'printset' is the same text as getCommondNumber.
        showParameter.setCloseCallBack(new CloseCallBack(gtctx.getPlugin(), "printset"));
        //弹窗根据单据标识与当前设置显示默认值
        showParameter.setCustomParam("billFormId", view.getBillFormId());
        // This is null when nothing has been saved yet, and the dialog then leaves its fields
        // empty.
        showParameter.setCustomParam("printsetting", getPrintSetting(view));
        view.showForm(showParameter);
    }

    @Override
    public void closedCallBack(ClosedCallBackEvent closedCallBackEvent) {
        Object returnData = closedCallBackEvent.getReturnData();
        // Closing the dialog without confirming returns nothing, and the saved settings stay.
        if (!(returnData instanceof Map)) {
            return;
        }
        // The returned map is copied, so the normalizing puts below leave the dialog's own map
        // unchanged.
        Map<String, Object> printSetting = new HashMap<>((Map<String, Object>)returnData);
        // SendPrintInfokCommand casts compratio to BigDecimal and printpage to Integer after the
        // JSON round trip, so they are stored as a two-decimal number and a whole number.
        Object compratio = printSetting.get("compratio");
        if (compratio != null) {
            // Example: a ratio returned as 0.855 is saved as 0.86 under HALF_UP. Going through the
            // string keeps the digits the value prints with.
            printSetting.put("compratio", new BigDecimal(compratio.toString()).setScale(2, RoundingMode.HALF_UP));
        }
        Object printpage = printSetting.get("printpage");
        if (printpage != null) {
            // The value's text must be a whole number such as 3; text such as 3.0 makes
            // Integer.valueOf throw NumberFormatException.
            printSetting.put("printpage", Integer.valueOf(printpage.toString()));
        }
        ListView view = (ListView)closedCallBackEvent.getView();
        // The entry is saved per user and per bill form, so each list keeps its own print
        // settings.
        UserConfigServiceHelper.setSetting(RequestContext.get().getCurrUserId(),
                view.getBillFormId().concat(PRINT_SETTING_SUFFIX), SerializationUtils.toJsonString(printSetting));
    }

    /**
     * 获取当前用户该单据的打印设置，未设置时为null
     */
    static Map<String, Object> getPrintSetting(ListView view) {
        String settingData = UserConfigServiceHelper.getSetting(RequestContext.get().getCurrUserId(),
                view.getBillFormId().concat(PRINT_SETTING_SUFFIX));
        // A blank or missing entry counts as not set.
        if (StringUtils.isNotBlank(settingData)) {
            return SerializationUtils.fromJsonString(settingData, Map.class);
        }
        return null;
    }

    @Override
    public String getCommondName() {
        return ResManager.loadKDString("打印设置", "PrintSetCommand_0", "bd-mpdm-gantt");
    }

    @Override
    public String getCommondNumber() {
        return "printset";
    }
}
