/*
 * One method, given the platform's ClosedCallBackEvent for the page that closed.
 */
package kd.bd.mpdm.common.gantt.ganttevent.itf;

import kd.bos.form.events.ClosedCallBackEvent;

/**
 * 甘特图命令的关闭回调：命令打开的页面关闭时，按回调标识找到注册的命令处理
 */
public interface IGanttCommandClosedCallBack {

    void closedCallBack(ClosedCallBackEvent closedCallBackEvent);
}
