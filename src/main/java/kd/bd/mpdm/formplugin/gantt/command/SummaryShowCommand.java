/*
 * Shows or hides the summary area of every gantt on the shared page according to the "summaryshow"
 * field. For each data model type it sets the summary flag in the cached global model and view
 * scheme. When showing, it rebuilds summary data from the cached build context; when hiding, it
 * uses the null summary result. Both models are written back to the page cache, and a
 * "gtRefreshSummary" message with the flag and summary goes to that model's gantt control.
 */
package kd.bd.mpdm.formplugin.gantt.command;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bd.mpdm.common.gantt.ganttevent.itf.AbstractGanttCommand;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttBuildContext;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttCommandContext;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttGlobalModel;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttViewSchemModel;
import kd.bd.mpdm.common.gantt.ganttmodel.build.impl.GanttModelSummaryViewDataBuild;
import kd.bd.mpdm.common.gantt.util.GanttCacheUtils;
import kd.bd.mpdm.common.gantt.util.GanttDataUtils;
import kd.bd.mpdm.common.gantt.util.GanttReturnUtils;
import kd.bd.mpdm.common.gantt.util.GanttUtils;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.KDBizException;
import kd.bos.form.IPageCache;
import kd.bos.mvc.SessionManager;

public class SummaryShowCommand extends AbstractGanttCommand {
    @Override
    public void execute(GanttCommandContext ganttCommandContext) throws KDBizException {
        //获取共享界面内所有的dataModel和对应的甘特图uac控件信息，分别刷新
        Boolean summaryShow = (Boolean)ganttCommandContext.getView().getModel().getValue("summaryshow");

        String pageId = ganttCommandContext.getView().getPageId();
        // Models are read from the session page cache for the view's page id, while the type lists
        // use the context's page cache id; both must name the same page.
        IPageCache pageCache = SessionManager.getCurrent().getPageCache(pageId);

        List<String> dataModelTypeList = GanttDataUtils.getDataModelTypeList(ganttCommandContext.getPageCache().getPageId());
        Map<String,String> modelTypeToCtrlMap = GanttDataUtils.getModelTypeToCtrlMap(ganttCommandContext.getPageCache().getPageId());

        for(String dataModelType : dataModelTypeList){
            String ganttCtl = modelTypeToCtrlMap.get(dataModelType);
            GanttGlobalModel model = (GanttGlobalModel)GanttCacheUtils.getCacheBigObjectWithDataModel(pageCache, dataModelType, "model");
            GanttViewSchemModel viewSchemModel = (GanttViewSchemModel)GanttCacheUtils.getCacheBigObjectWithDataModel(pageCache, dataModelType, "viewSchem");
            // The flag is set on the global model's own view scheme and on the separately cached
            // view scheme, because each is cached and read under its own key.
            model.getViewSchem().setSummaryShow(summaryShow);
            viewSchemModel.setSummaryShow(summaryShow);
            // The cached build context is used only when the summary is shown.
            GanttBuildContext ganttBuildContext = (GanttBuildContext) GanttCacheUtils.getCacheBigObjectWithDataModel(pageCache, dataModelType, "ganttBuildContext");
            //生成统计区构建器，并对统计区进行重新构建
            Map<String, Object> summaryResult = GanttReturnUtils.getSummaryNullResult();
            // When hidden, the null result from GanttReturnUtils is sent and stored instead of
            // built data.
            if(summaryShow){
                GanttModelSummaryViewDataBuild build = new GanttModelSummaryViewDataBuild();
                build.buildSummaryData(ganttBuildContext);
                summaryResult = build.getSummaryResult();
            }
            //这里统计区信息仅包括summaryResult内容
            model.setSummary(summaryResult);
            // The updated models are written back to the page cache so the changes are kept.
            GanttCacheUtils.cacheBigObjectWithDataModel(pageCache, dataModelType, "model", model);
            GanttCacheUtils.cacheBigObjectWithDataModel(pageCache, dataModelType, "viewSchem", viewSchemModel);

            Map<String, Object> resultMap = GanttUtils.getReResult("gtRefreshSummary");
            resultMap.put("success", Boolean.TRUE);
            // Capacity 2 fits the two entries put below.
            Map<String, Object> infoMap = new HashMap<>(2);
            infoMap.put("summaryShow", summaryShow);
            infoMap.put("summary", summaryResult);
            resultMap.put("info", infoMap);
            GanttUtils.sendGanttMessage(ganttCommandContext.getView(),ganttCtl, resultMap);
        }
    }

    @Override
    public String getCommondName() {
        return ResManager.loadKDString("统计区显示","SummaryShowCommand_0", "bd-mpdm-gantt");
    }

    @Override
    public String getCommondNumber() {
        return "summaryshow";
    }
}
