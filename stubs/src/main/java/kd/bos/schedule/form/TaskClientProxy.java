// Stand-in for the host class kd.bos.schedule.form.TaskClientProxy, to run the plug-ins here.
package kd.bos.schedule.form;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.bos.form.IFormView;
import kd.bos.schedule.api.TaskInfo;

/**
 * 客户端跟踪的后台任务：转到后台的任务（addTask），及任务的进度页面。
 */
public class TaskClientProxy {
    private static final Map<String, JobFormInfo> TASKS = new ConcurrentHashMap<>();
    private static final Map<String, String> TASK_PAGES = new ConcurrentHashMap<>();
    private static final Map<String, String> PROGRESS_PAGES = new ConcurrentHashMap<>();

    /** 设置任务的进度页面，"" 表示没有；任务号为空时不做任何事 */
    public static void setProgressPageId(String taskId, String pageId) {
        if (taskId == null || taskId.isEmpty()) {
            return;
        }
        PROGRESS_PAGES.put(taskId, pageId == null ? "" : pageId);
    }

    /** 任务是否在后台跟踪中 */
    public static boolean isExistTask(String taskId) {
        return taskId != null && TASKS.containsKey(taskId);
    }

    /** 把任务转到后台跟踪，记下发起的页面 */
    public static void addTask(IFormView view, JobFormInfo jobFormInfo, TaskInfo taskInfo) {
        TASKS.put(taskInfo.getId(), jobFormInfo);
        TASK_PAGES.put(taskInfo.getId(), view.getPageId());
    }

    /** 任务结束，不再跟踪 */
    static void removeTask(String taskId) {
        TASKS.remove(taskId);
        TASK_PAGES.remove(taskId);
    }
}
