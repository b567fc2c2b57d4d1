/*
 * Checks how confirm and close callbacks reach a command registered under the callback id, and
 * what happens when a locked bill is refused. The command records each callback event in the
 * static CALLS list, which setUp clears after reset. Only a Yes answer reaches the command's
 * confirmCallBack, and closing the child form reaches its closedCallBack. Answering No to the
 * locked-bill confirm must show nothing and leave no cached showForm entry. tearDown releases the
 * lock that test takes on 101.
 */
package kd.bd.mpdm.formplugin.gantt.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bd.mpdm.common.gantt.ganttevent.itf.AbstractGanttCommand;
import kd.bd.mpdm.common.gantt.ganttevent.itf.IGanttCommandClosedCallBack;
import kd.bd.mpdm.common.gantt.ganttevent.itf.IGanttCommandConfirmCallBack;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttCommandContext;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttEventSingleton;
import kd.bd.mpdm.common.gantt.util.GanttCacheUtils;
import kd.bd.mpdm.formplugin.gantt.GanttTestSupport;
import kd.bos.form.CloseCallBack;
import kd.bos.form.ConfirmCallBackListener;
import kd.bos.form.ConfirmTypes;
import kd.bos.form.FormShowParameter;
import kd.bos.form.MessageBoxOptions;
import kd.bos.form.MessageBoxResult;
import kd.bos.form.events.ClosedCallBackEvent;
import kd.bos.form.events.MessageBoxClosedEvent;
import kd.bos.form.operate.MutexHelper;
import kd.bos.mvc.list.ListView;

/** 确认框与关闭回调：交给回调标识下注册的命令，或按"是"打开缓存的页面 */
public class GanttCallBackTest {

    /**
     * The list is static because the command is registered by class name, so the test never holds
     * the instance that receives the events.
     */
    private static final List<EventObject> CALLS = new ArrayList<>();

    /** 另一应用注册的命令：弹出确认框、打开子页面，回调标识为事件名 */
    public static class CallBackCommand extends AbstractGanttCommand
            implements IGanttCommandConfirmCallBack, IGanttCommandClosedCallBack {
        @Override
        public void execute(GanttCommandContext ctx) {
            // The command name doubles as the callback id, so the page can route the answer back
            // to this registered command.
            ctx.getView().showConfirm("继续？", MessageBoxOptions.YesNo, ConfirmTypes.Default,
                    new ConfirmCallBackListener(ctx.getCommandName(), ctx.getPlugin()));
            FormShowParameter child = new FormShowParameter();
            child.setFormId("pmpd_child");
            // The close callback uses the same id as the confirm, so closing the child reaches
            // closedCallBack.
            child.setCloseCallBack(new CloseCallBack(ctx.getPlugin(), ctx.getCommandName()));
            ctx.getView().showForm(child);
        }

        @Override
        public void confirmCallBack(MessageBoxClosedEvent event) {
            CALLS.add(event);
        }

        @Override
        public void closedCallBack(ClosedCallBackEvent event) {
            CALLS.add(event);
        }

        @Override
        public String getCommondNumber() {
            return "testcb";
        }

        @Override
        public String getCommondName() {
            return "回调命令";
        }
    }

    @BeforeEach
    public void setUp() {
        GanttTestSupport.reset();
        CALLS.clear();
    }

    @AfterEach
    public void tearDown() {
        MutexHelper.release("pmpd_resourceplan", "modify", "101");
    }

    @Test
    public void registeredCommandGetsTheYesAndTheClose() {
        ListView page = GanttTestSupport.openGanttPage(GanttTestSupport.LIST);
        // The command is registered under the event name testcb for BILL_FORM_ID after the page is
        // open, and before the event is fired.
        GanttEventSingleton.getSingleInstance().registerEventCommand("testcb", GanttTestSupport.BILL_FORM_ID,
                CallBackCommand.class.getName());
        page.customEvent("ganttctl", "testcb", "{}");
        // A No answer must not reach the command, so CALLS stays empty.
        page.answerConfirm(MessageBoxResult.No);
        assertTrue(CALLS.isEmpty());
        page.customEvent("ganttctl", "testcb", "{}");
        // The second run is answered Yes, and that single event is recorded with callback id
        // testcb.
        page.answerConfirm(MessageBoxResult.Yes);
        assertEquals(1, CALLS.size());
        assertEquals("testcb", ((MessageBoxClosedEvent) CALLS.get(0)).getCallBackId());

        // The first shown child is closed with "ok". Its event is recorded at index 1, after the
        // confirm event.
        page.closeChild(page.getShownForms().get(0), "ok");
        ClosedCallBackEvent closed = (ClosedCallBackEvent) CALLS.get(1);
        assertEquals("ok", closed.getReturnData());
        // The event must carry the list page itself as its view.
        assertSame(page, closed.getView());
    }

    @Test
    public void lockedBillIsDroppedOnNo() {
        ListView page = GanttTestSupport.openGanttPage(GanttTestSupport.LIST);
        // Another user holds the modify lock on 101, so the bar click ends in a confirm.
        MutexHelper.lockBy("pmpd_resourceplan", 101L, "modify", "user9");
        page.customEvent("ganttctl", "barClickGtList", "{\"objId\":\"101\",\"metaKey\":\"pmpd_resourceplan\"}");
        page.answerConfirm(MessageBoxResult.No);
        assertTrue(page.getShownForms().isEmpty());
        // Answering No must also clear the form that was waiting in the page cache under showForm.
        assertNull(GanttCacheUtils.getCacheBigObject(page.getPageId(), "showForm"));
    }
}
