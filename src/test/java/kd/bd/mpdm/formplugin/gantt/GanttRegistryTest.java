/*
 * Checks that registrations from other apps take part in building the gantt chart. Task menus and
 * to-do menus are registered under the task entity plus bill form key and appear on the bars. A
 * registered decorator adds a filter to the task query, and a registered to-do view shapes the
 * to-do area. The registries are singletons and a shared cache that outlive each case, so tearDown
 * removes every menu, decorator and view the cases add. One case also registers sixteen menus from
 * threads that start together, and expects none of them to be lost.
 */
package kd.bd.mpdm.formplugin.gantt;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import kd.bd.mpdm.common.gantt.ganttmodel.GanttBuildContext;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttDecoratorSingleton;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttEnumModel;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttTaskMenusSingleton;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttToDoTaskMenusSingleton;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttToDoTaskViewSingleton;
import kd.bd.mpdm.common.gantt.ganttmodel.build.impl.GanttModeToDoViewDataBuild;
import kd.bd.mpdm.common.gantt.ganttmodel.decorator.AbstractGanttDecorator;
import kd.bd.mpdm.common.gantt.util.GanttBigObjectCache;
import kd.bos.mvc.list.ListView;
import kd.bos.orm.query.QFilter;

/** 其他应用的注册：任务菜单、待办菜单进入行数据，待办视图组装待办区，装饰器加工取数 */
public class GanttRegistryTest {

    /**
     * Task entity number, "_", then bill form id; menus under this key reach the bars of that bill
     * form's page.
     */
    private static final String KEY = GanttTestSupport.TASK_ENTITY + "_" + GanttTestSupport.BILL_FORM_ID;

    /** 只取已审核的任务 */
    public static class AuditedOnlyDecorator extends AbstractGanttDecorator {
        /**
         * Adds status = C to the task filters built for the entity, which leaves only bars 101 and
         * 103 in the build case.
         */
        @Override
        public void taskFilterDecorator(String taskEntityNumber, GanttBuildContext context, List<QFilter> filters) {
            filters.add(new QFilter("status", "=", "C"));
        }
    }

    /** 默认待办行，区域高度自定 */
    public static class OwnToDoView extends GanttModeToDoViewDataBuild {
        @Override
        public void buildModelPageData(GanttBuildContext context) {
            // super runs first so the default to-do data is in place, then only the height is
            // overwritten with "120".
            super.buildModelPageData(context);
            data.put("height", "120");
        }
    }

    @BeforeEach
    public void setUp() {
        GanttTestSupport.reset();
        // Adds the to-do task whose bar, id 105, the cases expect in the to-do area.
        GanttExpandNodeTest.addToDoTask();
    }

    @AfterEach
    public void tearDown() {
        for (String cb : Arrays.asList("plan_open", "plan_split")) {
            GanttTaskMenusSingleton.getSingleInstance().removeTaskMenums(cb, KEY);
        }
        GanttTaskMenusSingleton.getSingleInstance().removeTaskMenums("other", GanttTestSupport.TASK_ENTITY + "_other");
        GanttToDoTaskMenusSingleton.getSingleInstance().removeTaskMenums("todo_plan", KEY);
        // The sixteen menus registered by the concurrent threads, menu0 to menu15.
        for (int i = 0; i < 16; i++) {
            GanttTaskMenusSingleton.getSingleInstance().removeTaskMenums("menu" + i, KEY + "_apps");
        }
        // the cache hands out copies: what is removed is put back
        Map<?, ?> decorators = (Map<?, ?>) GanttBigObjectCache.get("GanttDecoratorSingleton", "decoratorClassMap");
        decorators.remove(GanttTestSupport.TASK_ENTITY);
        GanttBigObjectCache.put("GanttDecoratorSingleton", "decoratorClassMap", decorators);
        Map<?, ?> views = (Map<?, ?>) GanttBigObjectCache.get("GanttToDoTaskViewSingleton", "registerSubTaskViewCommand");
        // views is null when no case has registered a to-do view.
        if (views != null) {
            views.remove(KEY);
            GanttBigObjectCache.put("GanttToDoTaskViewSingleton", "registerSubTaskViewCommand", views);
        }
    }

