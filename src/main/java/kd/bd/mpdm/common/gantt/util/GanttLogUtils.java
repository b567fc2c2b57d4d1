/*
 * Saves one gantt event log record. saveLog copies each field of a GanttLogModel into a new
 * mpdm_gantteventlog object, stamps it with the current user and the current time, and saves it at
 * once. The class cannot be instantiated, so callers use only the static method.
 */
package kd.bd.mpdm.common.gantt.util;

import java.util.Date;

import kd.bd.mpdm.common.gantt.ganttmodel.GanttLogModel;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;

/**
 * 甘特图事件日志工具：把日志模型保存为 mpdm_gantteventlog 的一条记录
 */
public final class GanttLogUtils {

    /** 事件日志实体，事件日志列表按 billform 过滤 */
    public static final String EVENT_LOG_ENTITY = "mpdm_gantteventlog";

    private GanttLogUtils() {
    }

    /**
     * 保存日志；模型为null时不保存
     */
    public static void saveLog(GanttLogModel logModel) {
        if (logModel == null) {
            return;
        }
        DynamicObject log = BusinessDataServiceHelper.newDynamicObject(EVENT_LOG_ENTITY);
        log.set("number", logModel.getNumber());// 功能编码
        log.set("name", logModel.getName());// 功能名称
        log.set("result", logModel.getResult());// "1" 成功，"0" 失败
        log.set("failcause", logModel.getFailCause());
        log.set("billform", logModel.getBillFormId());
        log.set("entity", logModel.getEntityNumber());
        log.set("billno", logModel.getBillNo());
        log.set("billid", logModel.getBillId());
        log.set("description", logModel.getDescription());
        // Creator and creation time come from the request context and the clock rather than from
        // the model, so a caller cannot set them.
        log.set("creator", RequestContext.get().getCurrUserId());
        log.set("createtime", new Date());
        // Each call makes its own save call, so logging several events means one save per event.
        SaveServiceHelper.save(new DynamicObject[] { log });
    }
}
