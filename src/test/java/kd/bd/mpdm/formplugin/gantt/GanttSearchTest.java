/*
 * Checks that a search on the gantt list page builds one chart payload per chosen data model: the
 * task view on ganttctl and the resource view on ganttctl1. Each test reads back the last JSON
 * sent to a chart control. The helpers values, rowsOf and barsOf flatten that JSON into plain
 * strings so it can be compared. Data is reset before each test. Tests that change the data source
 * or task rows in EntityStore must do so before opening the page, because the page reads those
 * rows when it searches.
 */
package kd.bd.mpdm.formplugin.gantt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.form.events.SetFilterEvent;
import kd.bos.list.ListShowParameter;
import kd.bos.mvc.list.BehindLicenceListView;
import kd.bos.mvc.list.ListView;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.store.EntityStore;

class GanttSearchTest {

    @BeforeEach
    void setUp() {
        GanttTestSupport.reset();
    }

    @Test
    void searchSendsEachChosenDataModelToItsChart() {
        // LIST_MULTI makes defaultFilters ask for both view names with "in", so both charts are
        // built.
        ListView page = GanttTestSupport.openGanttPage(GanttTestSupport.LIST_MULTI);
        GanttTestSupport.search(page);

        // task view: project > resources > their tasks as rows, one bar a task from planstart..planend
        JSONObject task = GanttTestSupport.lastChart(page, "ganttctl");
        // The scheme name is the one that defaultFilters puts first.
        assertEquals("方案二", task.getJSONObject("viewSchem").getString("viewName"));
        assertEquals(Arrays.asList("名称", "计划开始"), values(task.getJSONArray("columns"), "title"));
        JSONArray rows = task.getJSONObject("pageData").getJSONArray("dataList");
        // rowsOf gives each row as name:level:expanded. Project rows are level 0, resources level
        // 1 and task numbers level 2, in tree order.
        assertEquals(Arrays.asList("项目一:0:true", "设备A:1:true", "RP001:2:false", "RP002:2:false", "设备B:1:true",
                "RP003:2:false", "项目二:0:false"), rowsOf(rows));
        // filled up with empty rows to the area's 27, each row at its own place in the chart's row map
        JSONObject rowMap = task.getJSONObject("pageData").getJSONObject("dataListMap");
        // Seven data rows plus filler rows fill the area's 27 rows.
        assertEquals(27, rows.size());
        // Every row, filler rows included, must have its dataListMap entry's rowIndex equal to its
        // position in dataList.
        for (int i = 0; i < rows.size(); i++) {
            assertEquals(i, rowMap.getJSONObject(rows.getJSONObject(i).getString("id")).getIntValue("rowIndex"));
        }
        JSONArray bars = task.getJSONObject("pageData").getJSONArray("taskDataList");
        // barsOf sorts its strings, so this list is compared without depending on the order in
        // which the chart lists its bars.
        assertEquals(Arrays.asList("101:2025-03-03 08:00..2025-03-07 17:00", "102:2025-03-10 08:00..2025-03-12 17:00",
                "103:2025-03-05 08:00..2025-03-20 17:00"), barsOf(bars, "objId"));
        assertEquals(1, task.getJSONObject("pageData").getJSONArray("yLines").size());
        // the feature colour decorator ("gantt_global"): status A (102) takes its group's colour
        assertEquals(Arrays.asList("#3399FF", "#FF0000", "#3399FF"), values(bars, "barColor"));
        // and keeps it when the chart is sent again from the page cache
        page.itemClick("toolbarap1", "bar_dependweek");
        assertEquals(Arrays.asList("#3399FF", "#FF0000", "#3399FF"), values(GanttTestSupport.lastChart(page,
                "ganttctl").getJSONObject("pageData").getJSONArray("taskDataList"), "barColor"));

        // resource view: tasks straight under their resources
        JSONObject resource = GanttTestSupport.lastChart(page, "ganttctl1");
        JSONArray resourceBars = resource.getJSONObject("pageData").getJSONArray("taskDataList");
        // These are the same three time spans keyed by parentObjId: resource 11 holds two tasks
        // and resource 12 holds one.
        assertEquals(Arrays.asList("11:2025-03-03 08:00..2025-03-07 17:00", "11:2025-03-10 08:00..2025-03-12 17:00",
                "12:2025-03-05 08:00..2025-03-20 17:00"), barsOf(resourceBars, "parentObjId"));
        assertEquals(Boolean.TRUE, page.getVisible("flexpanelap3"));
        assertEquals(Boolean.TRUE, page.getVisible("flexpanelap31"));

        // a range that tasks cross at both ends: only the task starting inside it
        List<QFilter> range = new ArrayList<>(GanttTestSupport.defaultFilters(page));
        // defaultFilters ends with the lower and upper planstart bounds, so size-2 and size-1
        // replace them. For [03-04, 03-08): 101 starts 03-03, before the range; 102 starts 03-10,
        // after it; 103 starts 03-05, inside it.
        range.set(range.size() - 2, new QFilter("planstart", ">=", GanttTestSupport.date("2025-03-04")));
        range.set(range.size() - 1, new QFilter("planstart", "<", GanttTestSupport.date("2025-03-08")));
        // The empty first list and the panel filters in the second list are the same form of call
        // that search(page) makes.
        page.fireSetFilter(new SetFilterEvent(new ArrayList<QFilter>(), range));
        assertEquals(Arrays.asList("103:2025-03-05 08:00..2025-03-20 17:00"), barsOf(GanttTestSupport
                .lastChart(page, "ganttctl").getJSONObject("pageData").getJSONArray("taskDataList"), "objId"));

        // a time column with an end bound only ("早于")
        List<QFilter> filters = new ArrayList<>(GanttTestSupport.defaultFilters(page));
        // Dropping the ">=" bound leaves the "<" bound last, and the next line sets it to 03-08.
        // Then 101 (03-03) and 103 (03-05) pass and 102 (03-10) does not.
        filters.removeIf(f -> ">=".equals(f.getCP()));
        filters.set(filters.size() - 1, new QFilter("planstart", "<", GanttTestSupport.date("2025-03-08")));
        page.fireSetFilter(new SetFilterEvent(new ArrayList<QFilter>(), filters));
        JSONArray early = GanttTestSupport.lastChart(page, "ganttctl").getJSONObject("pageData")
                .getJSONArray("taskDataList");
        assertEquals(Arrays.asList("101:2025-03-03 08:00..2025-03-07 17:00", "103:2025-03-05 08:00..2025-03-20 17:00"),
                barsOf(early, "objId"));

        // a filter column written with the list entity's prefix, controlled by the task view only
        DynamicObject resourceColumn = EntityStore.rows("msplan_gantt_source").get(0)
                .getDynamicObjectCollection("entityfilter").get(1);
        // The second entityfilter row of the data source now names its field with the BILL_FORM_ID
        // prefix. With controlrangetwo false, the test expects only the task view to honour it.
        resourceColumn.set("entitycondalign", GanttTestSupport.BILL_FORM_ID + ".resource");
        resourceColumn.set("controlrangetwo", false);
        // A fresh page is opened so the search reads the changed filter row.
        ListView prefixed = GanttTestSupport.openGanttPage(GanttTestSupport.LIST_MULTI);
        // Only the filter panel is set up here. search(page) would fire the default filters
        // without the resource condition added below.
        GanttTestSupport.initFilter(prefixed);
        List<QFilter> byResource = new ArrayList<>(GanttTestSupport.defaultFilters(prefixed));
        byResource.add(new QFilter("resource.name", "=", "设备A"));
        prefixed.fireSetFilter(new SetFilterEvent(new ArrayList<QFilter>(), byResource));
        // 设备A holds 101 and 102, so the task view keeps two bars while the resource view (next
        // assert) still shows all three.
        assertEquals(2, GanttTestSupport.lastChart(prefixed, "ganttctl").getJSONObject("pageData")
                .getJSONArray("taskDataList").size());
        assertEquals(3, GanttTestSupport.lastChart(prefixed, "ganttctl1").getJSONObject("pageData")
                .getJSONArray("taskDataList").size());
    }

