/*
 * Saves a new initial table width for the gantt. The width from the event JSON is set on the
 * user's page-show settings, which are saved to the user config and cached for the page under
 * 'pageShowSet'. Each data model's cached view scheme then takes values from those settings
 * through GanttDataUtils.copyProperties and is set on its cached global model. Both are written
 * back, so the cache agrees with the saved config.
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
 * 修改表格初始宽度
 */
public class ChangeInitTableWidthCommand extends AbstractGanttCommand {

    @Override
    public void execute(final GanttCommandContext ctx) throws KDBizException {
        final ListView view = (ListView)ctx.getView();
        final JSONObject jsonObj = JSON.parseObject(ctx.geteArgs());
        final Integer width = jsonObj.getInteger("width");
        // A missing width ends the command before anything is saved.
        if (width == null) {
            return;
        }
        // The whole settings object is loaded and saved again, so only initTableWidth changes and
        // the other saved display settings are kept.
        final GanttPageShowModel config = GanttUserConfigUtils.getPageShowSet(view);
        //设置表格初始宽度
        config.setInitTableWidth(width);
        GanttUserConfigUtils.setConfig(view, config);
        // The page-level cached copy is replaced as well, so it matches what was just saved.
        GanttCacheUtils.cacheBigObject(view.getPageId(), "pageShowSet", config);
        // As in ChangeTreeWidthCommand, every data model's cached view scheme and model take the
        // new settings.
        final List<String> dataModelTypeList = GanttDataUtils.getDataModelTypeList(view.getPageId());
        for (String dataModelType : dataModelTypeList) {
            final GanttViewSchemModel viewSchemModel = (GanttViewSchemModel) GanttCacheUtils.getCacheBigObjectWithDataModel(view.getPageCache(),
                    dataModelType, "viewSchem");
            final GanttGlobalModel globalModel = (GanttGlobalModel) GanttCacheUtils.getCacheBigObjectWithDataModel(view.getPageCache(),
                    dataModelType, "model");
            // The view scheme takes its values from the settings object, not only the width.
            GanttDataUtils.copyProperties(viewSchemModel, config);
            // The global model now points at the updated scheme, so both cache entries hold the
            // same values.
            globalModel.setViewSchem(viewSchemModel);
            GanttCacheUtils.cacheBigObjectWithDataModel(view.getPageCache(), dataModelType, "model", globalModel);
            GanttCacheUtils.cacheBigObjectWithDataModel(view.getPageCache(), dataModelType, "viewSchem", viewSchemModel);
        }
    }

    @Override
    public String getCommondName() {
        return ResManager.loadKDString("更改表格初始宽度", "ChangeInitTableWidthCommand_0", "bd-mpdm-gantt");
    }

    @Override
    public String getCommondNumber() {
        return "changeInitTableWidth";
    }
}
