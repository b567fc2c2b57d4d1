/*
 * Tests the set-up of the Gantt list page. A page-show setting for the bill form is stored for
 * user 1 before the page opens. The first test checks that set-up applies the setting to the view
 * and the buttons, runs no command and registers event commands. It also checks that the data
 * source, schemes and control map are cached. The second test breaks the mapping, the source or
 * the schemes, one at a time, and expects opening to throw KDBizException with a set message.
 */
package kd.bd.mpdm.formplugin.gantt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bd.mpdm.common.gantt.ganttmodel.GanttEventSingleton;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttPageShowModel;
import kd.bd.mpdm.common.gantt.util.GanttCacheUtils;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.exception.KDBizException;
import kd.bos.mvc.list.ListView;
import kd.bos.orm.store.EntityStore;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.user.UserConfigServiceHelper;

class GanttFormTplPluginSetupTest {

    @BeforeEach
    void setUp() {
        GanttTestSupport.reset();
    }

    @Test
    void setUpAppliesSavedSettingsAndCachesTheDataSource() {
        // Scale 1.5 and unit week; the 150% and week buttons are expected disabled as the current
        // choices.
        GanttPageShowModel saved = new GanttPageShowModel();
        saved.setCellScale(new BigDecimal("1.5"));
        saved.setCellUnitType("week");
        saved.setIsVerticalMode(Boolean.TRUE);
        // The setting key is the bill form id plus _pageShowSetConfig, the suffix
        // GanttClearPageSetEditTest deletes.
        String key = GanttTestSupport.BILL_FORM_ID + "_pageShowSetConfig";
        UserConfigServiceHelper.setSetting(1L, key, SerializationUtils.toJsonString(saved));

        ListView page = GanttTestSupport.openGanttPage(GanttTestSupport.LIST_MULTI);

        // set-up applies the saved settings and runs no command: the setting stays, no log
        assertEquals(Boolean.TRUE, page.getModel().getValue("verticalshow"));
        // The stored JSON is unchanged, so applying the setting did not save it back.
        assertEquals(SerializationUtils.toJsonString(saved), UserConfigServiceHelper.getSetting(1L, key));
        assertEquals(0, QueryServiceHelper.query("mpdm_gantteventlog", "id", null).size());

        GanttEventSingleton events = GanttEventSingleton.getSingleInstance();
        // Event numbers map to command class names per bill form.
        assertEquals("kd.bd.mpdm.formplugin.gantt.command.TimeScaleCommand",
                events.getEventCommand("bar_dependweek", GanttTestSupport.BILL_FORM_ID));
        assertEquals("kd.bd.mpdm.formplugin.gantt.command.ExpandNodeGtTreeListCommand",
                events.getEventCommand("expandNodeGtTreeList", GanttTestSupport.BILL_FORM_ID));
        // The current scale and unit buttons are disabled and the others enabled, marking the
        // current choice.
        assertEquals(Boolean.FALSE, page.getEnable("bar_scale150"));
        assertEquals(Boolean.TRUE, page.getEnable("bar_scale100"));
        assertEquals(Boolean.FALSE, page.getEnable("bar_dependweek"));
        assertEquals(Boolean.TRUE, page.getEnable("bar_dependday"));
        assertEquals("显示（150%）", lastText(page, "bar_show"));
        assertEquals("时间标尺（周）", lastText(page, "timerule"));
        // The third argument names the panel in a failure message.
        for (String panel : Arrays.asList("flexpanelap3", "flexpanelap31", "flexpanelap32", "flexpanelap33")) {
            assertEquals(Boolean.FALSE, page.getVisible(panel), panel);
        }

        String pageId = page.getPageId();
        DynamicObject source = GanttCacheUtils.getCacheBigObject(pageId, "datasource");
        assertEquals(10L, source.getLong("id"));
        DynamicObjectCollection schemes = GanttCacheUtils.getCacheBigObject(pageId, "allViewScheme");
        // Schemes are cached in the order 32 then 31.
        assertEquals(Arrays.asList(32L, 31L),
                schemes.stream().map(x -> x.getLong("id")).collect(Collectors.toList()));
        // Each data model type has its own control: the task view uses ganttctl and the resource
        // view ganttctl1.
        Map<String, String> ctrlMap = GanttCacheUtils.getCacheBigObject(pageId, "modelTypeToCtrlMap");
        assertEquals("ganttctl", ctrlMap.get(GanttTestSupport.TASK_VIEW));
        assertEquals("ganttctl1", ctrlMap.get(GanttTestSupport.RESOURCE_VIEW));
    }

    @Test
    void setUpFailsWithoutAnAuditedSourceOrScheme() {
        // With the mapping's status set to A, set-up finds no usable mapping.
        assertSetUpFails(() -> one("msplan_gemapping").set("status", "A"), "无法找到可用的审核实体对照数据源。");
        assertSetUpFails(() -> one("msplan_gemapping").set("datasource", null), "未配置“甘特图数据源”。");
        assertSetUpFails(() -> one("msplan_gantt_source").set("status", "A"),
                "实体对照数据源中，“甘特图数据源”不存在或审核未通过。");
        assertSetUpFails(() -> EntityStore.rows("msplan_viewscheme").forEach(x -> x.set("enable", "0")),
                "样式方案无已审核可用状态的数据源。");
    }

    private static void assertSetUpFails(Runnable change, String message) {
        // Each case starts from fresh data, so only one change applies at a time.
        GanttTestSupport.reset();
        change.run();
        KDBizException e = assertThrows(KDBizException.class,
                () -> GanttTestSupport.openGanttPage(GanttTestSupport.LIST));
        assertEquals(message, e.getMessage());
    }

    private static DynamicObject one(String entity) {
        // The first stored row is changed in place and read when the page opens.
        return EntityStore.rows(entity).get(0);
    }

    @SuppressWarnings("unchecked")
    private static Object lastText(ListView page, String key) {
        // Takes the latest metadata update for the key and returns the first value of its text
        // map.
        List<Map<String, Object>> updates = page.getControlMetadata(key);
        Map<String, Object> text = (Map<String, Object>) updates.get(updates.size() - 1).get("text");
        return text.values().iterator().next();
    }
}