    @Test
    void tasksPlacedByAnEntryFieldNeedARowWithAValue() {
        // both data models place a task under the resource of its first entry row
        for (DynamicObject model : EntityStore.rows("msplan_gantt_source").get(0)
                .getDynamicObjectCollection("entityselect")) {
            // In each data model, the second entityrelation row is pointed at the res field of
            // entryentity, so a task's parent comes from an entry row.
            DynamicObject relation = model.getDynamicObjectCollection("entityrelation").get(1);
            relation.set("rentityflag", "entryentity.res");
            relation.set("rentryflag", "entryentity");
        }
        List<DynamicObject> tasks = EntityStore.rows(GanttTestSupport.TASK_ENTITY);
        // Only task 101 gets resource 11 in its first entry row.
        tasks.get(0).getDynamicObjectCollection("entryentity").get(0).set("res", 11L);
        // 102 keeps its row without a resource, 103 has no rows
        tasks.get(2).getDynamicObjectCollection("entryentity").clear();

        ListView page = GanttTestSupport.openGanttPage(GanttTestSupport.LIST_MULTI);
        GanttTestSupport.search(page);
        // Tasks with an empty entry field or no entry rows must not raise any notice.
        assertTrue(page.getNotices().isEmpty());
        // only 101 has a resource there: 102 and 103 get no parent and stay out of both charts
        JSONObject task = GanttTestSupport.lastChart(page, "ganttctl").getJSONObject("pageData");
        // With RP002 and RP003 gone, 设备B is still listed but no longer expanded.
        assertEquals(Arrays.asList("项目一:0:true", "设备A:1:true", "RP001:2:false", "设备B:1:false", "项目二:0:false"),
                rowsOf(task.getJSONArray("dataList")));
        assertEquals(Arrays.asList("101:2025-03-03 08:00..2025-03-07 17:00"),
                barsOf(task.getJSONArray("taskDataList"), "objId"));
        assertEquals(Arrays.asList("11:2025-03-03 08:00..2025-03-07 17:00"), barsOf(GanttTestSupport
                .lastChart(page, "ganttctl1").getJSONObject("pageData").getJSONArray("taskDataList"), "parentObjId"));
    }

