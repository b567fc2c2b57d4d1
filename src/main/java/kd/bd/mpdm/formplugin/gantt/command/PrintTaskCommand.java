/*
 * Starts a direct print and holds the two steps it shares with PrintPreCommand. getPrintCtl checks
 * that print settings exist and that the page has queried gantt data, then returns the control of
 * the first data model type; otherwise it shows a tip and returns null. requestPicture sends a
 * gtPrintPicture message asking that control for its image. execute runs both and marks the page
 * cache with the 'print' action in between.
 */
package kd.bd.mpdm.formplugin.gantt.command;

import java.util.List;
import java.util.Map;

import kd.bd.mpdm.common.gantt.ganttevent.itf.AbstractGanttCommand;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttCommandContext;
import kd.bd.mpdm.common.gantt.util.GanttDataUtils;
import kd.bd.mpdm.common.gantt.util.GanttUtils;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.mvc.list.ListView;

/**
 * 直接打印：请甘特图控件生成并上传图片，图片回传后（sendPrintInfo）直接打印
 */
public class PrintTaskCommand extends AbstractGanttCommand {

    @Override
    public void execute(GanttCommandContext ctx) {
        String ganttCtl = getPrintCtl(ctx);
        if (ganttCtl == null) {
            return;
        }
        // No progress form takes part in a direct print, so an earlier preview's page id is
        // dropped.
        ctx.getPageCache().remove("ProgressFormPageId");
        // The 'print' marker is set before the picture request, so the later picture handling
        // prints directly instead of previewing.
        ctx.getPageCache().put("preAction", "print");
        requestPicture(ctx, ganttCtl);
    }

    /**
     * 获取要打印的甘特图控件（主数据模型的控件）；未设置打印或未查询时提示并返回null
     */
    static String getPrintCtl(GanttCommandContext ctx) {
        // Settings are checked first, so a user with neither settings nor data sees only the
        // settings tip.
        if (PrintSetCommand.getPrintSetting((ListView)ctx.getView()) == null) {
            ctx.getView().showTipNotification(ResManager.loadKDString("请先进行打印设置。",
                    "PrintTaskCommand_1", "bd-mpdm-gantt"));
            return null;
        }
        String pageId = ctx.getView().getPageId();
        List<String> dataModelTypeList = GanttDataUtils.getDataModelTypeList(pageId);
        // A null or empty list means the gantt has not been queried on this page.
        if (dataModelTypeList == null || dataModelTypeList.isEmpty()) {
            ctx.getView().showTipNotification(ResManager.loadKDString("请先查询甘特图数据。",
                    "PrintTaskCommand_2", "bd-mpdm-gantt"));
            return null;
        }
        // Only the first data model type's control is printed. The lookup can still return null
        // when that type has no control mapping, and callers then stop without printing.
        return GanttDataUtils.getModelTypeToCtrlMap(pageId).get(dataModelTypeList.get(0));
    }

    /**
     * 请控件生成甘特图图片并上传，控件随后触发sendPrintInfo事件
     */
    static void requestPicture(GanttCommandContext ctx, String ganttCtl) {
        Map<String, Object> resultMap = GanttUtils.getReResult("gtPrintPicture");
        resultMap.put("success", Boolean.TRUE);
        // The message only requests the image and returns at once; the image itself arrives in a
        // later event.
        GanttUtils.sendGanttMessage(ctx.getView(), ganttCtl, resultMap);
    }

    @Override
    public String getCommondName() {
        return ResManager.loadKDString("打印", "PrintTaskCommand_0", "bd-mpdm-gantt");
    }

    @Override
    public String getCommondNumber() {
        return "print";
    }
}
