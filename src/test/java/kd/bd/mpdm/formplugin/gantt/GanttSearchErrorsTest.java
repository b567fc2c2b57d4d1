/*
 * Checks how a gantt search reports bad filters. When the required project filter is missing or
 * matches nothing, an error is shown, the chart is reset to an empty model and the toolbar is
 * hidden. When no main view is chosen, a tip is shown and no chart is drawn. A version id that is
 * not there throws a business exception. search fires the page's filter event directly with a
 * built filter list.
 */
package kd.bd.mpdm.formplugin.gantt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSON;

import kd.bd.mpdm.common.gantt.ganttmodel.GanttGlobalModel;
import kd.bos.exception.KDBizException;
import kd.bos.form.events.SetFilterEvent;
import kd.bos.mvc.list.ListView;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.store.EntityStore;

class GanttSearchErrorsTest {

    @BeforeEach
    void setUp() {
        GanttTestSupport.reset();
        EntityStore.loadResource("filter-data.json");
    }

    @Test
    void requiredFilterWithoutValueOrMatchEmptiesTheChart() {
        ListView page = GanttTestSupport.openGanttPage(GanttTestSupport.LIST_MULTI);
        GanttTestSupport.search(page);
        assertTrue(page.getNotices("error").isEmpty());

        // the same page searched again without the required project
        List<QFilter> filters = GanttTestSupport.defaultFilters(page);
        // Drops the required project filter from the default filters.
        filters.removeIf(f -> "project.name".equals(f.getProperty()));
        search(page, filters);
        assertEquals(Collections.singletonList("请设置必录过滤条件 项目 的值。"), page.getNotices("error"));
        // The chart is replaced by an empty global model, serialized the same way.
        assertEquals(JSON.toJSON(new GanttGlobalModel()), GanttTestSupport.lastChart(page, "ganttctl"));
        assertEquals(Boolean.FALSE, page.getVisible("toolbarap1"));

        // a typed project name that matches nothing
        filters.add(new QFilter("project.name", "=", "项目九"));
        search(page, filters);
        // Notices add up on the page, so the earlier message is still first.
        assertEquals(Arrays.asList("请设置必录过滤条件 项目 的值。", "未查询到必录过滤条件 项目 对应数据。"),
                page.getNotices("error"));
    }

    @Test
    void mainDataModelNotChosenAndDeletedVersion() {
        GanttFilterPanelTest.useVersionSource();
        ListView page = GanttTestSupport.openGanttPage(GanttTestSupport.LIST_MULTI);
        GanttTestSupport.initFilter(page);
        List<QFilter> filters = GanttTestSupport.defaultFilters(page);
        // Position 1 now asks for two views by name, and the search then finds no main view to
        // draw.
        filters.set(1, new QFilter("ganttentity.name", "in", Arrays.asList("资源视图", "计划视图")));
        search(page, filters);
        assertEquals(Collections.singletonList("未选择主视图方案，无法显示视图。"), page.getNotices("tip"));
        assertNull(GanttTestSupport.lastChart(page, "ganttctl1"));

        filters = GanttTestSupport.defaultFilters(page);
        // Version 99 is not in the loaded data.
        filters.add(new QFilter("version.id", "=", 99L));
        // Copied to a variable that is never reassigned so the lambda can use it.
        List<QFilter> deleted = filters;
        KDBizException e = assertThrows(KDBizException.class, () -> search(page, deleted));
        assertEquals("当前版本已删除，无法查看。", e.getMessage());
    }

    private static void search(ListView page, List<QFilter> filters) {
        // Fires the filter event with an empty first list and the given filters as the second.
        page.fireSetFilter(new SetFilterEvent(new ArrayList<QFilter>(), filters));
    }
}
