/*
 * Tests how the Gantt list plugin builds its filter panel and feeds filter choices into page
 * caches. The first test fires the filter container init with one billno column and checks the
 * columns the plugin adds: their defaults, multi-select flags and compare types. It also checks
 * the required-field map, and that a search over the two-year range caches its start, end and
 * filter string. The second test switches the data source to one with a version field and opens a
 * page for version 41. It checks the defaults and the required project, the per-field filters
 * cached for the page, and the filters built for look-ups.
 */
package kd.bd.mpdm.formplugin.gantt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import kd.bd.mpdm.common.gantt.util.GanttCacheUtils;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.entity.filter.CompareType;
import kd.bos.filter.CommonDateFilterColumn;
import kd.bos.filter.CommonFilterColumn;
import kd.bos.filter.FilterColumn;
import kd.bos.filter.SchemeFilterColumn;
import kd.bos.form.events.FilterContainerInitArgs;
import kd.bos.form.events.SetFilterEvent;
import kd.bos.form.field.ComboItem;
import kd.bos.form.field.events.BeforeFilterF7SelectEvent;
import kd.bos.list.ListShowParameter;
import kd.bos.mvc.list.BehindLicenceListView;
import kd.bos.mvc.list.ListView;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.store.EntityStore;
import kd.bos.servicehelper.MetadataServiceHelper;

class GanttFilterPanelTest {

    /**
     * Id of the added "future two years" compare type. It is expected as the last combo item, as
     * the time column's default and as the last scheme compare id.
     */
    private static final String TWO_YEARS = "1434825437409744896";

    @BeforeEach
    void setUp() {
        GanttTestSupport.reset();
        EntityStore.loadResource("filter-data.json");
    }

