/*
 * Handles a click on a gantt bar in a list. It parses the bar from the event arguments and caches
 * the bar's parent row id as the selected row through SelectNodeGtTreeListCommand. It then opens
 * the bill of the bar's own object. Selection is cached before the blank checks, so a bar with
 * nothing to open still selects its row.
 */
package kd.bd.mpdm.formplugin.gantt.command;

import java.util.Collections;

import kd.bd.mpdm.common.gantt.ganttevent.itf.AbstractGanttCommand;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttCommandContext;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttTaskModel;
import kd.bd.mpdm.common.gantt.util.GanttCommandUtils;
import kd.bd.mpdm.common.gantt.util.GanttUtils;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;

/**
 * 点击横道，选中横道所在行并打开横道对象的单据
 */
public class BarClickGtListCommand extends AbstractGanttCommand {

    @Override
    public void execute(GanttCommandContext ctx) {
        final GanttTaskModel taskModel = GanttUtils.getGanttTaskModel(ctx.geteArgs());
        // A bar sits in the row whose object id is the bar's parent object id.
        if (StringUtils.isNotBlank(taskModel.getParentObjId())) {
            SelectNodeGtTreeListCommand.cacheSelectIds(ctx, taskModel.getDataModelType(), taskModel.getGanttType(),
                    Collections.singletonList(taskModel.getParentObjId()));
        }
        // A bar with no object id or no entity key selects its row but opens nothing.
        if (StringUtils.isBlank(taskModel.getObjId()) || StringUtils.isBlank(taskModel.getMetaKey())) {
            return;
        }
        // The object id must be numeric text; other text makes Long.parseLong throw
        // NumberFormatException.
        GanttCommandUtils.showBillForm(ctx, Long.parseLong(taskModel.getObjId()), taskModel.getMetaKey());
    }

    @Override
    public String getCommondName() {
        return ResManager.loadKDString("点击横道", "BarClickGtListCommand_0", "bd-mpdm-gantt");
    }

    @Override
    public String getCommondNumber() {
        return "barClickGtList";
    }
}
