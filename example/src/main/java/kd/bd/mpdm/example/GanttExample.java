/*
 * Walks four pages in turn the way a user would: the version type list, the version list, the
 * clear-page-settings form and the gantt list. It runs against an in-memory entity store and
 * prints rows, confirmations, notices and store contents after each action. Both list scenarios
 * follow the same order: select a row, invoke an operation, answer the first confirmation with
 * Yes, then read the store to show the effect. The clear scenario stores user settings first and
 * reads one back afterwards, and the gantt scenario only reports whether the page opened.
 * declareData has to run before anything else because the later steps load and query the records
 * it puts.
 */
package kd.bd.mpdm.example;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import kd.bd.mpdm.formplugin.gantt.GanttClearPageSetEdit;
import kd.bd.mpdm.formplugin.gantt.GanttFormTplPlugin;
import kd.bd.mpdm.formplugin.gantt.version.VersionListPlugin;
import kd.bd.mpdm.formplugin.gantt.version.VersionTypeListPlugin;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.MulBasedataDynamicObjectCollection;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.entity.datamodel.ListSelectedRow;
import kd.bos.form.FormShowParameter;
import kd.bos.form.MessageBoxResult;
import kd.bos.form.ShowFormHelper;
import kd.bos.form.events.SetFilterEvent;
import kd.bos.list.BillList;
import kd.bos.list.ListShowParameter;
import kd.bos.mvc.form.FormView;
import kd.bos.mvc.list.ListView;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.store.EntityStore;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.user.UserConfigServiceHelper;

/** 示例：像用户一样打开版本类型、版本、清空设置和甘特图页面，打印各页面显示的内容 */
public class GanttExample {

    public static void main(String[] args) {
        // Must come first, because the plugins opened below and the queries in this method read
        // the form metadata, version types and versions put here.
        declareData();

        System.out.println("== 版本类型列表 ==");
        ListView types = ListView.open(ShowFormHelper.createShowListForm("mpdm_gantt_versiontype", false, 0, false),
            new VersionTypeListPlugin());
        printTypes();
        System.out.println("choose: resource_simu_S, setdefault");
        // Id 12 and number resource_simu_S match the second version type put by declareData. It
        // starts with default "0", while type 11 starts as "1".
        types.selectRows(new ListSelectedRow(12L, "resource_simu_S"));
        types.invokeOperation("setdefault");
        // get(0) takes the first confirmation raised by setdefault; if the operation raised none,
        // List.get throws IndexOutOfBoundsException.
        System.out.println("confirm: " + types.getConfirms().get(0).getMessage() + " -> Yes");
        types.answerConfirm(MessageBoxResult.Yes);
        print(types);
        // Printed again after the answer so the default column can be compared with the rows
        // printed before the operation.
        printTypes();

        System.out.println("== 版本列表 (resource plan) ==");
        ListShowParameter p = ShowFormHelper.createShowListForm("mpdm_gantt_version", false, 0, false);
        // The entity id and the flag travel as custom params for VersionListPlugin, and the key
        // deleteVesion is used exactly as spelled.
        p.setCustomParam("entityCond", "pmpd_resourceplan");
        p.setCustomParam("deleteVesion", "true");
        ListView versions = ListView.open(p, new VersionListPlugin());
        // Read after ListView.open, so a caption set while the list was opening is what gets
        // printed.
        System.out.println("caption: " + p.getCaption());
        // Starts with two empty filter lists; whatever the plugin adds during fireSetFilter is
        // then passed to the query, so the printed rows follow the same filters as the list.
        SetFilterEvent search = new SetFilterEvent(new ArrayList<QFilter>(), new ArrayList<QFilter>());
        versions.fireSetFilter(search);
        // "versionType.number type" reads the related type's number under the alias type, which is
        // why the loop reads getString("type").
        for (DynamicObject v : QueryServiceHelper.query("mpdm_gantt_version", "number,versionType.number type",
            search.getQFilters().toArray(new QFilter[0]))) {
            System.out.println("row: " + v.getString("number") + " " + v.getString("type"));
        }
        System.out.println("choose: V001, deleteversion");
        // Id 101 is V001, which declareData links to version type 11.
        versions.selectRows(new ListSelectedRow(101L, "V001"));
        versions.invokeOperation("deleteversion");
        System.out.println("confirm: " + versions.getConfirms().get(0).getMessage() + " -> Yes");
        versions.answerConfirm(MessageBoxResult.Yes);
        // The cast assumes the billlistap control is a BillList; the refresh count shows how many
        // times the list was reloaded after the operation.
        System.out.println("operations: " + versions.getOperations() + ", list refreshed "
            + ((BillList) versions.getControl("billlistap")).getRefreshCount());
        // A null from loadSingle is printed as deleted. The store started with two versions, 101
        // and 102, so the count shows how many remain.
        System.out.println("store: V001 " + (BusinessDataServiceHelper.loadSingle(101L, "mpdm_gantt_version") == null
            ? "deleted" : "still there") + ", versions left " + EntityStore.rows("mpdm_gantt_version").size());
        // Prints each event log row in the store with its operation name, bill form, bill number
        // and result.
        for (DynamicObject log : EntityStore.rows("mpdm_gantteventlog")) {
            System.out.println("log: " + log.getString("name") + " " + log.getString("billform") + " bill "
                + log.getString("billno") + " result " + log.getString("result"));
        }

        System.out.println("== 清空页面设置 ==");
        // Two different users and two different keys, both starting with pmpd_resourceplan_bench;
        // only user 1001's setting is read back at the end.
        UserConfigServiceHelper.setSetting(1001L, "pmpd_resourceplan_bench_pageShowSetConfig", "{\"scale\":100}");
        UserConfigServiceHelper.setSetting(1002L, "pmpd_resourceplan_bench_columsWidthConfig", "{\"name\":120}");
        FormShowParameter cp = new FormShowParameter();
        cp.setFormId("mpdm_gantt_clearpageset");
        FormView clear = FormView.open(cp, new GanttClearPageSetEdit());
        // The metadatakey value is a multi-basedata collection with one row. That row's
        // fbasedataid is form metadata id 4, pmpd_resourceplan_bench, the same form the two
        // settings keys start with.
        MulBasedataDynamicObjectCollection forms = new MulBasedataDynamicObjectCollection();
        DynamicObject row = new DynamicObject(new DynamicObjectType("metadatakey"));
        row.set("fbasedataid", BusinessDataServiceHelper.loadSingle(4L, "bos_formmeta"));
        forms.add(row);
        System.out.println("choose: pmpd_resourceplan_bench, OK");
        // Set before clicking, so the value is already in the model when the btnok click is
        // handled.
        clear.getModel().setValue("metadatakey", forms);
        clear.click("btnok");
        print(clear);
        // Read back after the click; comparing it with the value set above shows whether this
        // user's page setting was cleared.
        System.out.println("user 1001 page setting: "
            + UserConfigServiceHelper.getSetting(1001L, "pmpd_resourceplan_bench_pageShowSetConfig"));

        System.out.println("== 甘特图 ==");
        ListShowParameter gp = new ListShowParameter();
        // Only the list form and the bill form are set. isOpened and getCancelMessage below report
        // whether GanttFormTplPlugin let the page open and, if not, the message it gave.
        gp.setFormId("mpdm_gantt_list");
        gp.setBillFormId("pmpd_resourceplan_bench");
        ListView gantt = ListView.open(gp, new GanttFormTplPlugin());
        System.out.println("opened: " + gantt.isOpened());
        System.out.println("cancelled: " + gantt.getCancelMessage());
    }