    @Test
    void panelGetsTheGanttColumnsAndTheTwoYearRangeReachesTheSearch() {
        // LIST_MULTI opens the page that shows several data models at once.
        ListView page = GanttTestSupport.openGanttPage(GanttTestSupport.LIST_MULTI);
        CommonFilterColumn billno = new CommonFilterColumn("billno");
        billno.setCaption(new LocaleString("单号"));
        // The args start with only billno as a common column and one scheme column; after firing,
        // the plugin's columns are read back through args.
        FilterContainerInitArgs args = new FilterContainerInitArgs(
                MetadataServiceHelper.getDataEntityType(GanttTestSupport.BILL_FORM_ID),
                Collections.<FilterColumn>singletonList(billno),
                Collections.<FilterColumn>singletonList(new SchemeFilterColumn()));
        page.fireFilterContainerInit(args);

        List<FilterColumn> common = args.getCommonFilterColumns();
        List<String> names = Arrays.asList("billno", "viewscheme.name", "ganttentity.name", "project.name",
                "resource.name", "planstart");
        // billno stays first, then come scheme, view, project, resource and the time column
        // planstart.
        assertEquals(names, common.stream().map(FilterColumn::getFieldName).collect(Collectors.toList()));
        // 32 is the first scheme that GanttFormTplPluginSetupTest finds cached in allViewScheme.
        assertEquals(Collections.singletonList("32"), common.get(1).getDefaultValues());
        // On this multi-model page the view column allows several choices.
        assertTrue(((CommonFilterColumn) common.get(2)).isMulti());
        CommonDateFilterColumn time = (CommonDateFilterColumn) common.get(5);
        List<ComboItem> items = time.getComboItems();
        // The two-year item is appended last and is also the time column's default value.
        assertEquals(TWO_YEARS, items.get(items.size() - 1).getValue());
        assertEquals("未来两年", items.get(items.size() - 1).getCaption().getLocaleValue());
        assertEquals(Collections.singletonList(TWO_YEARS), time.getDefaultValues());

        // one scheme column a common column, with only its allowed compare items
        List<FilterColumn> scheme = args.getSchemeFilterColumns();
        assertEquals(names, scheme.stream().map(FilterColumn::getFieldName).collect(Collectors.toList()));
        // Compare ids are compared as strings: the project column allows two, the resource column
        // four.
        assertEquals(Arrays.asList("67", "110"), compareIds(scheme.get(3)));
        assertEquals(Arrays.asList("67", "110", "17", "111"), compareIds(scheme.get(4)));
        // the time column keeps 本周 first and ends with the added "future two years"
        assertEquals(Arrays.asList("13", "10", "63", "24", "66", "68", "69", "1", TWO_YEARS), compareIds(scheme.get(5)));
        // Names are checked as well as ids, so the order of the types is pinned.
        List<CompareType> schemeTimes = scheme.get(5).getFilterField().getCompareTypes();
        assertEquals("本周", schemeTimes.get(0).getName().getLocaleValue());
        assertEquals("未来两年", schemeTimes.get(schemeTimes.size() - 1).getName().getLocaleValue());
        // Keys are field names without the .name suffix, and each value is the caption shown for
        // that required field.
        Map<String, String> must = new HashMap<>();
        must.put("viewscheme", "样式方案");
        must.put("ganttentity", "视图方案");
        must.put("project", "项目");
        must.put("planstart", "时间范围");
        assertEquals(must, GanttCacheUtils.getCacheBigObject(page.getPageId(), "mustInputFieldMap"));

        // the search with the chosen "future two years": today 0:00 .. two years on
        List<QFilter> filters = GanttTestSupport.defaultFilters(page);
        filters.removeIf(f -> "planstart".equals(f.getProperty()));
        filters.addAll(time.getDateRangeQFilters(TWO_YEARS));
        page.fireSetFilter(new SetFilterEvent(new ArrayList<QFilter>(), filters));
        // Start is today at midnight in the JVM's time zone. The six-argument set leaves
        // milliseconds untouched, so they are zeroed on the next line.
        Calendar day = Calendar.getInstance();
        day.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DATE), 0, 0, 0);
        day.set(Calendar.MILLISECOND, 0);
        // Both times are cached as strings of epoch milliseconds.
        assertEquals(String.valueOf(day.getTimeInMillis()), page.getPageCache().get("filterStartTime"));
        // The end is the same midnight two calendar years on, so a leap day in between adds a day
        // instead of shifting the time.
        day.add(Calendar.YEAR, 2);
        assertEquals(String.valueOf(day.getTimeInMillis()), page.getPageCache().get("filterEndTime"));
        String filterStr = GanttCacheUtils.getCacheBigObject(page.getPageId(), "filterStr");
        // planstart's value array holds two entries, the start and the end.
        assertEquals(2, JSON.parseObject(filterStr).getJSONObject("planstart").getJSONArray("value").size());

        // single page: one data model at a time
        ListView single = GanttTestSupport.openGanttPage(GanttTestSupport.LIST);
        // On a single-model page, the second common column is single-select.
        assertFalse(((CommonFilterColumn) GanttTestSupport.initFilter(single).getCommonFilterColumns().get(1)).isMulti());
    }

    @Test
    void currentVersionGivesRequiredDefaultsAndLookupsUseTheCachedFilters() {
        // The source is replaced before the page opens, because set-up reads and caches it.
        useVersionSource();
        ListShowParameter p = new ListShowParameter();
        p.setFormId(GanttTestSupport.LIST_MULTI);
        p.setBillFormId(GanttTestSupport.BILL_FORM_ID);
        // versionId 41 and a filterColumn that limits version by number V041 are passed as custom
        // parameters.
        p.setCustomParam("versionId", "41");
        p.setCustomParam("filterColumn", "[{\"fieldName\": \"version\", "
                + "\"qFilter\": {\"property\": \"number\", \"cp\": \"=\", \"value\": \"V041\"}}]");
        // The page is opened directly with GanttFormTplPlugin so that the parameter carries these
        // custom values.
        ListView page = BehindLicenceListView.open(p, new GanttFormTplPlugin());
        Map<String, CommonFilterColumn> cols = new HashMap<>();
        // Columns are keyed by field name, so the checks below do not depend on column order.
        for (FilterColumn c : GanttTestSupport.initFilter(page).getCommonFilterColumns()) {
            cols.put(c.getFieldName(), (CommonFilterColumn) c);
        }

        // the version's values are the defaults; project becomes required and limited to them
        assertEquals(Collections.singletonList("202"), cols.get("ganttentity.name").getDefaultValues());
        assertEquals(Collections.singletonList("41"), cols.get("version.name").getDefaultValues());
        assertEquals(Collections.singletonList("1"), cols.get("project.name").getDefaultValues());
        assertTrue(cols.get("project.name").isMustInput());
        // The project filter is cached as id = 1. The cast to Object selects
        // String.valueOf(Object) over the char[] overload for the generic result.
        assertEquals("[(id = 1)]", String.valueOf((Object) GanttCacheUtils.getCacheBigObject(page.getPageId(), "project")));
        // a field the version did not filter finds nothing
        assertEquals("[(id is null null)]",
                String.valueOf((Object) GanttCacheUtils.getCacheBigObject(page.getPageId(), "resource")));

        // look-ups
        assertEquals("[(id = 41), (number = V041)]", lookup(page, "version.name"));
        assertEquals("[(enable = 1)]", lookup(page, "project.name"));
        BeforeFilterF7SelectEvent f7 = new BeforeFilterF7SelectEvent("project.id");
        page.fireBeforeF7Select(f7);
        // The F7 on project.id gets the same enable filter as the project column look-up.
        assertEquals("[(enable = 1)]", f7.getCustomQFilters().toString());
        f7 = new BeforeFilterF7SelectEvent("sectionresource.id");
        page.fireBeforeF7Select(f7);
        // The filter row project = 1 comes from entitycondfilter_tag on the
        // entry_repair.sectionresource filter set up in useVersionSource.
        assertEquals("[(project = 1)]", f7.getCustomQFilters().toString());
    }

    /**
     * Fires a filter column look-up and returns its custom QFilters as text, for example "[(enable
     * = 1)]".
     */
    private static String lookup(ListView page, String fieldName) {
        SetFilterEvent e = new SetFilterEvent(fieldName);
        page.fireFilterColumnSetFilter(e);
        return e.getCustomQFilters().toString();
    }

    private static List<String> compareIds(FilterColumn column) {
        return column.getFilterField().getCompareTypes().stream().map(x -> x.getId()).collect(Collectors.toList());
    }

    /**
     * The shared data source with a version field on the task entity, a version filter, an entry field
     * filter (entry_repair.sectionresource) and a third data model 203.
     */
    static void useVersionSource() {
        JSONObject source;
        // gantt-data.json is read from the classpath, and try-with-resources closes the stream. An
        // IOException is rethrown as IllegalStateException, so the helper needs no throws clause.
        try (InputStream in = GanttFilterPanelTest.class.getClassLoader().getResourceAsStream("gantt-data.json")) {
            source = JSON.<JSONObject>parseObject(in, JSONObject.class).getJSONObject("data")
                    .getJSONArray("msplan_gantt_source").getJSONObject(0);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        JSONArray models = source.getJSONArray("entityselect");
        // Each data model's first entity condition gets versionfiled set to version.
        for (Object model : models) {
            ((JSONObject) model).getJSONArray("entitycondition").getJSONObject(0).put("versionfiled", "version");
        }
        // The third model is copied from the second and given its own id, seq and name.
        JSONObject third = (JSONObject) models.getJSONObject(1).clone();
        third.put("id", 203);
        third.put("seq", 3);
        third.put("name", "计划视图");
        models.add(third);
        source.getJSONArray("entityfilter").add(JSON.parseObject("{\"entitycondalign\": \"version\", "
                + "\"entitycond\": {\"number\": \"mpdm_gantt_version\", \"name\": \"版本\"}, \"isunlimited\": true}"));
        // entitycondfilter_tag is a JSON string stored inside JSON, hence the double escaping; it
        // holds one filter row, project = 1.
        source.getJSONArray("entityfilter").add(JSON.parseObject("{\"entitycondalign\": \"entry_repair.sectionresource\", "
                + "\"entitycond\": {\"number\": \"pmpd_resource\", \"name\": \"工段资源\"}, \"isunlimited\": true, "
                + "\"entitycondfilter_tag\": \"{\\\"filterRow\\\":[{\\\"fieldName\\\":\\\"project\\\","
                + "\\\"compareType\\\":\\\"=\\\",\\\"value\\\":\\\"1\\\"}]}\"}"));
        // The edited source replaces the row in the store, so the next page set-up reads it.
        EntityStore.put("msplan_gantt_source", source);
    }
}
