/*
 * Checks the custom data that the gantt print plugin loads for the printstore template, where
 * header and footer text come from the project in the gantt page's cached filter. Each case resets
 * the shared state, loads print-data.json and stores one printstore record whose pageid is
 * ganttpage1. load then caches a projectnum.id filter under that same page id, and only after that
 * runs loadCustomData on a new event and returns the rows the event collected.
 */
package kd.bd.mpdm.formplugin.gantt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bd.mpdm.common.gantt.util.GanttCacheUtils;
import kd.bos.orm.store.EntityStore;
import kd.bos.print.core.data.DataRowSet;
import kd.bos.print.core.data.datasource.CustomDataSource;
import kd.bos.print.core.plugin.event.CustomDataLoadEvent;

/** 打印模板数据：页眉页脚取自甘特图页面当前过滤的项目 */
class GanttPrintDataPrintPluginTest {

    /**
     * The printstore record made in setUp. Every data source built by load wraps it, and its
     * pageid matches the key the filter is cached under.
     */
    private Object printPage;

    @BeforeEach
    void setUp() {
        GanttTestSupport.reset();
        EntityStore.loadResource("print-data.json");
        printPage = EntityStore.put("mpdm_gantt_printstore", Collections.singletonMap("pageid", "ganttpage1"));
    }

    /** The gantt page filtered on this project value (as its search caches the filter), then the data is loaded. */
    private List<DataRowSet> load(String projectValue, String dsName) {
        // projectValue goes into the JSON unquoted, so "5" becomes the number 5 as the = value of
        // projectnum.id.
        GanttCacheUtils.cacheBigObject("ganttpage1", "filterStr",
                "{\"projectnum.id\":{\"property\":\"projectnum.id\",\"cp\":\"=\",\"value\":" + projectValue + "}}");
        CustomDataLoadEvent evt = new CustomDataLoadEvent(
                new CustomDataSource("mpdm_gantt_printstore", printPage, dsName));
        new GanttPrintDataPrintPlugin().loadCustomData(evt);
        return evt.getCustomDataRows();
    }

    @Test
    void headerAndFooterComeFromTheFilteredProject() {
        List<DataRowSet> rows = load("5", "ganttplan");
        assertEquals(1, rows.size());
        // Customer, model and device are joined by five, five and four spaces before the title.
        assertEquals("客户甲     机型M1     设备D1    Work Program(RO)", rows.get(0).get("header1").getValue());
        assertEquals("ProjectID：P5 for 整机大修", rows.get(0).get("header2").getValue());
        assertEquals("王工 13800000000", rows.get(0).get("footer1").getValue());

        // no customer, model, device or work scope
        rows = load("1", "ganttplan");
        // With all three parts empty the separators stay: 5 + 5 + 4 gives the fourteen leading
        // spaces before the title.
        assertEquals("              Work Program(RO)", rows.get(0).get("header1").getValue());
        // With no work scope, the " for ..." tail of header2 is left off.
        assertEquals("ProjectID：P1", rows.get(0).get("header2").getValue());
        // footer1 comes back null here, not as an empty string.
        assertNull(rows.get(0).get("footer1").getValue());
    }

    @Test
    void otherSourcesUnknownOrBadProjectsGiveNoRows() {
        // Only the ganttplan data source gets rows, and 99 names a project the loaded data does
        // not hold.
        assertTrue(load("5", "otherds").isEmpty());
        assertTrue(load("99", "ganttplan").isEmpty());
        // a customer that is no reference fails inside: only logged
        assertTrue(load("6", "ganttplan").isEmpty());
    }
}
