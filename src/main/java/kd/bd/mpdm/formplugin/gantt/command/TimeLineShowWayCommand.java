/*
 * Switches the timeline text between vertical and horizontal layout. If a custom command class is
 * registered for the bill form, it is created and run instead. Otherwise it reads "verticalshow"
 * and re-enables the scale buttons. It then picks scale 0.5 for vertical or 1 for horizontal and
 * saves the vertical flag in the cached page settings. Last, it rebuilds the chart with the cached
 * cell unit and that scale and stores the matching percent.
 */
package kd.bd.mpdm.formplugin.gantt.command;

import java.math.BigDecimal;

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

public class TimeLineShowWayCommand extends AbstractGanttCommand {
    @Override
    public void execute(GanttCommandContext gtctx) throws KDBizException {
        ListShowParameter formShowParameter = (ListShowParameter)gtctx.getView().getFormShowParameter();
        String billFormId = formShowParameter.getBillFormId();
        String className = GanttCustomSingleton.getSingleInstance().getTimeLineWayCommand(billFormId);
        if(StringUtils.isNotBlank(className)) {
            Object classInstance = TypesContainer.createInstance(className);
            // An instance that is not an AbstractGanttCommand is ignored, so neither branch runs.
            if(classInstance instanceof AbstractGanttCommand) {
                AbstractGanttCommand command = (AbstractGanttCommand)classInstance;
                command.execute(gtctx);
            }
        }else {
            Boolean verticalShow = (Boolean)gtctx.getView().getModel().getValue("verticalshow");
            GanttPageShowModel ganttPageShowModel =
                GanttCacheUtils.getCacheBigObject(gtctx.getView().getPageId(), "pageShowSet");
            String cellUnitTypeCache = ganttPageShowModel.getCellUnitType();

            //设置scaleBar项为可用
            gtctx.getView()
                .setEnable(true, "bar_scale500", "bar_scale400", "bar_scale300", "bar_scale200", "bar_scale150",
                    "bar_scale120", "bar_scale100", "bar_scale90", "bar_scale80", "bar_scale70", "bar_scale60",
                    "bar_scale50", "bar_scale40", "bar_scale30");
            String scale = "1";
            // A null field value throws NullPointerException on unboxing.
            if(verticalShow){
                scale = "0.5";
                // Vertical mode uses 0.5, so the 50% button is the one disabled; horizontal uses 1
                // and disables the 100% button.
                gtctx.getView().setEnable(Boolean.FALSE, "bar_scale50");
            }else{
                //单选按钮可用代码，只有选择列表为100%
                gtctx.getView().setEnable(Boolean.FALSE, "bar_scale100");
            }
            // 字段值写入页面配置，随刻度一并发送与保存
            ganttPageShowModel.setIsVerticalMode(verticalShow);
            // The vertical flag is cached before the rebuild below.
            GanttCacheUtils.cacheBigObject(gtctx.getView().getPageId(), "pageShowSet", ganttPageShowModel);
            GanttCommandUtils.changeScaleOrUnit(gtctx, cellUnitTypeCache, scale);
            // The stored percent is derived from the ratio: "0.5" times 100 gives 50 and "1" gives
            // 100.
            GanttCommandUtils.updataShowScale(gtctx.getView(), new BigDecimal(scale).multiply(new BigDecimal("100")).intValue());
        }
    }

    @Override
    public String getCommondName() {
        return ResManager.loadKDString("时间轴文字显示方向已调整为右对齐。","TimeLineShowWayCommand_0", "bd-mpdm-gantt");
    }

    @Override
    public String getCommondNumber() {
        return "verticalshow";
    }
}
