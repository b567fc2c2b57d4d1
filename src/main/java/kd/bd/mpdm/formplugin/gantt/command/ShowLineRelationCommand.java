/*
 * Applies the "lineisshow" field value to every gantt data model on the page. For each data model
 * type, it loads the cached view scheme and global model, sets the line-show flag on both, and
 * writes them back to the page cache. It then sends a "gtRefreshIsLineShow" message to the control
 * mapped to that model type, so the chart can redraw or hide its lines.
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
 * 显示连线命令
 */
@Deprecated
public class ShowLineRelationCommand extends AbstractGanttCommand {

    /**
     * 服务端命令执行
     * 
     * @param ctx 命令执行上下文
     */
    @Override
    public void execute(GanttCommandContext ctx) throws KDBizException {
        // The value may be null; it is stored into the models and sent to the client unchanged.
        Boolean lineIsShow = (Boolean)ctx.getView().getModel().getValue("lineisshow");
        List<String> dataModelTypeList = GanttDataUtils.getDataModelTypeList(ctx.getPageCache().getPageId());

        Map<String, String> modelTypeToCtrlMap = GanttDataUtils.getModelTypeToCtrlMap(ctx.getPageCache().getPageId());// 获取数据模型与控件的对应关系
        for (String dataModelType : dataModelTypeList) {// 遍历数据模型
            // The control key comes from the model-type mapping and is null when a data model type
            // has no entry.
            String ganttCtl = modelTypeToCtrlMap.get(dataModelType);

            // 发送前端刷新结果
            Map<String, Object> resultMap = GanttUtils.getReResult("gtRefreshIsLineShow");
            resultMap.put("success", Boolean.TRUE);
            resultMap.put("isLineShow", lineIsShow);

            GanttViewSchemModel viewSchemModel =
                (GanttViewSchemModel)GanttCacheUtils.getCacheBigObjectWithDataModel(ctx.getView().getPageCache(),
                    dataModelType, "viewSchem");
            GanttGlobalModel model = (GanttGlobalModel)GanttCacheUtils.getCacheBigObjectWithDataModel(
                ctx.getView().getPageCache(), dataModelType, "model");
            // Both the separately cached view scheme and the model's own scheme are updated, but
            // the "viewSchem" cache is then overwritten with model.getViewSchem(), so the model's
            // copy is what remains.
            viewSchemModel.setIsLineShow(lineIsShow);
            model.getViewSchem().setIsLineShow(lineIsShow);

            GanttCacheUtils.cacheBigObjectWithDataModel(ctx.getView().getPageCache(), dataModelType,
                "model", model);
            GanttCacheUtils.cacheBigObjectWithDataModel(ctx.getView().getPageCache(), dataModelType,
                "viewSchem", model.getViewSchem());

            // 前台刷新
            GanttUtils.sendGanttMessage(ctx.getView(), ganttCtl, resultMap);
        }
    }

    /**
     * 命令名称
     */
    @Override
    public String getCommondName() {
        return ResManager.loadKDString("显示连线", "ShowLineRelationCommand_0", "bd-mpdm-gantt", new Object[0]);
    }

    /**
     * 命令唯一编号
     */
    @Override
    public String getCommondNumber() {
        return "lineisshow";
    }

}
