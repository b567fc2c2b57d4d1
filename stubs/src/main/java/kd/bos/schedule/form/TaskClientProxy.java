// Stand-in for the host class kd.bos.schedule.form.TaskClientProxy, to run the plug-ins here.
package kd.bos.schedule.form;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.bos.form.IFormView;
import kd.bos.schedule.api.TaskInfo;

/**
 * 客户端跟踪的后台任务：转到后台的任务（addTask）。
 */
public class TaskClientProxy {
    private static final Map<String, JobFormInfo> TASKS = new ConcurrentHashMap<>();

    /** 设置任务的进度页面，"" 表示没有；这里没有谁读进度页面，故不记下 */
    public static void setProgressPageId(String taskId, String pageId) {
    }

    /** 任务是否在后台跟踪中 */
    public static boolean isExistTask(String taskId) {
        return taskId != null && TASKS.containsKey(taskId);
    }

    /** 把任务转到后台跟踪 */
    public static void addTask(IFormView view, JobFormInfo jobFormInfo, TaskInfo taskInfo) {
        TASKS.put(taskInfo.getId(), jobFormInfo);
    }

    /** 任务结束，不再跟踪 */
    static void removeTask(String taskId) {
        TASKS.remove(taskId);
    }
}
