/*
 * Resets every gantt control on the page by clearing its data. For each data model type registered
 * under the page id, the mapped control key is looked up and that custom control's data is set to
 * null.
 */
package kd.bd.mpdm.formplugin.gantt.command;

import java.util.List;
import java.util.Map;

import kd.bd.mpdm.common.gantt.ganttevent.itf.AbstractGanttCommand;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttCommandContext;
import kd.bd.mpdm.common.gantt.util.GanttDataUtils;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.ext.form.control.CustomControl;

/**
 * 重新初始化
 **/
public class GtRestDataCommond extends AbstractGanttCommand{
    @Override
    public void execute(final GanttCommandContext ctx) {
        final List<String> dataModelTypeList = GanttDataUtils.getDataModelTypeList(ctx.getPageCache().getPageId());
        // When the page has no registered data model types the list is null and nothing is reset.
        if (dataModelTypeList != null){
            final Map<String, String> modelTypeToCtrlMap = GanttDataUtils.getModelTypeToCtrlMap(ctx.getPageCache().getPageId());
            for (String dataModelType : dataModelTypeList) {
                // Every data model type needs a control key in this map, because the control is
                // used without a null check.
                final String ganttCtl = modelTypeToCtrlMap.get(dataModelType);
                final CustomControl ctrl = ctx.getView().getControl(ganttCtl);
                ctrl.setData(null);
            }
        }
    }

    @Override
    public String getCommondNumber() {
        return "gtRestData";
    }

    @Override
    public String getCommondName() {
        return ResManager.loadKDString("甘特图初始化", "GtRestDataCommond_0","bd-mpdm-gantt");
    }
}
