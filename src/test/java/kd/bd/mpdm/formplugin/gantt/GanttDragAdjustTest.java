/*
 * Tests how dragTask and adjustTask events from the Gantt control are routed to a registered
 * command. A bar from the first search is sent as the event's item, and each outcome is read from
 * the tip notices and from the mpdm_gantteventlog rows. MoveBar is the command registered for the
 * task entity and bill form. It checks the bar's dates against the filter range and records the
 * moved object id. Registrations live in GanttBigObjectCache under the singleton's class name, not
 * under a page, so they are removed before each test.
 */
package kd.bd.mpdm.formplugin.gantt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import kd.bd.mpdm.common.gantt.ganttevent.itf.AbstractGanttCommand;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttCommandContext;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttTaskModel;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttTaskMoveSingleton;
import kd.bd.mpdm.common.gantt.util.GanttBigObjectCache;
import kd.bd.mpdm.common.gantt.util.GanttCommandUtils;
import kd.bd.mpdm.common.gantt.util.GanttUtils;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.mvc.list.ListView;
import kd.bos.servicehelper.QueryServiceHelper;

class GanttDragAdjustTest {

    /**
     * Expected tip and fail cause when no command is found. The second send shows this also
     * happens after registration while the bar's starttimeToField and endtimeToField are not the
     * entry_repair section times.
     */
    private static final String NO_CLASS = "注册实体拖拽类。";
    private static final String OUT_OF_RANGE = "横道不可拖拽至时间范围外。";

    /** Another app's move command: refuses a bar outside the filter range, else logs the move. */
    public static class MoveBar extends AbstractGanttCommand {
        @Override
        public void execute(GanttCommandContext ctx) {
            GanttTaskModel bar = GanttUtils.getGanttTaskModel(JSON.parseObject(ctx.geteArgs()).getString("item"));
            // The result of judgeCanDrag is stored in errorMsg, and the log shows it as failcause
            // with result 0. The description is set even then, as the last expected log rows show.
            errorMsg = GanttCommandUtils.judgeCanDrag(ctx, bar.getGanttType(), bar.getGanttType(), bar.getStartDate(),
                    bar.getEndDate());
            ganttLogModel.setDescription("moved " + bar.getObjId());
        }

        @Override
        public String getCommondNumber() {
            return "moveBar";
        }

        @Override
        public String getCommondName() {
            return "move";
        }
    }

    private ListView page;
    private JSONObject bar;

    @BeforeEach
    void setUp() {
        GanttTestSupport.reset();
        // Without these removals, a registration made in one test would still be there in the
        // next.
        GanttBigObjectCache.remove(GanttTaskMoveSingleton.class.getSimpleName(), "registerDragCommand");
        GanttBigObjectCache.remove(GanttTaskMoveSingleton.class.getSimpleName(), "registerAdjustCommand");
        page = GanttTestSupport.openGanttPage(GanttTestSupport.LIST);
        GanttTestSupport.search(page);
        // The first bar of the task chart; the logged descriptions show its objId is 101.
        bar = GanttTestSupport.lastChart(page, "ganttctl").getJSONObject("pageData").getJSONArray("taskDataList")
                .getJSONObject(0);
    }

    @Test
    void dragGoesToTheRegisteredCommand() {
        // Sent before any registration, this gives the first NO_CLASS tip and log row.
        send("dragTask", bar);
        GanttTaskMoveSingleton.getSingleInstance().registerDragCommand(GanttTestSupport.TASK_ENTITY,
                GanttTestSupport.BILL_FORM_ID, MoveBar.class.getName());
        // a resource plan bar not on the repair section times
        send("dragTask", bar);
        bar.put("starttimeToField", "entry_repair.sectionstarttime");
        bar.put("endtimeToField", "entry_repair.sectionendtime");
        send("dragTask", bar);
        // moved past the end of the filter range
        bar.put("startDate", GanttTestSupport.TO.getTime());
        // The bar runs from TO, the end of the filter range, to one hour (3600000 ms) later, so it
        // lies past the range.
        bar.put("endDate", GanttTestSupport.TO.getTime() + 3600000L);
        send("dragTask", bar);

        // Tips come only from refused sends: four drags give three tips, because the third one
        // succeeded.
        assertEquals(Arrays.asList(NO_CLASS, NO_CLASS, OUT_OF_RANGE), page.getNotices("tip"));
        assertNull(GanttTestSupport.lastChart(page, "ganttctl"));
        // Each log entry reads number|result|failcause|description. Result 1 with a null fail
        // cause is the accepted move.
        assertEquals(Arrays.asList("dragTask|0|" + NO_CLASS + "|null", "dragTask|0|" + NO_CLASS + "|null",
                "dragTask|1|null|moved 101", "dragTask|0|" + OUT_OF_RANGE + "|moved 101"), logs());
    }

    @Test
    void adjustGoesToTheRegisteredCommand() {
        send("adjustTask", bar);
        GanttTaskMoveSingleton.getSingleInstance().registerAdjustCommand(GanttTestSupport.TASK_ENTITY,
                GanttTestSupport.BILL_FORM_ID, MoveBar.class.getName());
        send("adjustTask", bar);
        // ends before the filter range starts: handed over as a drag is, the command refuses it
        bar.put("startDate", GanttTestSupport.FROM.getTime() - 7200000L);
        bar.put("endDate", GanttTestSupport.FROM.getTime() - 3600000L);
        send("adjustTask", bar);

        assertEquals(Arrays.asList(NO_CLASS, OUT_OF_RANGE), page.getNotices("tip"));
        assertEquals(Arrays.asList("adjustTask|0|" + NO_CLASS + "|null", "adjustTask|1|null|moved 101",
                "adjustTask|0|" + OUT_OF_RANGE + "|moved 101"), logs());
    }

    /**
     * The bar is wrapped under the key item, which is where MoveBar reads it with
     * getString("item").
     */
    private void send(String event, JSONObject item) {
        JSONObject args = new JSONObject();
        args.put("item", item);
        page.customEvent("ganttctl", event, args.toJSONString());
    }

    /** number|result|failcause|description of the event log, in order. */
    private static List<String> logs() {
        // The assertions compare this list in order against the sequence of sends.
        List<String> out = new java.util.ArrayList<>();
        for (DynamicObject log : QueryServiceHelper.query("mpdm_gantteventlog", "number,result,failcause,description",
                null)) {
            out.add(log.getString("number") + "|" + log.getString("result") + "|" + log.getString("failcause") + "|"
                    + log.getString("description"));
        }
        return out;
    }
}
