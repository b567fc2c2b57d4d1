/*
 * Caches the rows of the selected bars so the selection survives a refresh. The event arguments
 * are parsed into bar models, each distinct parent object id is collected, and the list is handed
 * to SelectNodeGtTreeListCommand.cacheSelectIds.
 */
package kd.bd.mpdm.formplugin.gantt.command;

import java.util.ArrayList;
import java.util.List;

import kd.bd.mpdm.common.gantt.ganttevent.itf.AbstractGanttCommand;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttCommandContext;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttTaskModel;
import kd.bd.mpdm.common.gantt.util.GanttUtils;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;

/**
 * 选中横道，缓存横道所在行id，刷新后保持选中
 */
public class BarSelectCommand extends AbstractGanttCommand {

    @Override
    public void execute(GanttCommandContext ctx) {
        List<GanttTaskModel> tasks = SelectNodeGtTreeListCommand.parseSelected(ctx.geteArgs(), GanttTaskModel.class,
                GanttUtils::getGanttTaskModel);
        if (tasks.isEmpty()) {
            return;
        }
        List<String> selectIds = new ArrayList<>(tasks.size());
        for (GanttTaskModel task : tasks) {
            // 横道所在行即父对象id对应的行
            if (StringUtils.isNotBlank(task.getParentObjId()) && !selectIds.contains(task.getParentObjId())) {
                selectIds.add(task.getParentObjId());
            }
        }
        // Data model type and gantt type are taken from the first bar, so all selected bars are
        // treated as one gantt. selectIds can be empty when no bar has a parent id, and it is
        // still passed on.
        SelectNodeGtTreeListCommand.cacheSelectIds(ctx, tasks.get(0).getDataModelType(), tasks.get(0).getGanttType(),
                selectIds);
    }

    @Override
    public String getCommondName() {
        return ResManager.loadKDString("选中横道", "BarSelectCommand_0", "bd-mpdm-gantt");
    }

    @Override
    public String getCommondNumber() {
        return "selectTask";
    }
}
