/*
 * Toolbar command that rebuilds the Gantt chart of the current page through
 * GanttUtils.ganttRefresh, and does nothing until the page has cached a non-empty data model type
 * list.
 */
package kd.bd.mpdm.formplugin.gantt.command;

import java.util.List;

import kd.bd.mpdm.common.gantt.ganttevent.itf.AbstractGanttCommand;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttCommandContext;
import kd.bd.mpdm.common.gantt.util.GanttDataUtils;
import kd.bd.mpdm.common.gantt.util.GanttUtils;
import kd.bos.dataentity.resource.ResManager;

/**
 * 刷新甘特图，保持展开与选中状态
 */
public class RefreshTaskCommand extends AbstractGanttCommand {

    @Override
    public void execute(final GanttCommandContext ctx) {
        // Before the first search no chart is built, so there is nothing to rebuild.
        final List<String> dataModelTypeList = GanttDataUtils.getDataModelTypeList(ctx.getView().getPageId());
        if (dataModelTypeList == null || dataModelTypeList.isEmpty()) {
            return;
        }
        // GanttExpandNodeTest clicks tblrefresh and expects each row's expand state to be the same
        // after this rebuild as before it.
        GanttUtils.ganttRefresh(ctx.getView());
    }

    @Override
    public String getCommondName() {
        return ResManager.loadKDString("刷新", "RefreshTaskCommand_0", "bd-mpdm-gantt");
    }

    @Override
    public String getCommondNumber() {
        return "tblrefresh";
    }
}
