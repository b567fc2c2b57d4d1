// Stand-in for the host class kd.bos.svc.util.print.PrtTaskResult, to run the plug-ins here.
package kd.bos.svc.util.print;

import java.util.ArrayList;
import java.util.List;

/** 后台打印任务的结果：输出的附件 */
public class PrtTaskResult {
    private final String taskId;
    private final List<Attach> attach = new ArrayList<>();

    public PrtTaskResult(String taskId) {
        this.taskId = taskId;
    }

    public String getTaskId() {
        return taskId;
    }

    public List<Attach> getAttach() {
        return attach;
    }

    /** 一个附件 */
    public static class Attach {
        private final String attachId;

        public Attach(String attachId) {
            this.attachId = attachId;
        }

        public String getAttachId() {
            return attachId;
        }
    }
}
