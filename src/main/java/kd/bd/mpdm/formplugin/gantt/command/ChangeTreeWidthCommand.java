/*
 * Handles a tree-width change sent from the gantt front end by reading the new width from the
 * command arguments and saving it in the user's page-show settings. The same settings are written
 * to the user config and to the page-level big-object cache before the per-model loop runs, so
 * both stores hold the same width. The settings are then pushed into the cached view scheme and
 * global model of every data model on the page, and both are re-cached so later commands read the
 * new width.
 */
package kd.bd.mpdm.formplugin.gantt.command;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

import kd.bd.mpdm.common.gantt.ganttevent.itf.AbstractGanttCommand;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttCommandContext;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttGlobalModel;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttPageShowModel;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttViewSchemModel;
import kd.bd.mpdm.common.gantt.util.GanttCacheUtils;
import kd.bd.mpdm.common.gantt.util.GanttDataUtils;
import kd.bd.mpdm.common.gantt.util.GanttUserConfigUtils;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.KDBizException;
import kd.bos.mvc.list.ListView;

/**
 * 修改树的宽度
 */
public class ChangeTreeWidthCommand extends AbstractGanttCommand{


    @Override
    public void execute(final GanttCommandContext ctx) throws KDBizException{
        final ListView view = (ListView)ctx.getView();
        final String args = ctx.geteArgs();
        final JSONObject jsonObj = JSON.parseObject(args);
        // The width comes as a field inside the argument JSON and is parsed again into an Integer;
        // when that yields null the command returns without changing anything.
        final Integer width = JSON.parseObject(jsonObj.getString("width"),Integer.class);
        if (width == null){
            return;
        }
        final GanttPageShowModel config =  GanttUserConfigUtils.getPageShowSet(view);
        //设置树的宽度
        config.setTreeWidth(width);
        GanttUserConfigUtils.setConfig(view, config);
        GanttCacheUtils.cacheBigObject(view.getPageId(), "pageShowSet", config);
        //树的宽度相关刷新数据
        final String pageId = view.getPageId();
        // Each data model type registered for this page has its own cache entries keyed by that
        // type, so every one of them is refreshed.
        final List<String> dataModelTypeList = GanttDataUtils.getDataModelTypeList(pageId);
        for (String dataModelType : dataModelTypeList) {
            final GanttViewSchemModel viewSchemModel = (GanttViewSchemModel) GanttCacheUtils.getCacheBigObjectWithDataModel(view.getPageCache(),
                    dataModelType, "viewSchem");
            final GanttGlobalModel globalModel = (GanttGlobalModel) GanttCacheUtils.getCacheBigObjectWithDataModel(view.getPageCache(),
                    dataModelType, "model");
            // The updated settings are copied onto the cached view scheme, which is then attached
            // to the global model, so both entries cached below carry the same width.
            GanttDataUtils.copyProperties(viewSchemModel, config);
            globalModel.setViewSchem(viewSchemModel);
            GanttCacheUtils.cacheBigObjectWithDataModel(view.getPageCache(), dataModelType, "model", globalModel);
            GanttCacheUtils.cacheBigObjectWithDataModel(view.getPageCache(), dataModelType, "viewSchem", viewSchemModel);

        }

    }


    @Override
    public String getCommondName() {
        return ResManager.loadKDString("更改树宽度", "ChangeTreeWidthCommand_0", "bd-mpdm-gantt");
    }

    @Override
    public String getCommondNumber() {
        return "changeTreeWidth";
    }
}
