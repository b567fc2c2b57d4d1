/*
 * Checks the time scale, zoom, timeline row and vertical text settings. Each change, from a
 * toolbar item or from the verticalshow field, rebuilds the viewSchem of both charts on the multi
 * page. setUp opens that page and runs the default search, so each test starts with both charts
 * sent once. Choosing the value already in use sends nothing, and the item for the current value
 * is disabled. Settings are saved in user config under BILL_FORM_ID plus _pageShowSetConfig.
 * tearDown removes the time scale command that one test registers.
 */
package kd.bd.mpdm.formplugin.gantt.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import kd.bd.mpdm.common.gantt.ganttevent.itf.AbstractGanttCommand;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttCommandContext;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttCustomSingleton;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttPageShowModel;
import kd.bd.mpdm.common.gantt.util.GanttBigObjectCache;
import kd.bd.mpdm.formplugin.gantt.GanttTestSupport;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.ext.form.control.CustomControl;
import kd.bos.mvc.list.ListView;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.user.UserConfigServiceHelper;

/** 时间标尺、显示比例、时间轴行数、时间轴文字竖排：工具栏项与字段改变经命令重建图表 */
public class GanttScaleCommandTest {

    /**
     * The command is registered by class name, so the static list is how the test sees that it
     * ran.
     */
    private static final List<String> RUNS = new ArrayList<>();

    /** 单据自定义的时间标尺命令 */
    public static class CustomScaleCommand extends AbstractGanttCommand {
        @Override
        public void execute(GanttCommandContext ctx) {
            // The command name here is the toolbar item key, as the assertion on RUNS shows.
            RUNS.add(ctx.getCommandName());
        }

        @Override
        public String getCommondNumber() {
            return "customscale";
        }

        @Override
        public String getCommondName() {
            return "custom";
        }
    }

    private ListView page;

    @BeforeEach
    void setUp() {
        GanttTestSupport.reset();
        RUNS.clear();
        page = GanttTestSupport.openGanttPage(GanttTestSupport.LIST_MULTI);
        GanttTestSupport.search(page);
    }

    @AfterEach
    void tearDown() {
        // The registration lives in a shared big-object cache that reset does not clear, so it
        // would otherwise carry into the next test.
        GanttBigObjectCache.remove(GanttCustomSingleton.class.getSimpleName(), "registerTimeScaleCommand");
    }

    @Test
    void timeUnitRebuildsEveryChartInThatUnit() {
        page.itemClick("toolbarap1", "bar_dependweek");
        for (String ctl : new String[] {"ganttctl", "ganttctl1"}) {
            assertEquals("week", schem(ctl).getString("cellUnitType"));
        }
        // The item for the unit in use is disabled, and the other units stay enabled.
        assertFalse(page.getEnable("bar_dependweek"));
        assertTrue(page.getEnable("bar_dependday") && page.getEnable("bar_dependmonth"));
        assertEquals("时间标尺（周）", lastText("timerule"));
        assertEquals("week", savedSetting().getCellUnitType());
        // The change writes one event log row numbered timescale.
        assertEquals(1, logs("timescale"));

        // the unit in use: nothing sent
        int sent = sent("ganttctl");
        page.itemClick("toolbarap1", "bar_dependweek");
        assertEquals(sent, sent("ganttctl"));

        // a command registered for the bill form runs instead
        GanttCustomSingleton.getSingleInstance().registerTimeScaleCommand(GanttTestSupport.BILL_FORM_ID,
                CustomScaleCommand.class.getName());
        page.itemClick("toolbarap1", "bar_dependmonth");
        // Once registered for the bill form, the custom command runs in place of the built-in one.
        // No chart is sent and the saved unit stays week.
        assertEquals("[bar_dependmonth]", RUNS.toString());
        assertEquals(sent, sent("ganttctl"));
        assertEquals("week", savedSetting().getCellUnitType());
    }

