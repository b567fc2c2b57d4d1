/*
 * Exercises the gantt list page's display toggles. Each test opens the two-chart LIST_MULTI page
 * through GanttTestSupport and runs a search. It then changes a page field or drives the
 * show-settings dialog, and checks three things: the JSON pushed to both chart controls, the
 * GanttGlobalModel and view scheme cached per data model, and the page setting saved for user 1.
 * The private helpers only read back that state, and tearDown drops the summary registration so it
 * does not carry into later tests.
 */
package kd.bd.mpdm.formplugin.gantt.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import kd.bd.mpdm.common.gantt.ganttmodel.GanttBuildContext;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttGlobalModel;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttPageShowModel;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttSummarySingleton;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttViewSchemModel;
import kd.bd.mpdm.common.gantt.service.GanttSummaryDataService;
import kd.bd.mpdm.common.gantt.util.GanttBigObjectCache;
import kd.bd.mpdm.common.gantt.util.GanttCacheUtils;
import kd.bd.mpdm.formplugin.gantt.GanttShowSetEdit;
import kd.bd.mpdm.formplugin.gantt.GanttTestSupport;
import kd.bos.ext.form.control.CustomControl;
import kd.bos.form.FormShowParameter;
import kd.bos.form.ShowType;
import kd.bos.mvc.form.FormView;
import kd.bos.mvc.list.ListView;
import kd.bos.servicehelper.user.UserConfigServiceHelper;

/** 统计区、连线/空横道/横道显示、显示设置对话框及其关闭回调 */
public class GanttShowFlagsCommandTest {

    /** 另一应用注册的统计区取数 */
    public static class HoursSummary implements GanttSummaryDataService {
        @Override
        public Map<String, Object> assemSummaryData(GanttBuildContext context) {
            // The summary test looks for these fixed values: header item 工时 and showRows 1. They
            // differ from the 3 rows the chart reports once the summary area is turned off, so the
            // two states can be told apart.
            Map<String, Object> result = new HashMap<>();
            result.put("header", Collections.singletonList("工时"));
            result.put("showRows", 1);
            return result;
        }
    }

    /**
     * Both chart controls on the LIST_MULTI page. Assertions loop over them because every command
     * is expected to reach each chart, not just the one that raised it.
     */
    private static final String[] CTLS = {"ganttctl", "ganttctl1"};

    private ListView page;

    @BeforeEach
    void setUp() {
        // Reset runs before the page opens, and the search then gives the charts data. The field
        // changes in the tests therefore act on charts that were already built.
        GanttTestSupport.reset();
        page = GanttTestSupport.openGanttPage(GanttTestSupport.LIST_MULTI);
        GanttTestSupport.search(page);
    }

    @AfterEach
    void tearDown() {
        // The summary test registers HoursSummary through the singleton, and this removes the
        // summaryImplClassMap entry kept under the singleton's simple class name. Without it, the
        // registration could serve later tests.
        GanttBigObjectCache.remove(GanttSummarySingleton.class.getSimpleName(), "summaryImplClassMap");
    }

    @Test
    void summaryAreaFilledByTheRegisteredServiceOrEmptied() {
        // The same BILL_FORM_ID is passed for both keys together with the class name. Switching
        // the summaryshow field should then call HoursSummary.assemSummaryData.
        GanttSummarySingleton.getSingleInstance().registerSummaryImplClass(GanttTestSupport.BILL_FORM_ID,
                GanttTestSupport.BILL_FORM_ID, HoursSummary.class.getName());
        page.getModel().setValue("summaryshow", true);
        // Each chart must receive gtRefreshSummary with summaryShow true and the header produced
        // by HoursSummary.
        for (String ctl : CTLS) {
            JSONObject sent = last(ctl);
            assertEquals("gtRefreshSummary", sent.getString("methodName"));
            assertTrue(sent.getJSONObject("info").getBooleanValue("summaryShow"));
            assertEquals("工时", sent.getJSONObject("info").getJSONObject("summary").getJSONArray("header").get(0));
        }
        assertEquals(1, model(GanttTestSupport.RESOURCE_VIEW).getSummary().get("showRows"));

        // Turning the area off makes ganttctl1 report showRows 3 instead of HoursSummary's 1. The
        // summary is replaced rather than kept, and the task view scheme records false.
        page.getModel().setValue("summaryshow", false);
        JSONObject info = last("ganttctl1").getJSONObject("info");
        assertFalse(info.getBooleanValue("summaryShow"));
        assertEquals(3, info.getJSONObject("summary").getIntValue("showRows"));
        assertFalse(model(GanttTestSupport.TASK_VIEW).getViewSchem().getSummaryShow());
    }