    @Test
    void theTaskListEndsItsPlanAreaWithADragRowAfterEveryDisplayRow() {
        // the list of pmts_task, on the same data source; 102 now overlaps 101 on 设备A
        EntityStore.loadJson("{\"entities\":{\"pmts_task\":{\"kind\":\"bill\",\"props\":{"
                + "\"viewscheme\":\"basedata:msplan_viewscheme\",\"ganttentity\":\"basedata:msplan_ganttentity\","
                + "\"project\":\"basedata:pmpd_project\",\"resource\":\"basedata:pmpd_resource\"}}},"
                + "\"data\":{\"msplan_gemapping\":[{\"id\":2,\"number\":\"GM02\",\"modelentity\":{\"number\":"
                + "\"pmts_task\"},\"datasource\":10,\"status\":\"C\",\"enable\":\"1\"}]}}");
        // Task 102 now starts 03-05, so it overlaps 101 (03-03..03-07) on the same resource and
        // needs a second display row.
        EntityStore.rows(GanttTestSupport.TASK_ENTITY).get(1).set("planstart", GanttTestSupport.date("2025-03-05"));
        ListShowParameter p = new ListShowParameter();
        p.setFormId(GanttTestSupport.LIST_MULTI);
        p.setBillFormId("pmts_task");
        // The page is opened directly rather than through openGanttPage, which would fix the bill
        // form to BILL_FORM_ID. The loaded msplan_gemapping row maps pmts_task to data source 10.
        ListView page = BehindLicenceListView.open(p, new GanttFormTplPlugin());
        GanttTestSupport.search(page);

        // resource view: 设备A takes two display rows, so 27 rows with the fillers, then the drag row
        JSONObject pageData = GanttTestSupport.lastChart(page, "ganttctl1").getJSONObject("pageData");
        JSONArray rows = pageData.getJSONArray("dataList");
        JSONObject rowMap = pageData.getJSONObject("dataListMap");
        // The first display row is 设备A, and its map entry spans two rows because of the overlap.
        assertEquals(2, rowMap.getJSONObject(rows.getJSONObject(0).getString("id")).getIntValue("rows"));
        // 27 rows with fillers, plus the drag row, give 28.
        assertEquals(28, rowMap.getIntValue("totalRow"));
        JSONObject drag = rowMap.getJSONObject(rows.getJSONObject(rows.size() - 1).getString("id"));
        // The drag row is the last element of dataList. Its map entry starts at row 28 and has
        // that last position as its rowIndex.
        assertEquals("28 " + (rows.size() - 1), drag.getIntValue("startRow") + " " + drag.getIntValue("rowIndex"));
    }

