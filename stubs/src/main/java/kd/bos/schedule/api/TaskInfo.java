// Stand-in for the host class kd.bos.schedule.api.TaskInfo, to run the plug-ins here.
package kd.bos.schedule.api;

/**
 * 调度任务的状态：SCHEDULED、RUNNING、COMPLETED、FAILED；进度；结束时的数据（JSON）或失败原因。
 */
public class TaskInfo {
    private String id;
    private String status;
    private int progress;
    private String data;
    private String failureReason;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getFailureReason() {
        return failureReason;
    }

    public void setFailureReason(String failureReason) {
        this.failureReason = failureReason;
    }

    /** 任务已结束（完成或失败） */
    public boolean isTaskEnd() {
        return "COMPLETED".equals(status) || "FAILED".equals(status);
    }
}
