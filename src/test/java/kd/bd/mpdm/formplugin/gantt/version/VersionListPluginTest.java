/*
 * Tests VersionListPlugin on the mpdm_gantt_version list. Before each test the entity store is
 * reloaded from version-data.json and code rules are cleared, so every test starts from the same
 * rows and numbering. Open builds the list parameters from key/value pairs. The tests then check
 * the caption, the filters, row links, deleting with confirmation and its log, and version
 * numbering.
 */
package kd.bd.mpdm.formplugin.gantt.version;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bd.mpdm.common.gantt.util.GanttVersionUtils;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.datamodel.ListSelectedRow;
import kd.bos.entity.operate.result.OperateErrorInfo;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.entity.validate.ValidateResult;
import kd.bos.form.FormShowParameter;
import kd.bos.form.MessageBoxResult;
import kd.bos.form.ShowFormHelper;
import kd.bos.form.events.SetFilterEvent;
import kd.bos.list.BillList;
import kd.bos.list.ListShowParameter;
import kd.bos.mvc.list.ListView;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.store.EntityStore;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.coderule.CodeRuleServiceHelper;

/** 版本列表：标题、过滤、行链接、删除版本及日志；版本编码 */
public class VersionListPluginTest {

    @BeforeEach
    public void setUp() {
        // Clearing comes before loading so rows from an earlier test cannot mix with the resource
        // data.
        EntityStore.clear();
        CodeRuleServiceHelper.clear();
        EntityStore.loadResource("version-data.json");
    }

    private static ListView open(String... params) {
        ListShowParameter p = ShowFormHelper.createShowListForm("mpdm_gantt_version", false, 0, false);
        // Params are read in pairs. An odd count makes params[i + 1] run past the end of the array
        // and throw.
        for (int i = 0; i < params.length; i += 2) {
            p.setCustomParam(params[i], params[i + 1]);
        }
        return ListView.open(p, new VersionListPlugin());
    }

    @Test
    public void captionButtonAndFilters() {
        // The caption follows versionType. deleteVesion true gives 删除版本 and leaves tbldelversion's
        // visibility unset (null), while the plain list hides it (FALSE).
        assertEquals("历史版本", open("versionType", "resource_history_S").getFormShowParameter().getCaption());
        assertEquals("模拟版本", open("versionType", "resource_simu_S").getFormShowParameter().getCaption());
        ListView del = open("versionType", "resource_simu_S", "deleteVesion", "true", "entityCond", "pmpd_resourceplan");
        assertEquals("删除版本", del.getFormShowParameter().getCaption());
        assertNull(del.getVisible("tbldelversion"));
        assertEquals(Boolean.FALSE, open("versionType", "resource_simu_S").getVisible("tbldelversion"));

        ListView v = open("versionType", "resource_history_S", "entityCond", "pmpd_resourceplan");
        SetFilterEvent e = new SetFilterEvent(new ArrayList<QFilter>(), new ArrayList<QFilter>());
        // With both a version type and a page, the plugin adds two filters that match only V001.
        v.fireSetFilter(e);
        assertEquals(2, e.getQFilters().size());
        List<DynamicObject> rows = QueryServiceHelper.query("mpdm_gantt_version", "number",
            e.getQFilters().toArray(new QFilter[0]));
        assertEquals(1, rows.size());
        assertEquals("V001", rows.get(0).getString("number"));
        // 只有页面条件：该页面的所有版本
        e = new SetFilterEvent(new ArrayList<QFilter>(), new ArrayList<QFilter>());
        open("entityCond", "pmpd_resourceplan").fireSetFilter(e);
        assertEquals(2, QueryServiceHelper.query("mpdm_gantt_version", "number",
            e.getQFilters().toArray(new QFilter[0])).size());
    }

