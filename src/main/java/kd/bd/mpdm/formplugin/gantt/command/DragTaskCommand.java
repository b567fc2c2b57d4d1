/*
 * Passes a bar drag on the gantt chart to a command class registered for the dragged task's entity
 * and the list's bill form. The dragged task is parsed from the item field of the arguments, and
 * the class name is looked up in GanttTaskMoveSingleton. An instance of that class is created by
 * name and run with the same context, and its log model and error message are copied back onto
 * this command. A KDBizException is thrown when no class is registered, or when a
 * pmpd_resourceplan task is not mapped to the repair section time fields.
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
 * 拖拽横道事件,根据不同的类型决定执行新实例赋值
 */
public class DragTaskCommand extends AbstractGanttCommand{

    private static String ITEM = "item";

    //需要单独处理的实体
    private static String RESOURCE_ENTITY = "pmpd_resourceplan";

    @Override
    public void execute(final GanttCommandContext ctx) {

        final String args = ctx.geteArgs();
        final JSONObject jsonObj = JSON.parseObject(args);
        final GanttTaskModel taskModel = JSON.parseObject(jsonObj.getString(ITEM),GanttTaskModel.class);
        final ListShowParameter formShowParameter = (ListShowParameter)ctx.getView().getFormShowParameter();
        final String billFormId =  formShowParameter.getBillFormId();
        final String className = GanttTaskMoveSingleton.getSingleInstance()
                .getDragCommand(taskModel.getMetaKey(),billFormId);
        if (StringUtils.isNotBlank(className)){
            //对于特殊实现的增加特殊处理
            if (StringUtils.equals(RESOURCE_ENTITY,taskModel.getMetaKey())){
                final String startTimeToField = taskModel.getStarttimeToField();
                final String endTimeToField = taskModel.getEndtimeToField();
                final boolean isSectionTimeField =
                        StringUtils.equals("entry_repair.sectionstarttime",startTimeToField)
                        &&  StringUtils.equals("entry_repair.sectionendtime",endTimeToField);
                if (!isSectionTimeField){
                    throw new KDBizException(ResManager.loadKDString("注册实体拖拽类。",
                    "DragTaskCommand_1","bd-mpdm-gantt"));
                }

            }
            //注册实现了的注册
            executeRegistered(ctx,className);

        }else {
            throw new KDBizException(ResManager.loadKDString("注册实体拖拽类。",
                    "DragTaskCommand_1","bd-mpdm-gantt"));
        }


    }

    private void executeRegistered(final GanttCommandContext ctx, final String className) {
        final Object classInstance = TypesContainer.createInstance(className);
        // If the created instance is not an AbstractGanttCommand, nothing runs and no error is
        // reported.
        if (classInstance instanceof AbstractGanttCommand){
            final AbstractGanttCommand command = (AbstractGanttCommand)classInstance;
            try {
                command.execute(ctx);
            }finally {
                this.ganttLogModel =  command.getGanttLogModel();
                this.errorMsg = command.getErrorMsg();
            }
        }
    }

    @Deprecated
    private void defaultExecute(final GanttCommandContext ctx) {
    }


    @Override
    public String getCommondName() {
        return ResManager.loadKDString("拖拽横道", "DragTaskCommand_0","bd-mpdm-gantt");
    }

    @Override
    public String getCommondNumber() {
        return "dragTask";
    }
}
