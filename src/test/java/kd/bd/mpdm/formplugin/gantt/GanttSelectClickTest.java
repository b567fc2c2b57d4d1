/*
 * Checks how the gantt page handles chart selection and click events. Selected row ids go into the
 * page cache under the task view data model, with a separate key for the to-do area, and a refresh
 * marks those rows as selected again. A click on a cell or bar selects the row and opens the bill
 * to edit; if another user holds the modify lock, a confirm is shown first and Yes opens the bill
 * to view. setUp releases the lock on 102, because reset does not clear locks.
 */
package kd.bd.mpdm.formplugin.gantt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import kd.bd.mpdm.common.gantt.util.GanttCacheUtils;
import kd.bos.bill.BillShowParameter;
import kd.bos.bill.OperationStatus;
import kd.bos.form.MessageBoxResult;
import kd.bos.form.operate.MutexHelper;
import kd.bos.mvc.list.ListView;

class GanttSelectClickTest {

    @BeforeEach
    void setUp() {
        GanttTestSupport.reset();
        // The click test takes this lock as "someone", and it is not part of the data that reset
        // reloads.
        MutexHelper.release(GanttTestSupport.TASK_ENTITY, "modify", "102");
    }

    @Test
    void selectedRowsAreCachedAndKeptOnRefresh() {
        // addToDoTask supplies task 105, which is used below in the to-do area.
        GanttExpandNodeTest.addToDoTask();
        // The single page shows only the task view on ganttctl.
        ListView page = GanttTestSupport.openGanttPage(GanttTestSupport.LIST);
        GanttTestSupport.search(page);
        JSONObject chart = GanttTestSupport.lastChart(page, "ganttctl");

        // several rows chosen at once
        JSONArray rows = new JSONArray();
        rows.add(GanttExpandNodeTest.row(chart, "pageData", "11"));
        rows.add(GanttExpandNodeTest.row(chart, "pageData", "103"));
        // Several selected rows are sent as one JSON array, and both ids are stored in the order
        // sent.
        page.customEvent("ganttctl", "selectNodeGtTreeList", rows.toJSONString());
        assertEquals(Arrays.asList("11", "103"), selected(page, "selectDataListId"));

        // bars chosen: the rows they sit in
        JSONArray bars = chart.getJSONObject("pageData").getJSONArray("taskDataList");
        // Selecting the first two bars replaces the row selection with the rows those bars sit in,
        // 101 and 102.
        page.customEvent("ganttctl", "selectTask", new JSONArray(bars.subList(0, 2)).toJSONString());
        assertEquals(Arrays.asList("101", "102"), selected(page, "selectDataListId"));

        // to-do area apart
        page.customEvent("ganttctl", "selectNodeGtTreeList",
                GanttExpandNodeTest.row(chart, "todo", "105").toJSONString());
        assertEquals(Arrays.asList("105"), selected(page, "toDoSelectDataListId"));
        assertEquals(Arrays.asList("101", "102"), selected(page, "selectDataListId"));

        // After the refresh, the isSelect flags in both areas must come from the cached ids.
        page.click("tblrefresh");
        JSONObject refreshed = GanttTestSupport.lastChart(page, "ganttctl");
        assertEquals(Arrays.asList("101", "102"), selectedRows(refreshed, "pageData"));
        assertEquals(Arrays.asList("105"), selectedRows(refreshed, "todo"));
    }

    @Test
    void clickOpensTheBillToEditOrToViewWhenLocked() {
        ListView page = GanttTestSupport.openGanttPage(GanttTestSupport.LIST);
        GanttTestSupport.search(page);
        JSONObject chart = GanttTestSupport.lastChart(page, "ganttctl");

        // a cell of a free bill: selected, opened to edit
        page.customEvent("ganttctl", "cellClickGtTreeList", GanttExpandNodeTest.row(chart, "pageData", "101")
                .toJSONString());
        assertEquals(Arrays.asList("101"), selected(page, "selectDataListId"));
        // The first shown form is the bill opened by the cell click.
        BillShowParameter edit = (BillShowParameter) page.getShownForms().get(0);
        assertEquals(GanttTestSupport.TASK_ENTITY, edit.getFormId());
        assertEquals(101L, edit.getPkId());
        assertEquals(OperationStatus.EDIT, edit.getStatus());

        // a bar of a bill someone holds: a confirm, and "Yes" opens it to view
        MutexHelper.lockBy(GanttTestSupport.TASK_ENTITY, 102L, "modify", "someone");
        JSONObject bar = chart.getJSONObject("pageData").getJSONArray("taskDataList").getJSONObject(1);
        page.customEvent("ganttctl", "barClickGtList", bar.toJSONString());
        assertEquals(Arrays.asList("102"), selected(page, "selectDataListId"));
        // Still only one shown form: the bar click only asks for confirmation.
        assertEquals(1, page.getShownForms().size());
        assertEquals("showFormConfirmCallBack", page.getConfirms().get(0).getCallBackId());
        // Answering Yes on showFormConfirmCallBack opens the second form.
        page.answerConfirm(MessageBoxResult.Yes);
        BillShowParameter view = (BillShowParameter) page.getShownForms().get(1);
        assertEquals(102L, view.getPkId());
        assertEquals(OperationStatus.VIEW, view.getStatus());
    }

    @SuppressWarnings("unchecked")
    private static List<String> selected(ListView page, String key) {
        // The cached list is read under TASK_VIEW and the given key; assertNotNull reports the key
        // if nothing was cached.
        Object ids = GanttCacheUtils.getCacheBigObjectWithDataModel(page.getPageCache(), GanttTestSupport.TASK_VIEW, key);
        assertNotNull(ids, key);
        return (List<String>) ids;
    }

    /**
     * Collects objId from each row of the given area whose isSelect flag is true, in row order.
     */
    private static List<String> selectedRows(JSONObject chart, String area) {
        List<String> out = new ArrayList<>();
        for (Object o : chart.getJSONObject(area).getJSONArray("dataList")) {
            JSONObject r = (JSONObject) o;
            if (r.getBooleanValue("isSelect")) {
                out.add(r.getString("objId"));
            }
        }
        return out;
    }
}
