/*
 * Handles a click on a tree-list cell. The clicked row is parsed from the event arguments, and its
 * object id is cached as the selected row. When the row names an entity, the bill with that id is
 * opened through GanttCommandUtils.showBillForm.
 */
package kd.bd.mpdm.formplugin.gantt.command;

import java.util.Collections;

import kd.bd.mpdm.common.gantt.ganttevent.itf.AbstractGanttCommand;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttCommandContext;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttRowDataModel;
import kd.bd.mpdm.common.gantt.util.GanttCommandUtils;
import kd.bd.mpdm.common.gantt.util.GanttUtils;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;

/**
 * 点击树表单元格，选中该行并打开行对象的单据
 */
public class CellClickGtTreeListCommand extends AbstractGanttCommand {

    @Override
    public void execute(GanttCommandContext ctx) {
        final GanttRowDataModel row = GanttUtils.getRowDataModel(ctx.geteArgs());
        final String objId = row.getObjId();
        // A row without an object id is neither selected nor opened.
        if (StringUtils.isBlank(objId)) {
            return;
        }
        // Selection is cached before the entity check, so text rows are still selected.
        SelectNodeGtTreeListCommand.cacheSelectIds(ctx, row.getDataModelType(), row.getGanttType(),
                Collections.singletonList(objId));
        // Text rows (such as the drop row) carry no entity, so there is no bill to open.
        if (StringUtils.isBlank(row.getMetaKey())) {
            return;
        }
        // For rows that carry an entity, the object id must be numeric text for Long.parseLong.
        GanttCommandUtils.showBillForm(ctx, Long.parseLong(objId), row.getMetaKey());
    }

    @Override
    public String getCommondName() {
        return ResManager.loadKDString("点击单元格", "CellClickGtTreeListCommand_0", "bd-mpdm-gantt");
    }

    @Override
    public String getCommondNumber() {
        return "cellClickGtTreeList";
    }
}
