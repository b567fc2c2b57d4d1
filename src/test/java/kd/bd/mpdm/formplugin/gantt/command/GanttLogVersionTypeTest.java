/*
 * Checks the event log and version type buttons. A command registered for this bill form that
 * throws is reported as a tip and logged with result "0" and its message. The event log button
 * opens the log list filtered to this bill form, and the test reads the logs back through that
 * filter. The version type button shows an error and opens nothing until the user holds the query
 * permission.
 */
package kd.bd.mpdm.formplugin.gantt.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bd.mpdm.common.gantt.ganttevent.itf.AbstractGanttCommand;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttCommandContext;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttEventSingleton;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttLogModel;
import kd.bd.mpdm.common.gantt.util.GanttLogUtils;
import kd.bd.mpdm.formplugin.gantt.GanttTestSupport;
import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.exception.KDBizException;
import kd.bos.form.ShowType;
import kd.bos.list.ListShowParameter;
import kd.bos.mvc.list.ListView;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.permission.PermissionServiceHelper;

/** 事件日志按钮（本单据的日志列表）与版本类型配置按钮（权限校验） */
public class GanttLogVersionTypeTest {

    /** 另一应用为本单据注册的命令，执行失败 */
    public static class FailCommand extends AbstractGanttCommand {
        @Override
        public void execute(GanttCommandContext ctx) {
            // The message of this exception is expected both as the tip notice and as the log's
            // failcause.
            throw new KDBizException("计划已关闭");
        }

        @Override
        public String getCommondNumber() {
            return "failcmd";
        }

        @Override
        public String getCommondName() {
            return "失败命令";
        }
    }

    @BeforeEach
    public void setUp() {
        GanttTestSupport.reset();
    }

    @Test
    public void eventLogListsTheCommandLogsOfThisBillForm() {
        ListView page = GanttTestSupport.openGanttPage(GanttTestSupport.LIST);
        // A log for another bill form, using the same number as the log button, must be kept out
        // by the list filter.
        GanttLogModel other = new GanttLogModel();
        other.setNumber("tbllog");
        other.setBillFormId("other_bill");
        GanttLogUtils.saveLog(other);
        GanttEventSingleton.getSingleInstance().registerEventCommand("failcmd", GanttTestSupport.BILL_FORM_ID,
                FailCommand.class.getName());
        page.customEvent("ganttctl", "failcmd", "{}");
        // The failure is shown as a tip notice with the exception message.
        assertEquals(Collections.singletonList("计划已关闭"), page.getNotices("tip"));
        // Clicking showset is itself logged, under the name 显示设置.
        page.click("showset");
        page.click("tbllog");

        // Index 1, because the showset click shows a form before the log list.
        ListShowParameter shown = (ListShowParameter) page.getShownForms().get(1);
        assertEquals("mpdm_gantteventlog", shown.getBillFormId());
        assertEquals(OperationStatus.EDIT, shown.getStatus());
        assertEquals(ShowType.MainNewTabPage, shown.getOpenStyle().getShowType());
        Map<String, DynamicObject> logs = new HashMap<>();
        // The rows are queried with the list's own filter. Every row must belong to BILL_FORM_ID,
        // so the other bill form's tbllog is never counted. The map keeps one log per number.
        for (DynamicObject log : QueryServiceHelper.query("mpdm_gantteventlog", "number,name,result,failcause,billform",
                new QFilter[] { shown.getListFilterParameter().getFilter() })) {
            assertEquals(GanttTestSupport.BILL_FORM_ID, log.getString("billform"));
            logs.put(log.getString("number"), log);
        }
        DynamicObject fail = logs.get("failcmd");
        assertEquals("失败命令", fail.getString("name"));
        // Result "0" marks the failed command; the successful button log below has "1".
        assertEquals("0", fail.getString("result"));
        assertEquals("计划已关闭", fail.getString("failcause"));
        assertEquals("显示设置", logs.get("showset").getString("name"));
        DynamicObject open = logs.get("tbllog");
        assertEquals("触发事件日志", open.getString("name"));
        // The click that opens the log list is itself logged as a success.
        assertEquals("1", open.getString("result"));
    }

    @Test
    public void versionTypeListNeedsTheQueryPermission() {
        ListView page = GanttTestSupport.openGanttPage(GanttTestSupport.LIST);
        page.click("tblversiontype");
        // Without a grant, the user gets this error notice and no list is opened.
        assertEquals(Collections.singletonList("无“版本类型配置”的“查询”权限，请联系管理员。"), page.getNotices("error"));
        assertTrue(page.getShownForms().isEmpty());

        // The grant is for user 1, the user that reset sets.
        PermissionServiceHelper.grant(1L, "mpdm_gantt_versiontype", "47150e89000000ac");
        page.click("tblversiontype");
        ListShowParameter shown = (ListShowParameter) page.getShownForms().get(0);
        assertEquals("mpdm_gantt_versiontype", shown.getBillFormId());
        assertEquals(ShowType.MainNewTabPage, shown.getOpenStyle().getShowType());
    }
}
