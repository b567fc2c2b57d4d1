/*
 * Handles a column resize in the gantt table. It reads the column index and new width from the
 * event JSON and saves them to the user's config. It then patches the same column in each cached
 * global model of the page and writes that model back. The index is a zero-based position in the
 * model's column list, so it matches the right column only while column order stays the same.
 */
package kd.bd.mpdm.formplugin.gantt.command;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

import kd.bd.mpdm.common.gantt.ganttevent.itf.AbstractGanttCommand;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttColModel;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttCommandContext;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttGlobalModel;
import kd.bd.mpdm.common.gantt.util.GanttCacheUtils;
import kd.bd.mpdm.common.gantt.util.GanttDataUtils;
import kd.bd.mpdm.common.gantt.util.GanttUserConfigUtils;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.KDBizException;
import kd.bos.mvc.list.ListView;

/**
 * 修改列宽度，按列序号保存到用户配置
 */
public class ChangeColumnsWidthCommand extends AbstractGanttCommand {

    @Override
    public void execute(final GanttCommandContext ctx) throws KDBizException {
        // The cast requires the gantt to run in a list view.
        final ListView view = (ListView)ctx.getView();
        final JSONObject jsonObj = JSON.parseObject(ctx.geteArgs());
        final Integer index = jsonObj.getInteger("index");
        final Integer width = jsonObj.getInteger("width");
        // If either value is missing from the JSON, the command ends with nothing saved.
        if (index == null || width == null) {
            return;
        }
        //保存列宽，下次构建甘特图时应用到对应列
        GanttUserConfigUtils.setColumsWidth(view, index, width);
        // The cached models are sent again by scale and unit changes, so their column takes the
        // width too.
        final List<String> dataModelTypeList = GanttDataUtils.getDataModelTypeList(view.getPageId());
        for (String dataModelType : dataModelTypeList) {
            final GanttGlobalModel globalModel = (GanttGlobalModel) GanttCacheUtils.getCacheBigObjectWithDataModel(view.getPageCache(),
                    dataModelType, "model");
            final List<GanttColModel> columns = globalModel.getColumns();
            // Models whose column list is missing or too short are skipped, for example index 5
            // with 5 columns. The user config has already been saved by this point.
            if (columns != null && index >= 0 && index < columns.size()) {
                columns.get(index).setColWidth(width);
                // Only a model whose column changed is written back to the cache.
                GanttCacheUtils.cacheBigObjectWithDataModel(view.getPageCache(), dataModelType, "model", globalModel);
            }
        }
    }

    @Override
    public String getCommondName() {
        return ResManager.loadKDString("更改列宽度", "ChangeColumnsWidthCommand_0", "bd-mpdm-gantt");
    }

    @Override
    public String getCommondNumber() {
        return "changeColumnsWidth";
    }
}
