/*
 * Applies the form's emptybarsshow field to the gantt chart. It builds a gtRefreshEmptyBarsShow
 * result carrying the flag, writes the flag into each data model's cached view scheme and global
 * model, and sends the result to that model's control.
 */
package kd.bd.mpdm.formplugin.gantt.command;

import java.util.Map;

import kd.bd.mpdm.common.gantt.ganttevent.itf.AbstractGanttCommand;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttCommandContext;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttGlobalModel;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttViewSchemModel;
import kd.bd.mpdm.common.gantt.util.GanttBigObjectCache;
import kd.bd.mpdm.common.gantt.util.GanttDataUtils;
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
        final String pageId = ctx.getView().getPageId();
        // Cached per data model ("<dataModelType>_viewSchem"), each with its own control.
        for (String dataModelType : GanttDataUtils.getDataModelTypeList(pageId)) {
            final GanttViewSchemModel viewSchemModel =  (GanttViewSchemModel) GanttBigObjectCache.get(pageId, dataModelType + "_viewSchem");
            final GanttGlobalModel model =  (GanttGlobalModel) GanttBigObjectCache.get(pageId, dataModelType + "_model");
            viewSchemModel.setEmptyBarsShow(emptybarsshow);
            model.getViewSchem().setEmptyBarsShow(emptybarsshow);

            GanttBigObjectCache.put(pageId, dataModelType + "_model",model);
            GanttBigObjectCache.put(pageId, dataModelType + "_viewSchem",model.getViewSchem());

            GanttUtils.sendGanttMessage(ctx.getView(), GanttDataUtils.getModelTypeToCtrlMap(pageId).get(dataModelType), resultMap);
        }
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
