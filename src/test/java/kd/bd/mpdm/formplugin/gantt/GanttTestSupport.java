package kd.bd.mpdm.formplugin.gantt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import kd.bos.context.RequestContext;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.ext.form.control.CustomControl;
import kd.bos.filter.FilterColumn;
import kd.bos.form.events.FilterContainerInitArgs;
import kd.bos.form.events.SetFilterEvent;
import kd.bos.list.ListShowParameter;
import kd.bos.mvc.list.BehindLicenceListView;
import kd.bos.mvc.list.ListView;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.store.EntityStore;
import kd.bos.servicehelper.MetadataServiceHelper;
import kd.bos.servicehelper.permission.PermissionServiceHelper;

/** 甘特图测试支持：共享数据（gantt-data.json）、许可校验之后打开页面、默认条件查询、读回图表数据 */
public final class GanttTestSupport {

    public static final String BILL_FORM_ID = "pmpd_resourceplan_bench";
    public static final String LIST = "mpdm_gantt_list";
    public static final String LIST_MULTI = "mpdm_gantt_list_multi";
    public static final String TASK_ENTITY = "pmpd_resourceplan";
    /** Data models (entityselect rows): task view 201 (main, ganttctl), resource view 202 (ganttctl1). */
    public static final String TASK_VIEW = "201";
    public static final String RESOURCE_VIEW = "202";
    public static final String TASK_VIEW_NAME = "任务视图";
    public static final String RESOURCE_VIEW_NAME = "资源视图";
    /** The newest audited view scheme (id 32), the one with bar settings. */
    public static final String SCHEME_NAME = "方案二";
    public static final String PROJECT_NAME = "项目一";
    /** The time range of the default search: [2025-01-01, 2026-01-01). */
    public static final Date FROM = date("2025-01-01");
    public static final Date TO = date("2026-01-01");

    private GanttTestSupport() {
    }

    /** Fresh data, no user settings, no grants, user "1". */
    public static void reset() {
        EntityStore.clear();
        EntityStore.loadResource("gantt-data.json");
        RequestContext.get().setUserId("1");
        PermissionServiceHelper.clearGrants();
        DB.execute(DBRoute.of("sys"), "DELETE FROM T_BAS_USERCONFIG", null);
    }

    /** Opens the gantt page (LIST or LIST_MULTI) of the bill form, behind the licence check. */
    public static ListView openGanttPage(String formId) {
        ListShowParameter p = new ListShowParameter();
        p.setFormId(formId);
        p.setBillFormId(BILL_FORM_ID);
        p.setAppId("pmpd");
        return BehindLicenceListView.open(p, new GanttFormTplPlugin());
    }

    /** The filter panel as the list builds it (no columns of its own), filled by the plug-in. */
    public static FilterContainerInitArgs initFilter(ListView page) {
        FilterContainerInitArgs args = new FilterContainerInitArgs(
                MetadataServiceHelper.getDataEntityType(BILL_FORM_ID), new ArrayList<FilterColumn>(),
                new ArrayList<FilterColumn>());
        page.fireFilterContainerInit(args);
        return args;
    }

    /**
     * Filter panel, then a search with the default panel values: the newest scheme, project 项目一,
     * the time range FROM..TO, and every data model (multi page) or the task view (single page).
     */
    public static void search(ListView page) {
        initFilter(page);
        page.fireSetFilter(new SetFilterEvent(new ArrayList<QFilter>(), defaultFilters(page)));
    }

    /** The panel filters that search(page) gives. */
    public static List<QFilter> defaultFilters(ListView page) {
        List<QFilter> filters = new ArrayList<>();
        filters.add(new QFilter("viewscheme.name", "=", SCHEME_NAME));
        if (LIST_MULTI.equals(page.getFormShowParameter().getFormId())) {
            filters.add(new QFilter("ganttentity.name", "in", Arrays.asList(TASK_VIEW_NAME, RESOURCE_VIEW_NAME)));
        } else {
            filters.add(new QFilter("ganttentity.name", "=", TASK_VIEW_NAME));
        }
        filters.add(new QFilter("project.name", "=", PROJECT_NAME));
        filters.add(new QFilter("planstart", ">=", FROM));
        filters.add(new QFilter("planstart", "<", TO));
        return filters;
    }

    /** The last data set on the chart control, as JSON (null when none). */
    public static JSONObject lastChart(ListView page, String ctlKey) {
        Object data = ((CustomControl) page.getControl(ctlKey)).getLastData();
        if (data == null || data instanceof JSONObject) {
            return (JSONObject) data;
        }
        return (JSONObject) JSON.toJSON(data);
    }

    public static Date date(String text) {
        return EntityStore.toDate(text);
    }
}
