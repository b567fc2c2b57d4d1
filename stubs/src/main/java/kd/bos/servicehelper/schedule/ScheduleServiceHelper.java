// Stand-in for the host class kd.bos.servicehelper.schedule.ScheduleServiceHelper, to run the plug-ins here.
package kd.bos.servicehelper.schedule;

import java.lang.reflect.InvocationTargetException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import com.alibaba.fastjson.JSON;

import kd.bos.context.RequestContext;
import kd.bos.schedule.api.JobInfo;
import kd.bos.schedule.api.TaskInfo;

/**
 * 调度服务：记下派发的作业，并当场以作业的执行人运行其任务类，任务结束时的数据即调用方读到的结果。
 * The task class named by the job is created by name and must implement TaskRunner; its result map
 * becomes the task data (JSON). An exception or an unknown class ends the task FAILED.
 */
public class ScheduleServiceHelper {
    private static final AtomicLong SEQ = new AtomicLong();
    private static final Map<String, JobInfo> JOBS = Collections.synchronizedMap(new LinkedHashMap<String, JobInfo>());
    private static final Map<String, TaskInfo> TASKS = new ConcurrentHashMap<>();

    /** 调度任务类的约定 */
    public interface TaskRunner {
        /** 运行任务，返回任务结束时的数据；可设置 task 的进度 */
        Map<String, Object> execute(JobInfo job, TaskInfo task) throws Exception;
    }

    /** 派发作业，返回任务号 */
    public static String dispatch(JobInfo job) {
        String taskId = String.valueOf(SEQ.incrementAndGet());
        TaskInfo task = new TaskInfo();
        task.setId(taskId);
        task.setStatus("SCHEDULED");
        JOBS.put(taskId, job);
        TASKS.put(taskId, task);
        // In this stub the task runs to its end on the calling thread before the task number is
        // returned, so a later queryTask already shows COMPLETED or FAILED; the platform's
        // scheduler runs dispatched jobs in the background instead, so there the caller usually
        // sees SCHEDULED or RUNNING first.
        run(job, task);
        return taskId;
    }

    /** 任务的状态，未知的任务号为 null */
    public static TaskInfo queryTask(String taskId) {
        return taskId == null ? null : TASKS.get(taskId);
    }

    /** 已派发的作业：任务号到作业（按派发先后） */
    public static Map<String, JobInfo> getDispatchedJobs() {
        synchronized (JOBS) {
            return new LinkedHashMap<>(JOBS);
        }
    }

    private static void run(JobInfo job, TaskInfo task) {
        RequestContext previous = RequestContext.get();
        RequestContext ctx = previous.copy();
        ctx.setUserId(String.valueOf(job.getRunByUserId()));
        ctx.setOrgId(job.getRunByOrgId());
        if (job.getRunByLang() != null) {
            ctx.setLang(job.getRunByLang());
        }
        RequestContext.set(ctx);
        task.setStatus("RUNNING");
        try {
            Object runner = Class.forName(job.getTaskClassname()).getDeclaredConstructor().newInstance();
            if (!(runner instanceof TaskRunner)) {
                throw new IllegalStateException("not a task class: " + job.getTaskClassname());
            }
            Map<String, Object> data = ((TaskRunner) runner).execute(job, task);
            task.setData(data == null ? null : JSON.toJSONString(data));
            task.setProgress(100);
            task.setStatus("COMPLETED");
        } catch (Exception e) {
            Throwable cause = e instanceof InvocationTargetException && e.getCause() != null ? e.getCause() : e;
            String reason = e instanceof ClassNotFoundException ? "task class not found: " + job.getTaskClassname()
                    : (cause.getMessage() != null ? cause.getMessage() : cause.toString());
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("success", "false");
            data.put("error", reason);
            task.setFailureReason(reason);
            task.setData(JSON.toJSONString(data));
            task.setStatus("FAILED");
        } finally {
            RequestContext.set(previous);
        }
    }
}
