// Stand-in for the host's background print task kd.bos.mvc.print.PrintTask (named by class name in a job), to run the plug-ins here.
package kd.bos.mvc.print;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSON;

import kd.bos.print.PrintJob;
import kd.bos.print.api.PrintWork;
import kd.bos.print.core.service.PrtAttach;
import kd.bos.print.service.BosPrintServiceHelper;
import kd.bos.schedule.api.JobInfo;
import kd.bos.schedule.api.TaskInfo;
import kd.bos.servicehelper.schedule.ScheduleServiceHelper;
import kd.bos.svc.util.print.PrtTaskResult;
import kd.bos.svc.util.print.PrtTaskResultServiceHelper;

/**
 * 后台打印任务（预览）：按作业参数输出打印作业，结果按 printTaskId 保存。
 * Params read: printTaskId, lang, pageid, formid, pkids, newPrintJobs / oldPrintJobs (JSON lists of
 * PrintJob) and, when there are none, newDefaultTplId / oldDefaultTplId / defaulttemplateid.
 * Result data: success ("true"/"false"), taskId, or error and msgType.
 */
public class PrintTask implements ScheduleServiceHelper.TaskRunner {

    @Override
    public Map<String, Object> execute(JobInfo job, TaskInfo task) {
        Map<String, Object> params = job.getParams();
        String printTaskId = String.valueOf(params.get("printTaskId"));
        String formId = (String) params.get("formid");
        String pageId = (String) params.get("pageid");

        List<kd.bos.print.api.PrintTask> tasks = new ArrayList<>();
        addTasks(tasks, (String) params.get("newPrintJobs"));
        addTasks(tasks, (String) params.get("oldPrintJobs"));
        if (tasks.isEmpty() && params.get("pkids") instanceof List && !((List<?>) params.get("pkids")).isEmpty()) {
            Object tplId = firstNotBlank(params.get("newDefaultTplId"), params.get("oldDefaultTplId"), params.get("defaulttemplateid"));
            tasks.add(toTask(formId, pageId, new ArrayList<Object>((List<?>) params.get("pkids")), tplId));
        }

        Map<String, Object> data = new LinkedHashMap<>();
        if (tasks.isEmpty()) {
            data.put("success", "false");
            data.put("error", "无可打印数据。");
            data.put("msgType", "tip");
            return data;
        }
        PrintWork work = new PrintWork();
        work.setPageId(pageId);
        work.setPrintLang(params.get("lang") == null ? String.valueOf(job.getRunByLang()) : String.valueOf(params.get("lang")));
        work.setExpType("pdf");
        work.setTaskList(tasks);
        task.setProgress(50);
        PrtAttach attach = BosPrintServiceHelper.render(work);

        PrtTaskResult result = new PrtTaskResult(printTaskId);
        for (PrtAttach.AttachDetail detail : attach.getAttachDetail()) {
            result.getAttach().add(new PrtTaskResult.Attach(detail.getAttachId()));
        }
        PrtTaskResultServiceHelper.saveResult(result);
        data.put("success", "true");
        data.put("taskId", printTaskId);
        return data;
    }

    private static void addTasks(List<kd.bos.print.api.PrintTask> tasks, String jobsJson) {
        if (jobsJson == null || jobsJson.isEmpty()) {
            return;
        }
        for (PrintJob job : JSON.parseArray(jobsJson, PrintJob.class)) {
            tasks.add(toTask(job.getFormId(), job.getPageId(), job.getBillIds(), job.getTemplateId()));
        }
    }

    private static kd.bos.print.api.PrintTask toTask(String formId, String pageId, List<Object> pkIds, Object tplId) {
        kd.bos.print.api.PrintTask task = new kd.bos.print.api.PrintTask();
        task.setFormId(formId);
        task.setPageId(pageId);
        task.setPkIds(pkIds);
        task.setTplId(tplId == null ? null : String.valueOf(tplId));
        task.setPrintType("billForm");
        return task;
    }

    private static Object firstNotBlank(Object... values) {
        for (Object value : values) {
            if (value != null && !String.valueOf(value).trim().isEmpty() && !"null".equals(String.valueOf(value))) {
                return value;
            }
        }
        return null;
    }
}
