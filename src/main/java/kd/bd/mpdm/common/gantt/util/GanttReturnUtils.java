/*
 * Builds the fixed empty payloads the gantt back end returns when there is nothing to show. One is
 * for the task-data area and one is for the summary block with workload, productivity and balance
 * rows. Each call creates new maps and lists, so a caller may change a result without affecting
 * later calls.
 */
package kd.bd.mpdm.common.gantt.util;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;

/**
 * 甘特图后端返回信息集合工具类
 *
 */
public class GanttReturnUtils {

    /**
     * getTaskData接口最后返回的空对象
     */
    public static Map<String, Object> getNullAreaResult() {
        Map<String, Object> resultMap = new HashMap<>(3);
        resultMap.put("taskDataList", new ArrayList<>(1));
        resultMap.put("dataList", new ArrayList<>(1));
        Map<String, Object> dataListMap = new HashMap<>(1);
        // The row count is set to 0 to match the empty dataList above.
        dataListMap.put("totalRow", 0);
        resultMap.put("dataListMap", dataListMap);
        resultMap.put("height", "");
        resultMap.put("yLines", new ArrayList<>(1));
        return resultMap;
    }

    /**
     * 空的工作量、生产力、平衡结果返回集合
     */
    public static Map<String, Object> getSummaryNullResult() {
        Map<String, Object> bodyMap = new HashMap<>(2);
        List<List<BigDecimal>> dataList = new ArrayList<>(3);
        List<BigDecimal> hourList = new ArrayList<>();
        // The same empty list instance fills all three rows, one per header label below, so the
        // body has as many rows as the header.
        dataList.add(hourList);
        dataList.add(hourList);
        dataList.add(hourList);
        bodyMap.put("data", dataList);
        bodyMap.put("rate", new ArrayList<>(1));
        Map<String, Object> resultMap = new HashMap<>(2);
        resultMap.put("header", Arrays.asList(ResManager.loadKDString("工作量", "GanttReturnUtils_0", "bd-mpdm-gantt"),
            ResManager.loadKDString("生产力", "GanttReturnUtils_1", "bd-mpdm-gantt"),
            ResManager.loadKDString("平衡结果", "GanttReturnUtils_2", "bd-mpdm-gantt")));
        resultMap.put("body", bodyMap);
        // showRows is 3, matching the three header labels and the three data rows.
        resultMap.put("showRows", 3);
        return resultMap;
    }

}
