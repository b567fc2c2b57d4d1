// Stand-in for the host class kd.bos.svc.util.print.PrtTaskResultServiceHelper, to run the plug-ins here.
package kd.bos.svc.util.print;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** 打印结果：按打印任务号保存 */
public class PrtTaskResultServiceHelper {
    private static final Map<String, PrtTaskResult> RESULTS = new ConcurrentHashMap<>();

    /** 保存结果 */
    public static void saveResult(PrtTaskResult result) {
        RESULTS.put(result.getTaskId(), result);
    }

    /** 打印任务的结果，没有时为 null */
    public static PrtTaskResult getPrtResult(String taskId) {
        return taskId == null ? null : RESULTS.get(taskId);
    }
}
