/*
 * Tests VersionTypeListPlugin on the mpdm_gantt_versiontype list loaded from version-data.json.
 * Run selects rows, invokes an operation and returns the newest notice text, while def reads a
 * row's default flag back from the store. Between them the tests check setting a default, and
 * keeping one default per page when auditing or enabling.
 */
package kd.bd.mpdm.formplugin.gantt.version;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.entity.datamodel.ListSelectedRow;
import kd.bos.form.MessageBoxResult;
import kd.bos.form.ShowFormHelper;
import kd.bos.mvc.list.ListView;
import kd.bos.orm.store.EntityStore;

/** 版本类型列表：设为默认；审核、启用时每个页面只一个默认 */
public class VersionTypeListPluginTest {

    private ListView v;

    @BeforeEach
    public void setUp() {
        EntityStore.clear();
        EntityStore.loadResource("version-data.json");
        v = ListView.open(ShowFormHelper.createShowListForm("mpdm_gantt_versiontype", false, 0, false),
            new VersionTypeListPlugin());
    }

    private static String def(long id) {
        return EntityStore.findCopy("mpdm_gantt_versiontype", id).getString("default");
    }

    private String run(String op, long... ids) {
        ListSelectedRow[] rows = new ListSelectedRow[ids.length];
        for (int i = 0; i < ids.length; i++) {
            // Each row gets the number N plus its id, which is the text the messages echo, such as
            // N13.
            rows[i] = new ListSelectedRow(ids[i], "N" + ids[i]);
        }
        v.selectRows(rows);
        int before = v.getNotices().size();
        v.invokeOperation(op);
        // Null means no notice was added, as when a confirmation was shown instead.
        return v.getNotices().size() > before ? v.getNotices().get(v.getNotices().size() - 1).getText() : null;
    }

    @Test
    public void setDefault() {
        // The rejected cases, none of which asks for confirmation: more than one row, a row not
        // audited (13), a disabled row (14) and a row already default (11).
        assertEquals("请选择一行数据设置默认版本。", run("setdefault", 12L, 15L));
        assertEquals("N13版本类型编码为非审核状态，无法设置为默认版本类型。", run("setdefault", 13L));
        assertEquals("N14版本类型编码已禁用，无法设置为默认版本类型。", run("setdefault", 14L));
        assertEquals("版本类型:resource_history_S已是默认版本类型,请勿重复操作。", run("setdefault", 11L));
        assertTrue(v.getConfirms().isEmpty());
        // 该页面没有别的默认：立即设置
        assertEquals("默认版本类型已成功设置。", run("setdefault", 15L));
        assertEquals("1", def(15L));
        // 已有默认 11：确认后设置 12，清除 11
        assertEquals(null, run("setdefault", 12L));
        assertEquals("0", def(12L));
        v.answerConfirm(MessageBoxResult.Yes);
        assertEquals("1", def(12L));
        assertEquals("0", def(11L));
        assertEquals("1", def(15L));
    }

    @Test
    public void auditEnableOneDefaultPerPage() {
        assertEquals("禁止同时审核多个默认版本类型。", run("audit", 16L, 17L));
        assertEquals("只能启用一个默认版本类型。", run("enable", 16L, 17L));
        assertEquals("数据已审核，无需再次审核。", run("audit", 11L));
        assertEquals("数据已可用。", run("enable", 11L));
        assertTrue(v.getConfirms().isEmpty());
        // 另有启用的默认 11：否 -> 清除本行(17)默认，再次启用
        int ops = v.getOperations().size();
        run("enable", 17L);
        assertEquals("已存在该适用页面的默认版本类型。是否确定需要设置新的默认版本类型？", v.getConfirms().get(0).getMessage());
        // Answering No clears row 17's own default and enables it again, so 11 stays the default.
        v.answerConfirm(MessageBoxResult.No);
        assertEquals(Arrays.asList("enable", "enable"), v.getOperations().subList(ops, ops + 2));
        assertEquals("0", def(17L));
        assertEquals("1", def(11L));
        assertEquals("1", EntityStore.findCopy("mpdm_gantt_versiontype", 17L).getString("enable"));
        // 是 -> 清除 11，再次审核
        ops = v.getOperations().size();
        run("audit", 16L);
        assertEquals(2, v.getConfirms().size());
        // Answering Yes clears 11 and audits 16 again, leaving 16 as default with status C.
        v.answerConfirm(MessageBoxResult.Yes);
        assertEquals(Arrays.asList("audit", "audit"), v.getOperations().subList(ops, ops + 2));
        assertEquals("0", def(11L));
        assertEquals("1", def(16L));
        assertEquals("C", EntityStore.findCopy("mpdm_gantt_versiontype", 16L).getString("status"));
    }
}
