// Stand-in for the host enum kd.bos.schedule.api.JobType, to run the plug-ins here.
package kd.bos.schedule.api;

/** 作业类型 */
public enum JobType {
    /** 即时执行 */
    REALTIME
}
