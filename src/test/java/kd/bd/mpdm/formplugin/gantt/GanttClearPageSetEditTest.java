/*
 * Tests the form that clears saved Gantt page settings. Clicking OK with no form chosen only shows
 * a tip. With one form chosen, that form's page-show and column-width settings are deleted for
 * every user. Settings held under another form or under another suffix survive. Each test starts
 * from reloaded entity data and an emptied user config table, so it sees only the settings it
 * writes itself.
 */
package kd.bd.mpdm.formplugin.gantt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Arrays;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.MulBasedataDynamicObjectCollection;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.form.FormShowParameter;
import kd.bos.mvc.form.FormView;
import kd.bos.orm.store.EntityStore;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.user.UserConfigServiceHelper;

/** 清空页面设置：所选单据的每个用户的甘特图设置 */
public class GanttClearPageSetEditTest {

    private static final String BENCH = "pmpd_resourceplan_bench";

    private FormView v;

    @BeforeEach
    public void setUp() {
        EntityStore.clear();
        EntityStore.loadResource("version-data.json");
        DB.execute(DBRoute.of("sys"), "DELETE FROM T_BAS_USERCONFIG", null);
        FormShowParameter p = new FormShowParameter();
        p.setFormId("mpdm_gantt_clearpageset");
        v = FormView.open(p, new GanttClearPageSetEdit());
    }

    @Test
    public void noFormChosen() {
        v.click("btnok");
        assertEquals(Arrays.asList("请选择元数据标识符。"), v.getNotices("tip"));
    }

    @Test
    public void clearsChosenFormsForEveryUser() {
        // Two users hold BENCH settings under the two suffixes that are cleared. One more setting
        // sits under another form and one under an unrelated suffix, and both must survive.
        UserConfigServiceHelper.setSetting(1001L, BENCH + "_pageShowSetConfig", "{}");
        UserConfigServiceHelper.setSetting(1002L, BENCH + "_columsWidthConfig", "{}");
        UserConfigServiceHelper.setSetting(1001L, "pmpd_workplan_pageShowSetConfig", "{}");
        UserConfigServiceHelper.setSetting(1002L, BENCH + "_other", "{}");
        MulBasedataDynamicObjectCollection forms = new MulBasedataDynamicObjectCollection();
        // Each row of the multi-basedata field points at a form meta through fbasedataid; the
        // assertions rely on form meta 4 having the key BENCH.
        DynamicObject row = new DynamicObject(new DynamicObjectType("metadatakey"));
        row.set("fbasedataid", BusinessDataServiceHelper.loadSingle(4L, "bos_formmeta"));
        forms.add(row);
        v.getModel().setValue("metadatakey", forms);
        v.click("btnok");
        // Both users lose their BENCH entries, so the clear is not limited to one user.
        assertNull(UserConfigServiceHelper.getSetting(1001L, BENCH + "_pageShowSetConfig"));
        assertNull(UserConfigServiceHelper.getSetting(1002L, BENCH + "_columsWidthConfig"));
        assertEquals("{}", UserConfigServiceHelper.getSetting(1001L, "pmpd_workplan_pageShowSetConfig"));
        assertEquals("{}", UserConfigServiceHelper.getSetting(1002L, BENCH + "_other"));
        assertEquals(Arrays.asList("清空成功"), v.getNotices("success"));
    }
}
