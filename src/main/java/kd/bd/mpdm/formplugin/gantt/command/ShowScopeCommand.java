/*
 * Handles a zoom-percentage button. It parses the percent from the command name and stores it as
 * the page's show scale, then greys out only the pressed scale button. Unless the cached cell
 * scale already equals the new ratio, it rebuilds the chart through GanttCommandUtils with the
 * cached cell unit. The command name must end in digits after its first nine characters.
 */
package kd.bd.mpdm.formplugin.gantt.command;

import java.math.BigDecimal;

import kd.bd.mpdm.common.gantt.ganttevent.itf.AbstractGanttCommand;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttCommandContext;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttPageShowModel;
import kd.bd.mpdm.common.gantt.util.GanttCacheUtils;
import kd.bd.mpdm.common.gantt.util.GanttCommandUtils;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.KDBizException;

public class ShowScopeCommand extends AbstractGanttCommand {
    @Override
    public void execute(GanttCommandContext gtctx) throws KDBizException {
        //设置pageShowSet中的cellScale字段
        String commandName = gtctx.getCommandName();
        // substring(9) drops the nine characters of "bar_scale", so "bar_scale150" gives 150; a
        // tail that is not an integer throws NumberFormatException.
        int scale = Integer.parseInt(commandName.substring(9));
        // The percent is stored before the equality check, so it is saved even when the chart is
        // not rebuilt.
        GanttCommandUtils.updataShowScale(gtctx.getView(), scale);

        //设置barScale颜色置灰显示状态
        gtctx.getView().setEnable(Boolean.TRUE, "bar_scale500", "bar_scale400", "bar_scale300", "bar_scale200",
                "bar_scale150", "bar_scale120", "bar_scale100", "bar_scale90", "bar_scale80", "bar_scale70",
                "bar_scale60", "bar_scale50", "bar_scale40", "bar_scale30");
        // This runs after enabling every scale button, so only the current one ends up disabled.
        gtctx.getView().setEnable(Boolean.FALSE, commandName);

        //调整图表
        BigDecimal scaleBigDecimal = new BigDecimal(Integer.toString(scale)).divide(new BigDecimal("100"), 2, BigDecimal.ROUND_HALF_UP);
        String scaleStr = scaleBigDecimal.toString();
        GanttPageShowModel ganttPageShowModel =
                GanttCacheUtils.getCacheBigObject(gtctx.getView().getPageId(), "pageShowSet");
        String cellUnitTypeCache = ganttPageShowModel.getCellUnitType();
        // Compared by value: the scale in use may be cached as "1" or "0.5".
        if(scaleBigDecimal.compareTo(ganttPageShowModel.getCellScale()) == 0){
            return ;
        }
        GanttCommandUtils.changeScaleOrUnit(gtctx, cellUnitTypeCache, scaleStr);
    }

    @Override
    public String getCommondName() {
        return ResManager.loadKDString("显示","ShowScopeCommand_0", "bd-mpdm-gantt");
    }

    @Override
    public String getCommondNumber() {
        return "showscope";
    }
}