    @Test
    void zoomRebuildsAtThatScale() {
        // the scale in use (100% at opening): nothing sent
        int sent = sent("ganttctl");
        page.itemClick("toolbarap1", "bar_scale100");
        assertEquals(sent, sent("ganttctl"));

        page.itemClick("toolbarap1", "bar_scale150");
        // 150% is sent to both charts as a cellScale of 1.5.
        assertEquals(1.5, schem("ganttctl").getDoubleValue("cellScale"));
        assertEquals(1.5, schem("ganttctl1").getDoubleValue("cellScale"));
        assertEquals("显示（150%）", lastText("bar_show"));
        assertFalse(page.getEnable("bar_scale150"));
        assertTrue(page.getEnable("bar_scale100"));
        sent = sent("ganttctl");
        page.itemClick("toolbarap1", "bar_scale150");
        assertEquals(sent, sent("ganttctl"));
    }

    @Test
    void timelineRowsGoToSettingsAndChart() {
        page.itemClick("toolbarap1", "bar_timelinerow3");
        assertEquals(3, savedSetting().getTimelineRows());
        assertEquals(3, schem("ganttctl").getIntValue("timelineRows"));
        // The chosen count is sent both as timelineRows and as timelineShowRows.
        assertEquals(3, schem("ganttctl").getIntValue("timelineShowRows"));
        page.itemClick("toolbarap1", "bar_timelinerow2");
        assertEquals(2, savedSetting().getTimelineRows());
        assertEquals(2, schem("ganttctl1").getIntValue("timelineShowRows"));
    }

    @Test
    void verticalTextResetsTheScale() {
        page.itemClick("toolbarap1", "bar_scale200");
        // Turning vertical text on after zooming to 200% sets the scale to 0.5, and that is shown
        // as 50% and disabled.
        page.getModel().setValue("verticalshow", true);
        assertEquals(0.5, schem("ganttctl").getDoubleValue("cellScale"));
        assertTrue(schem("ganttctl").getBooleanValue("isVerticalMode"));
        assertTrue(savedSetting().getIsVerticalMode());
        assertFalse(page.getEnable("bar_scale50"));
        assertEquals("显示（50%）", lastText("bar_show"));
        page.getModel().setValue("verticalshow", false);
        // Turning it off goes back to a scale of 1.0, with the 100% item disabled.
        assertEquals(1.0, schem("ganttctl1").getDoubleValue("cellScale"));
        assertFalse(schem("ganttctl1").getBooleanValue("isVerticalMode"));
        assertFalse(savedSetting().getIsVerticalMode());
        assertFalse(page.getEnable("bar_scale100"));
    }

    private JSONObject schem(String ctl) {
        return GanttTestSupport.lastChart(page, ctl).getJSONObject("viewSchem");
    }

    private int sent(String ctl) {
        // The size of the control's data list counts the payloads sent so far.
        return ((CustomControl) page.getControl(ctl)).getDataList().size();
    }

    @SuppressWarnings("unchecked")
    private String lastText(String key) {
        // Reads the latest metadata update of the control and takes the first value of its text
        // map.
        List<Map<String, Object>> updates = page.getControlMetadata(key);
        Map<String, Object> text = (Map<String, Object>) updates.get(updates.size() - 1).get("text");
        return (String) text.values().iterator().next();
    }

    private GanttPageShowModel savedSetting() {
        // The setting is read back for user 1 under the bill form's page show key and parsed as a
        // GanttPageShowModel.
        String setting = UserConfigServiceHelper.getSetting(1L,
                GanttTestSupport.BILL_FORM_ID + "_pageShowSetConfig");
        return JSON.parseObject(setting, GanttPageShowModel.class);
    }

    private static int logs(String number) {
        // Counts the event log rows with the given number.
        DynamicObjectCollection rows = QueryServiceHelper.query("mpdm_gantteventlog", "id,result",
                new QFilter[] {new QFilter("number", "=", number)});
        return rows.size();
    }
}
