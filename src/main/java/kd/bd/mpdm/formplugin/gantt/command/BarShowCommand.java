/*
 * Applies the form's 'barshow' value to every gantt on the page. For each data model type
 * registered for the page, it updates the normal-bars flag in the cached view scheme and the
 * cached global model and writes both back to the page cache. It then sends a
 * gtRefreshNormalBarsShow message to that type's gantt control so the browser redraws.
 */
package kd.bd.mpdm.formplugin.gantt.command;

import java.util.List;
import java.util.Map;

import kd.bd.mpdm.common.gantt.ganttevent.itf.AbstractGanttCommand;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttCommandContext;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttGlobalModel;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttViewSchemModel;
import kd.bd.mpdm.common.gantt.util.GanttCacheUtils;
import kd.bd.mpdm.common.gantt.util.GanttDataUtils;
import kd.bd.mpdm.common.gantt.util.GanttUtils;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.KDBizException;

/**
 * 横道显示命令
 */
public class BarShowCommand extends AbstractGanttCommand {

    @Override
    public void execute(GanttCommandContext ctx) throws KDBizException {
        // Reads the normal-bar flag from the form model and pushes it into every data model's
        // cached view scheme and model.
        Boolean barShow = (Boolean)ctx.getView().getModel().getValue("barshow");
        // Data model types and their gantt control keys are both looked up by page id.
        List<String> dataModelTypeList = GanttDataUtils.getDataModelTypeList(ctx.getPageCache().getPageId());
        Map<String, String> modelTypeToCtrlMap = GanttDataUtils.getModelTypeToCtrlMap(ctx.getPageCache().getPageId());
        for (String dataModelType : dataModelTypeList) {
            String ganttCtl = modelTypeToCtrlMap.get(dataModelType);

            // A new result map is built for each control because each message goes to a different
            // control.
            Map<String, Object> resultMap = GanttUtils.getReResult("gtRefreshNormalBarsShow");
            resultMap.put("success", Boolean.TRUE);
            resultMap.put("normalBarsShow", barShow);

            GanttViewSchemModel viewSchemModel =
                (GanttViewSchemModel)GanttCacheUtils.getCacheBigObjectWithDataModel(ctx.getView().getPageCache(),
                    dataModelType, "viewSchem");
            GanttGlobalModel model = (GanttGlobalModel)GanttCacheUtils.getCacheBigObjectWithDataModel(
                ctx.getView().getPageCache(), dataModelType, "model");
            viewSchemModel.setNormalBarsShow(barShow);
            // The global model carries its own view scheme, and that object is cached under both
            // 'model' and 'viewSchem', so the two entries agree.
            model.getViewSchem().setNormalBarsShow(barShow);

            // Both entries are written back so later commands that read the cache see the new
            // flag.
            GanttCacheUtils.cacheBigObjectWithDataModel(ctx.getView().getPageCache(), dataModelType,
                "model", model);
            GanttCacheUtils.cacheBigObjectWithDataModel(ctx.getView().getPageCache(), dataModelType,
                "viewSchem", model.getViewSchem());

            // 前台刷新
            GanttUtils.sendGanttMessage(ctx.getView(), ganttCtl, resultMap);
        }
    }

    @Override
    public String getCommondName() {
        return ResManager.loadKDString("横道显示", "BarShowCommand_0", "bd-mpdm-gantt");
    }

    @Override
    public String getCommondNumber() {
        return "barshow";
    }
}
