/*
 * Checks the width events and the refresh and reset commands on the two-chart gantt list page. A
 * custom event raised on one chart control is expected to save the user's setting and update the
 * cached model of both data models. It should also write an event log row and shape the next chart
 * built by a search.
 */
package kd.bd.mpdm.formplugin.gantt.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import kd.bd.mpdm.common.gantt.ganttmodel.GanttGlobalModel;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttPageShowModel;
import kd.bd.mpdm.common.gantt.util.GanttCacheUtils;
import kd.bd.mpdm.formplugin.gantt.GanttTestSupport;
import kd.bos.mvc.list.ListView;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.user.UserConfigServiceHelper;

/** 树宽、列宽、表格初始宽度；刷新与重置；命令日志 */
public class GanttWidthRefreshCommandTest {

    /**
     * A width event raised on either control is expected to update the models of both data models.
     */
    private static final String[] DATA_MODELS = {GanttTestSupport.TASK_VIEW, GanttTestSupport.RESOURCE_VIEW};

    private ListView page;

    @BeforeEach
    void setUp() {
        GanttTestSupport.reset();
        page = GanttTestSupport.openGanttPage(GanttTestSupport.LIST_MULTI);
        GanttTestSupport.search(page);
    }

    @Test
    void widthsAreSavedAndKeptInTheCachedModels() {
        // Tree and table widths are raised on ganttctl and the column width on ganttctl1. One
        // saved setting still holds all three.
        page.customEvent("ganttctl", "changeTreeWidth", "{\"width\": 300}");
        page.customEvent("ganttctl", "changeInitTableWidth", "{\"width\": 520}");
        page.customEvent("ganttctl1", "changeColumnsWidth", "{\"index\": 1, \"width\": 180}");
        GanttPageShowModel saved = JSON.parseObject(setting("_pageShowSetConfig"), GanttPageShowModel.class);
        assertEquals("300 520", saved.getTreeWidth() + " " + saved.getInitTableWidth());
        // Column widths are saved as a JSON map from column index to width, so index 1 with width
        // 180 gives {"1":180}.
        assertEquals("{\"1\":180}", setting("_columsWidthConfig"));
        for (String dataModel : DATA_MODELS) {
            GanttGlobalModel model = model(dataModel);
            assertEquals("300 520", model.getViewSchem().getTreeWidth() + " " + model.getViewSchem()
                    .getInitTableWidth());
            assertEquals(180, model.getColumns().get(1).getColWidth());
        }
        // One log row is expected per command number, three here.
        assertEquals(3, logs("changeTreeWidth", "changeInitTableWidth", "changeColumnsWidth"));

        // the next chart takes the column width and the tree width
        GanttTestSupport.search(page);
        // The chart rebuilt by a second search must carry the saved column and tree widths.
        JSONObject chart = GanttTestSupport.lastChart(page, "ganttctl1");
        assertEquals(180, chart.getJSONArray("columns").getJSONObject(1).getIntValue("colWidth"));
        assertEquals(300, chart.getJSONObject("viewSchem").getIntValue("treeWidth"));
    }

    @Test
    void refreshRebuildsEveryChartAndResetClearsThem() {
        page.customEvent("ganttctl", "changeColumnsWidth", "{\"index\": 0, \"width\": 150}");
        // Refresh rebuilds both charts in place. The column 0 width of 150 stays, and all 3 tasks
        // are sent again.
        page.click("tblrefresh");
        for (String ctl : new String[] {"ganttctl", "ganttctl1"}) {
            JSONObject chart = GanttTestSupport.lastChart(page, ctl);
            assertTrue(chart.getBooleanValue("stayInPlace"));
            assertEquals(150, chart.getJSONArray("columns").getJSONObject(0).getIntValue("colWidth"));
            assertEquals(3, chart.getJSONObject("pageData").getJSONArray("taskDataList").size());
        }
        assertEquals(1, logs("tblrefresh"));

        // gtRestData with a null payload leaves neither control with a chart.
        page.customEvent("ganttctl", "gtRestData", null);
        assertNull(GanttTestSupport.lastChart(page, "ganttctl"));
        assertNull(GanttTestSupport.lastChart(page, "ganttctl1"));
    }

    private GanttGlobalModel model(String dataModel) {
        return (GanttGlobalModel) GanttCacheUtils.getCacheBigObjectWithDataModel(page.getPageCache(), dataModel,
                "model");
    }

    private static String setting(String suffix) {
        return UserConfigServiceHelper.getSetting(1L, GanttTestSupport.BILL_FORM_ID + suffix);
    }

    /**
     * Counts mpdm_gantteventlog rows whose number is any of the given command names.
     */
    private static int logs(String... numbers) {
        return QueryServiceHelper.query("mpdm_gantteventlog", "id",
                new QFilter[] {new QFilter("number", "in", java.util.Arrays.asList(numbers))}).size();
    }
}