    @Test
    void aBarFromASecondEntryWithoutRowsDoesNotStopTheBuild() {
        // bar A takes its times from checkentry; a cross B (not in the scheme) from entryentity comes first
        DynamicObjectCollection crosses = EntityStore.rows("msplan_gantt_source").get(0)
                .getDynamicObjectCollection("crossset");
        // The copy has its id cleared so it is added as a new row. It becomes cross type B, reads
        // its times from entryentity, and is inserted at index 0 so it is handled before bar A.
        DynamicObject work = EntityStore.copy(crosses.get(0));
        work.set("id", null);
        work.getDynamicObject("crosstype").set("crosstype", "B");
        work.set("startdatefiled", "entryentity.workstart");
        work.set("enddatefiled", "entryentity.workend");
        crosses.add(0, work);
        // The original cross, now at index 1, reads its times from checkentry, which not every
        // task has rows in.
        crosses.get(1).set("startdatefiled", "checkentry.checkstart");
        crosses.get(1).set("enddatefiled", "checkentry.checkend");

        ListView page = GanttTestSupport.openGanttPage(GanttTestSupport.LIST_MULTI);
        GanttTestSupport.search(page);
        assertTrue(page.getNotices().isEmpty());
        // every task keeps its row; 101 has a checkentry row and its bar takes that row's times
        JSONObject task = GanttTestSupport.lastChart(page, "ganttctl").getJSONObject("pageData");
        assertEquals(Arrays.asList("项目一:0:true", "设备A:1:true", "RP001:2:false", "RP002:2:false", "设备B:1:true",
                "RP003:2:false", "项目二:0:false"), rowsOf(task.getJSONArray("dataList")));
        // Only 101's bar is checked, using contains, since the test expects it to take the
        // checkentry times 03-04..03-06.
        assertTrue(barsOf(task.getJSONArray("taskDataList"), "objId").contains("101:2025-03-04 08:00..2025-03-06 17:00"));
    }

    /**
     * Returns the string under key for each object, in array order.
     */
    private static List<String> values(JSONArray array, String key) {
        return array.stream().map(x -> ((JSONObject) x).getString(key)).collect(Collectors.toList());
    }

    /** name:level:expanded of the data rows (filler rows left out). */
    private static List<String> rowsOf(JSONArray rows) {
        // Filler rows carry no metaKey, so the null check drops them.
        return rows.stream().map(x -> (JSONObject) x).filter(x -> x.getString("metaKey") != null)
                .map(x -> x.getString("name") + ":" + x.getIntValue("level") + ":" + x.getBooleanValue("isExpand"))
                .collect(Collectors.toList());
    }

    private static List<String> barsOf(JSONArray bars, String key) {
        // Sorting makes the result independent of the order of bars in the payload.
        return bars.stream().map(x -> (JSONObject) x)
                .map(x -> x.getString(key) + ":" + time(x.getLong("startDate")) + ".." + time(x.getLong("endDate")))
                .sorted().collect(Collectors.toList());
    }

    private static String time(long millis) {
        // A new formatter is made on each call and uses the JVM's default time zone, the same zone
        // in which the expected strings are written.
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(millis));
    }
}
