/*
 * Applies the form's emptybarsshow field to the gantt chart. It builds a gtRefreshEmptyBarsShow
 * result carrying the flag, writes the flag into the page's cached view scheme and global model,
 * and sends the result to the ganttctl control.
 */
package kd.bd.mpdm.formplugin.gantt.command;

import java.util.Map;

import kd.bd.mpdm.common.gantt.ganttevent.itf.AbstractGanttCommand;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttCommandContext;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttGlobalModel;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttViewSchemModel;
import kd.bd.mpdm.common.gantt.util.GanttBigObjectCache;
import kd.bd.mpdm.common.gantt.util.GanttUtils;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.KDBizException;

@Deprecated
public class EmptyBarShowCommand extends AbstractGanttCommand {

    @Override
    public void execute(final GanttCommandContext ctx) throws KDBizException {
        final Boolean emptybarsshow = (Boolean) ctx.getView().getModel().getValue("emptybarsshow");
        final Map<String, Object> resultMap = GanttUtils.getReResult("gtRefreshEmptyBarsShow");
        resultMap.put("success", Boolean.TRUE);
        resultMap.put("emptyBarsShow", emptybarsshow);
        //缓存其他的
        final String resultPageId = ctx.getView().getPageId();
        // These entries are keyed by page id only, with no data model type, unlike the per-model
        // caches used by the other gantt commands.
        final GanttViewSchemModel viewSchemModel =  (GanttViewSchemModel) GanttBigObjectCache.get(resultPageId, "viewSchem");
        final GanttGlobalModel model =  (GanttGlobalModel) GanttBigObjectCache.get(resultPageId, "model");
        viewSchemModel.setEmptyBarsShow(emptybarsshow);
        model.getViewSchem().setEmptyBarsShow(emptybarsshow);

        GanttBigObjectCache.put(resultPageId,"model",model);
        // The view scheme cached under viewSchem is the one held by the global model, not the
        // viewSchemModel fetched above; both were given the same flag.
        GanttBigObjectCache.put(resultPageId,"viewSchem",model.getViewSchem());

        GanttUtils.sendGanttMessage(ctx.getView(), "ganttctl", resultMap);
    }

    @Override
    public String getCommondName() {
        return ResManager.loadKDString("空横道显示", "EmptyBarShowCommand_0","bd-mpdm-gantt");
    }

    @Override
    public String getCommondNumber() {
        return "emptybarshow";
    }
}
