package kd.bd.mpdm.formplugin.gantt.command;

import kd.bd.mpdm.common.gantt.ganttevent.itf.AbstractGanttCommand;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttCommandContext;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttGlobalModel;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttPageShowModel;
import kd.bd.mpdm.common.gantt.util.GanttCacheUtils;
import kd.bd.mpdm.common.gantt.util.GanttCommandUtils;
import kd.bd.mpdm.common.gantt.util.GanttDataUtils;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.KDBizException;

/**
 * 时间轴行数（两行、三行）
 */
public class TimeLineRowCommand extends AbstractGanttCommand {

    @Override
    public void execute(GanttCommandContext gtctx) throws KDBizException {
        String commandName = gtctx.getCommandName();
        // The row count follows a 15-character prefix, e.g. "bar_timelinerow3" gives 3.
        int timelineRows = Integer.parseInt(commandName.substring(15));
        GanttPageShowModel ganttPageShowModel =
                GanttCacheUtils.getCacheBigObject(gtctx.getView().getPageId(), "pageShowSet");
        // Choosing the row count already in use changes nothing.
        if (Integer.valueOf(timelineRows).equals(ganttPageShowModel.getTimelineRows())) {
            return;
        }
        ganttPageShowModel.setTimelineRows(timelineRows);
        GanttCacheUtils.cacheBigObject(gtctx.getView().getPageId(), "pageShowSet", ganttPageShowModel);

        // The cached charts take the rows too, as changeScaleOrUnit sends them as they are.
        for (String dataModelType : GanttDataUtils.getDataModelTypeList(gtctx.getView().getPageId())) {
            GanttGlobalModel model = (GanttGlobalModel)GanttCacheUtils.getCacheBigObjectWithDataModel(
                gtctx.getView().getPageCache(), dataModelType, "model");
            model.getViewSchem().setTimelineRows(timelineRows);
            GanttCacheUtils.cacheBigObjectWithDataModel(gtctx.getView().getPageCache(), dataModelType, "model", model);
        }

        gtctx.getView().setEnable(Boolean.TRUE, "bar_timelinerow2", "bar_timelinerow3");
        // Only the chosen row count's button stays disabled, marking it as current.
        gtctx.getView().setEnable(Boolean.FALSE, commandName);
        // Unit and scale stay; the chart is rebuilt with the new rows and the settings are saved.
        GanttCommandUtils.changeScaleOrUnit(gtctx, ganttPageShowModel.getCellUnitType(),
                ganttPageShowModel.getCellScale().toString());
    }

    @Override
    public String getCommondName() {
        return ResManager.loadKDString("时间轴行数", "TimeLineRowCommand_0", "bd-mpdm-gantt");
    }

    @Override
    public String getCommondNumber() {
        return "timelinerow";
    }
}
