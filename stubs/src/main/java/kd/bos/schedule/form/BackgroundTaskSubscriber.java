// Stand-in for the host class kd.bos.schedule.form.BackgroundTaskSubscriber, to run the plug-ins here.
package kd.bos.schedule.form;

import kd.bos.context.RequestContext;
import kd.bos.schedule.api.TaskInfo;
import kd.bos.servicehelper.schedule.ScheduleServiceHelper;

/**
 * 后台任务的订阅：等任务结束（或超时），然后不再跟踪它。
 */
public class BackgroundTaskSubscriber implements Runnable {
    private final RequestContext requestContext;
    private final JobFormInfo jobFormInfo;
    private final String taskId;

    public BackgroundTaskSubscriber(RequestContext requestContext, JobFormInfo jobFormInfo, String taskId) {
        this.requestContext = requestContext;
        this.jobFormInfo = jobFormInfo;
        this.taskId = taskId;
    }

    @Override
    public void run() {
        RequestContext.set(requestContext);
        long timeoutMillis = (jobFormInfo == null || jobFormInfo.getTimeout() <= 0 ? 120 : jobFormInfo.getTimeout()) * 1000L;
        long end = System.currentTimeMillis() + timeoutMillis;
        try {
            while (System.currentTimeMillis() < end) {
                TaskInfo task = ScheduleServiceHelper.queryTask(taskId);
                if (task == null || task.isTaskEnd()) {
                    break;
                }
                Thread.sleep(100L);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            TaskClientProxy.removeTask(taskId);
        }
    }
}
