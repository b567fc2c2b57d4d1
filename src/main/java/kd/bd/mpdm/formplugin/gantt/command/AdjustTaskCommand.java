/*
 * Gantt command for a bar adjustment. It parses the moved bar from the 'item' JSON, looks up the
 * class name registered for the bar's metaKey and the list's bill form, creates that class, and
 * runs it with the same context. It adds no adjustment logic of its own. After the delegate runs,
 * its log model and error message are copied onto this command, so the caller reads them from
 * here.
 */
package kd.bd.mpdm.formplugin.gantt.command;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import kd.bd.mpdm.common.gantt.ganttevent.itf.AbstractGanttCommand;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttCommandContext;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttTaskModel;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttTaskMoveSingleton;
import kd.bos.dataentity.TypesContainer;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.exception.KDBizException;
import kd.bos.list.ListShowParameter;

/**
 * 调整横道事件,交给横道实体注册的调整命令执行
 */
public class AdjustTaskCommand extends AbstractGanttCommand {

    /**
     * Key of the moved bar's JSON inside the event arguments.
     */
    private static String ITEM = "item";

    @Override
    public void execute(final GanttCommandContext ctx) {
        final JSONObject jsonObj = JSON.parseObject(ctx.geteArgs());
        final GanttTaskModel taskModel = JSON.parseObject(jsonObj.getString(ITEM), GanttTaskModel.class);
        // The cast requires the gantt to be hosted in a list opened with a ListShowParameter.
        final ListShowParameter formShowParameter = (ListShowParameter)ctx.getView().getFormShowParameter();
        final String billFormId = formShowParameter.getBillFormId();
        // The lookup key is the pair of bar entity and bill form, so one entity can map to
        // different adjust commands in different gantt lists.
        final String className = GanttTaskMoveSingleton.getSingleInstance()
                .getAdjustCommand(taskModel.getMetaKey(), billFormId);
        // With no registered class the user gets a business exception instead of a silent no-op.
        if (StringUtils.isBlank(className)) {
            throw new KDBizException(ResManager.loadKDString("注册实体拖拽类。",
                    "AdjustTaskCommand_1", "bd-mpdm-gantt"));
        }
        // The class is created by name on every call, so a delegate keeps no state between events.
        final Object classInstance = TypesContainer.createInstance(className);
        // As in DragTaskCommand, an instance that is not a gantt command runs nothing.
        if (classInstance instanceof AbstractGanttCommand) {
            final AbstractGanttCommand command = (AbstractGanttCommand)classInstance;
            // The finally block copies the log and error even when the delegate throws, so a
            // failed adjustment can still be logged and reported.
            try {
                command.execute(ctx);
            } finally {
                this.ganttLogModel = command.getGanttLogModel();
                this.errorMsg = command.getErrorMsg();
            }
        }
    }

    @Override
    public String getCommondName() {
        return ResManager.loadKDString("调整横道", "AdjustTaskCommand_0", "bd-mpdm-gantt");
    }

    @Override
    public String getCommondNumber() {
        return "adjustTask";
    }
}
