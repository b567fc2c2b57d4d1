/*
 * Base for gantt commands. A subclass implements execute against a GanttCommandContext and names
 * itself by number and name, while errorMsg and ganttLogModel carry the outcome out through the
 * getters. Both fields belong to the instance and nothing here resets them, so a reused command
 * keeps the previous errorMsg unless execute clears it.
 */
package kd.bd.mpdm.common.gantt.ganttevent.itf;

import kd.bd.mpdm.common.gantt.ganttmodel.GanttCommandContext;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttLogModel;

/**
 * 甘特图命令基类：页面事件、按钮、工具栏项由注册的命令执行，执行后按日志模型记录事件日志
 */
public abstract class AbstractGanttCommand {

    /**
     * 执行失败的原因；非空时事件日志记为失败
     */
    protected String errorMsg;

    /**
     * 事件日志模型；默认每次执行都记一条日志，命令置为null则不记录
     */
    protected GanttLogModel ganttLogModel = new GanttLogModel();

    /**
     * 执行命令
     */
    public abstract void execute(GanttCommandContext ctx);

    /**
     * 命令编码
     */
    public abstract String getCommondNumber();

    /**
     * 命令名称
     */
    public abstract String getCommondName();

    public String getErrorMsg() {
        return errorMsg;
    }

    public GanttLogModel getGanttLogModel() {
        return ganttLogModel;
    }
}
