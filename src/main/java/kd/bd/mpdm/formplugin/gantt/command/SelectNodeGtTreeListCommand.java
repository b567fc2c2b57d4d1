package kd.bd.mpdm.formplugin.gantt.command;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import kd.bd.mpdm.common.gantt.ganttevent.itf.AbstractGanttCommand;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttCommandContext;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttRowDataModel;
import kd.bd.mpdm.common.gantt.util.GanttCacheUtils;
import kd.bd.mpdm.common.gantt.util.GanttUtils;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;

/**
 * 选中树节点，缓存选中行id，刷新后保持选中
 */
public class SelectNodeGtTreeListCommand extends AbstractGanttCommand {

    @Override
    public void execute(GanttCommandContext ctx) {
        final String args = ctx.geteArgs();
        // 多选时前端传选中行的数组，单选时传一行
        List<GanttRowDataModel> rows = new ArrayList<>(16);
        if (StringUtils.isNotBlank(args) && args.trim().startsWith("[")) {
            rows.addAll(JSON.parseArray(args, GanttRowDataModel.class));
        } else {
            rows.add(GanttUtils.getRowDataModel(args));
        }
        if (rows.isEmpty()) {
            return;
        }
        List<String> selectIds = new ArrayList<>(rows.size());
        for (GanttRowDataModel row : rows) {
            selectIds.add(row.getObjId());
        }
        // The first row names the chart and the area; all selected rows are in the same one.
        cacheSelectIds(ctx, rows.get(0).getDataModelType(), rows.get(0).getGanttType(), selectIds);
    }

    /**
     * 缓存选中行id，待办区与计划区分开
     */
    static void cacheSelectIds(GanttCommandContext ctx, String dataModelType, String ganttType, List<String> selectIds) {
        String selectKey = "selectDataListId";
        if (StringUtils.equals(ganttType, "todo")) {
            selectKey = "toDoSelectDataListId";
        }
        GanttCacheUtils.cacheBigObjectWithDataModel(ctx.getView().getPageCache(), dataModelType, selectKey,
                new ArrayList<>(selectIds));
    }

    @Override
    public String getCommondName() {
        return ResManager.loadKDString("选中节点", "SelectNodeGtTreeListCommand_0", "bd-mpdm-gantt");
    }

    @Override
    public String getCommondNumber() {
        return "selectNodeGtTreeList";
    }
}
