/*
 * Tests the expandNodeGtTreeList event of the Gantt control. Sending a row toggles it, and the
 * chart sent back holds its area with each row's isExpand flag. The first test collapses a project
 * and expands it again, with its children collapsed. It then opens one resource to show its tasks
 * and bars, and finally refreshes through tblrefresh, which keeps that state. The second test
 * turns on the to-do area and checks that toggling a to-do row sends only that area.
 */
package kd.bd.mpdm.formplugin.gantt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.mvc.list.ListView;
import kd.bos.orm.store.EntityStore;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;

class GanttExpandNodeTest {

    @BeforeEach
    void setUp() {
        GanttTestSupport.reset();
    }

    @Test
    void collapseAndExpandANodeAndKeepItOnRefresh() {
        ListView page = GanttTestSupport.openGanttPage(GanttTestSupport.LIST);
        GanttTestSupport.search(page);
        // Project 1 comes from the first search's pageData; it starts expanded, since the first
        // toggle collapses it.
        JSONObject project = row(GanttTestSupport.lastChart(page, "ganttctl"), "pageData", "1");

        // collapse: resources and tasks under the project go
        page.customEvent("ganttctl", "expandNodeGtTreeList", project.toJSONString());
        JSONObject sent = GanttTestSupport.lastChart(page, "ganttctl");
        assertEquals("gtRefreshGanttData", sent.getString("methodName"));
        assertEquals("pageData", sent.getString("ganttType"));
        // Only projects 1 and 2 remain; the resources 11 and 12 under project 1 are gone.
        assertEquals(Arrays.asList("1:false", "2:false"), rows(sent, "pageData"));

        // expand: its children come back, collapsed
        page.customEvent("ganttctl", "expandNodeGtTreeList", project.toJSONString());
        // Children 11 and 12 come back with isExpand false, though they were not collapsed one by
        // one.
        assertEquals(Arrays.asList("1:true", "11:false", "12:false", "2:false"),
                rows(GanttTestSupport.lastChart(page, "ganttctl"), "pageData"));

        // one resource open again: only its tasks, with their bars
        JSONObject resource = row(GanttTestSupport.lastChart(page, "ganttctl"), "pageData", "11");
        page.customEvent("ganttctl", "expandNodeGtTreeList", resource.toJSONString());
        assertEquals(Arrays.asList("1:true", "11:true", "101:false", "102:false", "12:false", "2:false"),
                rows(GanttTestSupport.lastChart(page, "ganttctl"), "pageData"));
        // Bars are sent only for rows now shown, so only tasks 101 and 102 under resource 11 have
        // one.
        List<String> bars = new ArrayList<>();
        for (Object bar : GanttTestSupport.lastChart(page, "ganttctl").getJSONObject("pageData")
                .getJSONArray("taskDataList")) {
            bars.add(((JSONObject) bar).getString("objId"));
        }
        assertEquals(Arrays.asList("101", "102"), bars);

        // a refresh keeps the collapsed resource
        page.click("tblrefresh");
        assertEquals(Arrays.asList("1:true", "11:true", "101:false", "102:false", "12:false", "2:false"),
                rows(GanttTestSupport.lastChart(page, "ganttctl"), "pageData"));
    }

    @Test
    void theToDoAreaUsesItsOwnRows() {
        addToDoTask();
        ListView page = GanttTestSupport.openGanttPage(GanttTestSupport.LIST);
        GanttTestSupport.search(page);
        JSONObject todo = row(GanttTestSupport.lastChart(page, "ganttctl"), "todo", "105");

        page.customEvent("ganttctl", "expandNodeGtTreeList", todo.toJSONString());
        JSONObject sent = GanttTestSupport.lastChart(page, "ganttctl");
        assertEquals("todo", sent.getString("ganttType"));
        assertEquals(Arrays.asList("105:true"), rows(sent, "todo"));
        // A to-do toggle leaves pageData out of the chart altogether instead of sending it empty.
        assertNull(sent.get("pageData"));
    }

    /** Scheme 方案二 shows the to-do area; task 105 of project 1 has no resource, so it waits there. */
    static void addToDoTask() {
        DynamicObject scheme = BusinessDataServiceHelper.loadSingle(32L, "msplan_viewscheme");
        scheme.set("todoarea", true);
        SaveServiceHelper.save(new DynamicObject[] {scheme});
        // The row is added before the page opens, so the first search already shows it.
        EntityStore.loadJson("{\"data\": {\"pmpd_resourceplan\": [{\"id\": 105, \"billno\": \"RP005\", \"name\": \"待排\","
                + " \"status\": \"C\", \"plantype\": \"1\", \"qty\": 1, \"planstart\": \"2025-03-04 08:00\","
                + " \"planend\": \"2025-03-06 17:00\", \"project\": 1}]}}");
    }

    static JSONObject row(JSONObject chart, String area, String objId) {
        for (Object o : chart.getJSONObject(area).getJSONArray("dataList")) {
            JSONObject r = (JSONObject) o;
            // getString turns a numeric objId into text, so ids are matched as strings such as
            // "105".
            if (objId.equals(r.getString("objId"))) {
                return r;
            }
        }
        // If no row matches, the test fails here instead of getting null.
        throw new AssertionError("no row " + objId);
    }

    /** objId:isExpand of the rows shown, text rows left out. */
    static List<String> rows(JSONObject chart, String area) {
        List<String> out = new ArrayList<>();
        JSONArray list = chart.getJSONObject(area).getJSONArray("dataList");
        for (Object o : list) {
            JSONObject r = (JSONObject) o;
            // Text rows are skipped. getBooleanValue gives false when isExpand is absent, so such
            // rows show as false.
            if (!"text".equals(r.getString("rowType"))) {
                out.add(r.getString("objId") + ":" + r.getBooleanValue("isExpand"));
            }
        }
        return out;
    }
}
