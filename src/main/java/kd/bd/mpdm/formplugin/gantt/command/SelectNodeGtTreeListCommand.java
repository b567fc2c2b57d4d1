/*
 * Handles a tree row selection sent by the Gantt control. The event arguments are parsed into row
 * models and their object ids are collected. The id list is then cached in the page cache under
 * the first row's data model type, in a key chosen by area. parseSelected and cacheSelectIds are
 * static and package-visible, so other commands in this package can call them.
 */
package kd.bd.mpdm.formplugin.gantt.command;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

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
        // A JSON array gives one model per item, while anything else, including a blank string,
        // goes to GanttUtils.getRowDataModel as a single row.
        List<GanttRowDataModel> rows = parseSelected(ctx.geteArgs(), GanttRowDataModel.class,
                GanttUtils::getRowDataModel);
        // An empty JSON array ends here without writing, so the selection cached earlier stays as
        // it was.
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
     * 解析前端传的选中项：多选时为数组，单选时为一项（由 parseOne 解析）
     */
    static <T> List<T> parseSelected(String args, Class<T> type, Function<String, T> parseOne) {
        List<T> items = new ArrayList<>(16);
        // Leading spaces do not stop array detection: " [{..},{..}]" parses as two items, and
        // "{..}" goes to parseOne.
        if (StringUtils.isNotBlank(args) && args.trim().startsWith("[")) {
            items.addAll(JSON.parseArray(args, type));
        } else {
            items.add(parseOne.apply(args));
        }
        return items;
    }

    /**
     * 缓存选中行id，待办区与计划区分开
     */
    static void cacheSelectIds(GanttCommandContext ctx, String dataModelType, String ganttType, List<String> selectIds) {
        String selectKey = "selectDataListId";
        if (StringUtils.equals(ganttType, "todo")) {
            selectKey = "toDoSelectDataListId";
        }
        // A new ArrayList copy is cached, so later changes to the caller's list do not reach it.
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