    @Test
    void lineEmptyBarAndBarFlagsGoToEveryChartAndTheCachedModels() {
        // The five toggles run in a fixed order. Flags lists every flag value that was sent, so
        // the comparison checks both the order and that no other message carried these keys.
        page.getModel().setValue("lineisshow", true);
        page.getModel().setValue("lineisshow", false);
        page.getModel().setValue("emptybarsshow", true);
        page.getModel().setValue("barshow", true);
        page.getModel().setValue("barshow", false);
        for (String ctl : CTLS) {
            assertEquals(Arrays.asList("gtRefreshIsLineShow:true", "gtRefreshIsLineShow:false",
                    "gtRefreshEmptyBarsShow:true", "gtRefreshNormalBarsShow:true", "gtRefreshNormalBarsShow:false"),
                    flags(ctl));
        }
        // Both cached copies must end at the last value of each toggle: the separately cached
        // viewSchem and the scheme inside the cached model. That gives line false, empty bars true
        // and bars false.
        for (String dataModel : new String[] {GanttTestSupport.TASK_VIEW, GanttTestSupport.RESOURCE_VIEW}) {
            GanttViewSchemModel schem = (GanttViewSchemModel) GanttCacheUtils
                    .getCacheBigObjectWithDataModel(page.getPageCache(), dataModel, "viewSchem");
            GanttViewSchemModel inModel = model(dataModel).getViewSchem();
            assertEquals("false true false", schem.getIsLineShow() + " " + schem.getEmptyBarsShow() + " "
                    + schem.getNormalBarsShow());
            assertEquals("false true false", inModel.getIsLineShow() + " " + inModel.getEmptyBarsShow() + " "
                    + inModel.getNormalBarsShow());
        }
        assertTrue(page.getNotices("tip").isEmpty());
    }