    private static void print(FormView view) {
        // Prints every notice the view recorded, type first, in the order getNotices returns them.
        for (FormView.Notice n : view.getNotices()) {
            System.out.println(n.getType() + ": " + n.getText());
        }
    }

    private static void printTypes() {
        // orgpage.number reads the number of the referenced form metadata record; both seeded
        // types point orgpage at id 1, pmpd_resourceplan.
        for (DynamicObject t : EntityStore.rows("mpdm_gantt_versiontype")) {
            System.out.println("row: " + t.getString("number") + " page " + t.getString("orgpage.number")
                + " default " + t.getString("default"));
        }
    }

    private static void declareData() {
        // another app's entity; the project's own entities are declared by its main resource
        EntityStore.declare("bos_formmeta", "basedata", map("number", "text"));
        // Ids 1, 2 and 4 are the records referenced below: orgpage 1 and versionpage 2 by the
        // version types, and 4 by the clear-settings form.
        EntityStore.put("bos_formmeta", map("id", 1L, "number", "pmpd_resourceplan"));
        EntityStore.put("bos_formmeta", map("id", 2L, "number", "pmpd_resourceplan_hist"));
        EntityStore.put("bos_formmeta", map("id", 4L, "number", "pmpd_resourceplan_bench"));
        EntityStore.put("mpdm_gantt_versiontype", map("id", 11L, "number", "resource_history_S", "default", "1",
            "status", "C", "enable", "1", "orgpage", 1L, "versionpage", 2L));
        // Unlike type 11, this type puts no versionpage value.
        EntityStore.put("mpdm_gantt_versiontype", map("id", 12L, "number", "resource_simu_S", "default", "0",
            "status", "C", "enable", "1", "orgpage", 1L));
        // Each version references its type by id: V001 points to 11 and V002 to 12.
        EntityStore.put("mpdm_gantt_version", map("id", 101L, "number", "V001", "versionType", 11L));
        EntityStore.put("mpdm_gantt_version", map("id", 102L, "number", "V002", "versionType", 12L));
    }

    private static Map<String, Object> map(Object... kv) {
        // Reads kv as key, value pairs, so map("id", 1L, "number", "x") gives {id=1, number=x}. An
        // odd count makes kv[i + 1] throw ArrayIndexOutOfBoundsException, a non-String key throws
        // ClassCastException, and a repeated key keeps the last value.
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }
}
