/*
 * One method, given the MessageBoxClosedEvent from the closed confirmation box.
 */
package kd.bd.mpdm.common.gantt.ganttevent.itf;

import kd.bos.form.events.MessageBoxClosedEvent;

/**
 * 甘特图命令的确认回调：用户在确认框中选择"是"后，按回调标识找到注册的命令处理
 */
public interface IGanttCommandConfirmCallBack {

    void confirmCallBack(MessageBoxClosedEvent messageBoxClosedEvent);
}