    @Test
    public void menusOfTheBillFormReachTheBars() throws InterruptedException {
        // plan_split (order 2) is registered before plan_open (order 1), yet the bars list
        // plan_open first, so the third argument decides the order.
        GanttTaskMenusSingleton.getSingleInstance().registerTaskMenums(KEY, new GanttEnumModel("plan_split", "拆分", 2));
        GanttTaskMenusSingleton.getSingleInstance().registerTaskMenums(KEY, new GanttEnumModel("plan_open", "打开", 1));
        // A key for another bill form, whose menu must not reach these bars.
        GanttTaskMenusSingleton.getSingleInstance().registerTaskMenums(GanttTestSupport.TASK_ENTITY + "_other",
                new GanttEnumModel("other", "其他", 0));
        GanttToDoTaskMenusSingleton.getSingleInstance().registerTaskMenums(KEY, new GanttEnumModel("todo_plan", "排程", 1));
        ListView page = GanttTestSupport.openGanttPage(GanttTestSupport.LIST);
        GanttTestSupport.search(page);

        JSONObject chart = GanttTestSupport.lastChart(page, "ganttctl");
        JSONArray bars = chart.getJSONObject("pageData").getJSONArray("taskDataList");
        // Three task bars, each carrying only the two menus of this bill form.
        assertEquals(3, bars.size());
        for (Object bar : bars) {
            assertEquals(Arrays.asList("plan_open", "plan_split"), menus((JSONObject) bar));
        }
        JSONObject toDoBar = chart.getJSONObject("todo").getJSONArray("taskDataList").getJSONObject(0);
        assertEquals("105", toDoBar.getString("objId"));
        assertEquals(Arrays.asList("todo_plan"), menus(toDoBar));

        // apps registering at the same time lose none of their menus
        CountDownLatch start = new CountDownLatch(1);
        List<Thread> apps = new ArrayList<>();
        for (int i = 0; i < 16; i++) {
            GanttEnumModel menu = new GanttEnumModel("menu" + i, "菜单" + i, i);
            // Each thread waits on the latch, so all sixteen registrations start at the same
            // moment once countDown runs.
            Thread app = new Thread(() -> {
                try {
                    start.await();
                } catch (InterruptedException e) {
                    return;
                }
                GanttTaskMenusSingleton.getSingleInstance().registerTaskMenums(KEY + "_apps", menu);
            });
            app.start();
            apps.add(app);
        }
        start.countDown();
        for (Thread app : apps) {
            app.join();
        }
        // All sixteen menus under the shared key must survive the concurrent registration.
        assertEquals(16, GanttTaskMenusSingleton.getSingleInstance().getTaskMenus(KEY + "_apps").size());
    }

    @Test
    public void decoratorAndToDoViewTakePartInTheBuild() {
        GanttDecoratorSingleton.getSingleInstance().registerDecoratorClass(GanttTestSupport.TASK_ENTITY,
                AuditedOnlyDecorator.class.getName());
        GanttToDoTaskViewSingleton.getSingleInstance().registerSubTaskViewCommand(GanttTestSupport.TASK_ENTITY,
                GanttTestSupport.BILL_FORM_ID, OwnToDoView.class.getName());
        ListView page = GanttTestSupport.openGanttPage(GanttTestSupport.LIST);
        GanttTestSupport.search(page);

        JSONObject chart = GanttTestSupport.lastChart(page, "ganttctl");
        List<String> ids = new ArrayList<>();
        for (Object bar : chart.getJSONObject("pageData").getJSONArray("taskDataList")) {
            ids.add(((JSONObject) bar).getString("objId"));
        }
        // The decorator's status filter leaves only tasks 101 and 103.
        assertEquals(Arrays.asList("101", "103"), ids);
        JSONObject todo = chart.getJSONObject("todo");
        assertEquals("120", todo.getString("height"));
        assertEquals("105", todo.getJSONArray("taskDataList").getJSONObject(0).getString("objId"));
    }

    /**
     * Reads the cbNumber of each menu on a bar, in the order the bar lists them.
     */
    private static List<String> menus(JSONObject bar) {
        List<String> out = new ArrayList<>();
        for (Object menu : bar.getJSONArray("menus")) {
            out.add(((JSONObject) menu).getString("cbNumber"));
        }
        return out;
    }
}