    @Test
    public void rowLinkOpensVersionPage() {
        ListView v = open();
        // The link click is cancelled and the version's history page opens with versionId passed
        // as the string 101.
        assertTrue(v.hyperLinkClick("number", new ListSelectedRow(101L, "V001")).isCancel());
        FormShowParameter shown = v.getShownForms().get(0);
        assertEquals("pmpd_resourceplan_hist", ((ListShowParameter) shown).getBillFormId());
        assertEquals("101", shown.getCustomParam("versionId"));

        // V002's type has no page configured, so a tip appears and no second form opens.
        v.hyperLinkClick("number", new ListSelectedRow(102L, "V002"));
        assertEquals(Arrays.asList("请先在版本类型配置中配置“页面”。"), v.getNotices("tip"));
        assertEquals(1, v.getShownForms().size());

        ListView f7 = open("openByF7", "true");
        // Opened as F7, the link is still cancelled, but nothing opens and no notice appears.
        assertTrue(f7.hyperLinkClick("number", new ListSelectedRow(101L, "V001")).isCancel());
        assertTrue(f7.getShownForms().isEmpty() && f7.getNotices().isEmpty());
    }

    @Test
    public void deleteVersionConfirmRefreshLog() {
        ListView v = open("deleteVesion", "true", "entityCond", "pmpd_resourceplan");
        v.selectRows(new ListSelectedRow(101L, "V001"), new ListSelectedRow(102L, "V002"));
        // The confirmation names only the first selected number, V001, and nothing is logged
        // before it is answered.
        v.invokeOperation("deleteversion");
        assertEquals("确认删除 V001 版本的数据？删除后无法恢复。", v.getConfirms().get(0).getMessage());
        assertTrue(EntityStore.rows("mpdm_gantteventlog").isEmpty());
        // After Yes, the operation has been invoked twice and the list refreshed once. The log
        // joins the numbers with a comma, and both versions are removed.
        v.answerConfirm(MessageBoxResult.Yes);
        assertEquals(Arrays.asList("deleteversion", "deleteversion"), v.getOperations());
        assertEquals(1, ((BillList) v.getControl("billlistap")).getRefreshCount());
        DynamicObject log = EntityStore.rows("mpdm_gantteventlog").get(0);
        assertEquals("V001,V002", log.getString("billno"));
        assertEquals("pmpd_resourceplan_bench", log.getString("billform"));
        assertEquals("1", log.getString("result"));
        assertNull(EntityStore.findCopy("mpdm_gantt_version", 101L));
        assertNull(EntityStore.findCopy("mpdm_gantt_version", 102L));
        assertEquals(1, EntityStore.rows("mpdm_gantt_version").size());

        // 校验失败：结果 0，记下每条错误；下一次删除再次询问
        v.setOperation("deleteversion", rows -> {
            OperationResult r = new OperationResult();
            ValidateResult vr = new ValidateResult();
            vr.addErrorInfo(new OperateErrorInfo("已被引用"));
            vr.addErrorInfo(new OperateErrorInfo("已锁定"));
            r.getValidateResult().addValidateError(vr);
            return r;
        });
        v.invokeOperation("deleteversion");
        // A second confirmation shows the question is asked again rather than remembered.
        assertEquals(2, v.getConfirms().size());
        v.answerConfirm(MessageBoxResult.Yes);
        log = EntityStore.rows("mpdm_gantteventlog").get(1);
        assertEquals("0", log.getString("result"));
        assertEquals("已被引用\r\n已锁定\r\n", log.getString("failcause"));
        assertNull(log.getString("billno"));
    }

    @Test
    public void versionNumber() {
        DynamicObject version = BusinessDataServiceHelper.newDynamicObject("mpdm_gantt_version");
        CodeRuleServiceHelper.register("mpdm_gantt_version", "V", 4);
        // The sequence read, get, read gives V0001, V0001, V0002, so here only readVersionNumber
        // moves the counter.
        assertEquals("V0001", GanttVersionUtils.readVersionNumber(version));
        assertEquals("V0001", GanttVersionUtils.getVersionNumber(version));
        assertEquals("V0002", GanttVersionUtils.readVersionNumber(version));
        CodeRuleServiceHelper.clear();
        // With no rule registered, the number falls back to version followed by a yyyy-MM-dd
        // HH:mm:ss timestamp.
        assertTrue(GanttVersionUtils.getVersionNumber(version)
            .matches("version\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
    }
}
