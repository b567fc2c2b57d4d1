/*
 * Changes the time unit of the chart cells from the month, week, day and hour buttons. As with the
 * timeline command, a custom class registered for the bill form takes over completely. Otherwise
 * it reads the unit from the command name and stops if it equals the cached unit. If not, it
 * rebuilds the chart with the new unit and the cached scale, greys out only the pressed unit
 * button, and updates the tab text.
 */
package kd.bd.mpdm.formplugin.gantt.command;

import kd.bd.mpdm.common.gantt.ganttevent.itf.AbstractGanttCommand;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttCommandContext;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttCustomSingleton;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttPageShowModel;
import kd.bd.mpdm.common.gantt.util.GanttCacheUtils;
import kd.bd.mpdm.common.gantt.util.GanttCommandUtils;
import kd.bos.dataentity.TypesContainer;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.exception.KDBizException;
import kd.bos.list.ListShowParameter;

public class TimeScaleCommand extends AbstractGanttCommand {

    @Override
    public void execute(GanttCommandContext gtctx) throws KDBizException {
        ListShowParameter formShowParameter = (ListShowParameter)gtctx.getView().getFormShowParameter();
        String billFormId = formShowParameter.getBillFormId();
        String className = GanttCustomSingleton.getSingleInstance().getTimeScaleCommand(billFormId);
        if(StringUtils.isNotBlank(className)) {
            Object classInstance = TypesContainer.createInstance(className);
            // A registered class that is not an AbstractGanttCommand makes the command do nothing.
            if(classInstance instanceof AbstractGanttCommand) {
                AbstractGanttCommand command = (AbstractGanttCommand)classInstance;
                command.execute(gtctx);
            }
        }else {
            String commandName = gtctx.getCommandName();
            // substring(10) drops the ten characters of "bar_depend", so "bar_dependday" gives
            // "day", which is compared with the cached unit.
            String cellUnitType = commandName.substring(10);
            GanttPageShowModel ganttPageShowModel =
                GanttCacheUtils.getCacheBigObject(gtctx.getView().getPageId(), "pageShowSet");
            String cellUnitTypeCache = ganttPageShowModel.getCellUnitType();
            // The current zoom is kept; for example, a cached 1.50 is passed on unchanged.
            String scaleCache = ganttPageShowModel.getCellScale().toString();
            if(cellUnitType.equals(cellUnitTypeCache)){
                // The same unit returns before any rebuild or button change.
                return ;
            }
            GanttCommandUtils.changeScaleOrUnit(gtctx, cellUnitType, scaleCache);
            gtctx.getView().setEnable(Boolean.TRUE, "bar_dependmonth", "bar_dependweek", "bar_dependday","bar_dependhour");
            // All four unit buttons are enabled first, so only the pressed one ends up disabled.
            gtctx.getView().setEnable(Boolean.FALSE, commandName);
            //更新tab文字
            GanttCommandUtils.updataTimeScale(gtctx.getView(), commandName);
        }
    }

    @Override
    public String getCommondName() {
        return ResManager.loadKDString("时间标尺", "TimeScaleCommand_4", "bd-mpdm-gantt");
    }

    @Override
    public String getCommondNumber() {
        return "timescale";
    }
}