    @Test
    void showSetDialogSavesAndRefreshesAsFarAsNeeded() {
        FormView dialog = openShowSet();
        FormShowParameter shown = dialog.getFormShowParameter();
        assertEquals("mpdm_gantt_showsett", shown.getFormId());
        assertEquals(ShowType.Modal, shown.getOpenStyle().getShowType());
        assertEquals(GanttTestSupport.BILL_FORM_ID, shown.getCustomParam("billEntityId"));
        assertEquals(Boolean.TRUE, dialog.getModel().getValue("islineshow"));

        // cancelled, or unchanged: nothing saved, nothing sent
        int sent = sent("ganttctl");
        dialog.getModel().setValue("islineshow", false);
        dialog.click("btncancel");
        openShowSet().click("btnok");
        assertNull(savedSetting());
        assertEquals(sent, sent("ganttctl"));

        // links only: saved with the timeline rows chosen before, the view scheme sent to every chart
        page.itemClick("toolbarap1", "bar_timelinerow3");
        ok("islineshow", false);
        assertFalse(savedSetting().getIsLineShow());
        assertEquals(3, savedSetting().getTimelineRows());
        for (String ctl : CTLS) {
            assertEquals("gtRefreshViewSchem", last(ctl).getString("methodName"));
            assertFalse(last(ctl).getJSONObject("viewSchem").getBooleanValue("isLineShow"));
        }
        assertFalse(model(GanttTestSupport.RESOURCE_VIEW).getViewSchem().getIsLineShow());

        // week codes and rank turned on together, then off together: three timeline rows, then two
        for (boolean on : new boolean[] {true, false}) {
            FormView modes = openShowSet();
            modes.getModel().setValue("isweekcodemode", on);
            modes.getModel().setValue("isrankmode", on);
            modes.click("btnok");
            assertEquals(on ? 3 : 2, savedSetting().getTimelineRows());
        }

        // risk: the dialog shows the links saved off; saved, field set, every chart rebuilt
        assertEquals(Boolean.FALSE, ok("showrisk", true).getModel().getValue("islineshow"));
        // The returned dialog showed islineshow FALSE, so it loaded the earlier saved setting.
        // Risk is saved, copied to the page's showrisk field, and each chart is rebuilt with
        // stayInPlace.
        assertTrue(savedSetting().getShowRisk());
        assertEquals(Boolean.TRUE, page.getModel().getValue("showrisk"));
        for (String ctl : CTLS) {
            assertTrue(last(ctl).getBooleanValue("stayInPlace"));
            assertTrue(last(ctl).getJSONObject("viewSchem").getBooleanValue("showRisk"));
        }

        // vertical text: handed to the verticalshow field (scale 50%)
        ok("isverticalmode", true);
        // Vertical text sets the page's verticalshow field and sends a view scheme with cellScale
        // 0.5.
        assertEquals(Boolean.TRUE, page.getModel().getValue("verticalshow"));
        assertEquals(0.5, last("ganttctl").getJSONObject("viewSchem").getDoubleValue("cellScale"));
        assertTrue(last("ganttctl").getJSONObject("viewSchem").getBooleanValue("isVerticalMode"));
        // a page opened with vertical text saved: no error
        assertTrue(GanttTestSupport.openGanttPage(GanttTestSupport.LIST).getNotices("tip").isEmpty());
    }

    /** showset: the dialog opens from the page. */
    private FormView openShowSet() {
        // The click only records a FormShowParameter on the page. The newest one is opened with
        // GanttShowSetEdit, so OK and cancel run against this page.
        page.click("showset");
        List<FormShowParameter> shown = page.getShownForms();
        return FormView.open(shown.get(shown.size() - 1), new GanttShowSetEdit());
    }

    /** Opens the dialog, changes one field and presses OK. */
    private FormView ok(String field, Object value) {
        // The dialog is returned so the caller can read its fields after OK, as the risk step
        // does.
        FormView dialog = openShowSet();
        dialog.getModel().setValue(field, value);
        dialog.click("btnok");
        return dialog;
    }

    private GanttGlobalModel model(String dataModel) {
        return (GanttGlobalModel) GanttCacheUtils.getCacheBigObjectWithDataModel(page.getPageCache(), dataModel,
                "model");
    }

    private GanttPageShowModel savedSetting() {
        // Settings are read for user 1 under the bill form id plus _pageShowSetConfig. Null means
        // nothing was ever saved, which the cancel step relies on.
        String setting = UserConfigServiceHelper.getSetting(1L,
                GanttTestSupport.BILL_FORM_ID + "_pageShowSetConfig");
        return setting == null ? null : JSON.parseObject(setting, GanttPageShowModel.class);
    }

    private List<String> flags(String ctl) {
        List<String> flags = new ArrayList<>();
        // Walks every message sent to the control, converting each to a JSONObject. Each key
        // present adds method:value, for example gtRefreshIsLineShow:true.
        for (Object data : ((CustomControl) page.getControl(ctl)).getDataList()) {
            JSONObject sent = (JSONObject) JSON.toJSON(data);
            String method = sent.getString("methodName");
            for (String key : new String[] {"isLineShow", "emptyBarsShow", "normalBarsShow"}) {
                if (sent.containsKey(key)) {
                    flags.add(method + ":" + sent.get(key));
                }
            }
        }
        return flags;
    }

    /**
     * Counts every message sent so far, so two counts taken around a step show whether that step
     * sent anything.
     */
    private int sent(String ctl) {
        return ((CustomControl) page.getControl(ctl)).getDataList().size();
    }

    private JSONObject last(String ctl) {
        return GanttTestSupport.lastChart(page, ctl);
    }
}
