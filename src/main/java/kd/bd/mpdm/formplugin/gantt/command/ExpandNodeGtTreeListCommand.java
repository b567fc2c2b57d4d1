/*
 * Toggles a node of the gantt tree list between expanded and collapsed, then sends the refreshed
 * rows and tasks back to the gantt control. The clicked row is found from the filter data, and its
 * gantt type decides which cached lists are used. The flat cached row list is edited in place:
 * collapsing removes every descendant of the node, and expanding inserts its direct children with
 * their own subtrees collapsed. The task structure is then rebuilt from the edited list, and the
 * ids of collapsed nodes that have children are cached again. The result is sent to the control
 * nested under the gantt type.
 */
package kd.bd.mpdm.formplugin.gantt.command;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bd.mpdm.common.gantt.enums.GanttAreaTypeEnum;
import kd.bd.mpdm.common.gantt.ganttevent.itf.AbstractGanttCommand;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttBuildContext;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttBuildPreModel;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttCommandContext;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttRowDataModel;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttTaskModel;
import kd.bd.mpdm.common.gantt.util.GanttCacheUtils;
import kd.bd.mpdm.common.gantt.util.GanttDealDataUtils;
import kd.bd.mpdm.common.gantt.util.GanttUtils;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.mvc.cache.PageCache;
import kd.bos.orm.util.CollectionUtils;

/**
 * 展开合并节点服务端命令
 **/
public class ExpandNodeGtTreeListCommand extends AbstractGanttCommand {

    @Override
    public void execute(GanttCommandContext ctx) {
        final GanttRowDataModel rowModel = GanttUtils.getRowDataModel(ctx.getFilterArg().getFilterDataJson());
        final String ganttType = rowModel.getGanttType();
        final String objId = rowModel.getObjId();
        String dataListCacheKey = "dataList";
        String taskDataListCacheKey = "taskDataList";
        String unExpandKey = "unExpandIds";
        if (StringUtils.equals(ganttType, GanttAreaTypeEnum.TODOAREA.getValue())) {
            dataListCacheKey = "toDoDataList";
            taskDataListCacheKey = "toDoTaskDataList";
            unExpandKey = "toDoUnExpandIds";
        }
        //从缓存获取
        List<GanttRowDataModel> ganttRowDataModelList = (List<GanttRowDataModel>) GanttCacheUtils.getCacheBigObjectWithDataModel(ctx.getView().getPageCache(), rowModel.getDataModelType(), dataListCacheKey);

        List<GanttTaskModel> ganttTaskModels = (List<GanttTaskModel>) GanttCacheUtils.getCacheBigObjectWithDataModel(ctx.getView().getPageCache(), rowModel.getDataModelType(), taskDataListCacheKey);
        //table收缩
        for (int i = 0; i < ganttRowDataModelList.size(); i++) {
            GanttRowDataModel ganttRowDataModel = ganttRowDataModelList.get(i);
            // The search keeps going after a match, and size() is read again on each pass because
            // children may have been added or removed.
            if (StringUtils.equals(ganttRowDataModel.getObjId(), objId)) {
                //处理展开收缩以及子节点
                if (ganttRowDataModel.getIsExpand()) {
                    ganttRowDataModel.setIsExpand(Boolean.FALSE);
                    // Only the direct children are removed here; deleteChildNodes then removes the
                    // deeper descendants, which may be visible because some child was expanded.
                    ganttRowDataModelList.removeAll(ganttRowDataModel.getChildNodes());
                    deleteChildNodes(ganttRowDataModel.getChildNodes(), ganttRowDataModelList);
                } else {
                    ganttRowDataModel.setIsExpand(Boolean.TRUE);
                    List<GanttRowDataModel> childNodes = ganttRowDataModel.getChildNodes();
                    if (!CollectionUtils.isEmpty(childNodes)) {
                        //将子节点的下级设置为收缩
                        changeChildNodesExpand(childNodes);
                    }
                    // Children are inserted at i + 1 so they sit right under their parent. Each
                    // was just marked collapsed, so none of their own descendants are added. For
                    // example, a node at index 3 with two children puts them at indexes 4 and 5.
                    ganttRowDataModelList.addAll(i + 1, childNodes);
                }
            }
        }

        PageCache pageCache = (PageCache) ctx.getPageCache();
        GanttBuildContext ganttBuildContext = (GanttBuildContext) GanttCacheUtils
                .getCacheBigObjectWithDataModel(pageCache, rowModel.getDataModelType(), "ganttBuildContext");
        GanttBuildPreModel preModel = GanttDealDataUtils.getPreModelByCache(pageCache, rowModel.getDataModelType());
        // The cached pre-model is marked as an expand and attached to the cached build context
        // before dealData rebuilds the task structure.
        preModel.setIsExpand(true);
        ganttBuildContext.setPreModel(preModel);
        //重新处理任务结构
        Map<String, Object> dealResult = GanttDealDataUtils.dealData(ganttRowDataModelList, ganttTaskModels, ganttBuildContext, GanttAreaTypeEnum.getByValue(ganttType));
        //存入缓存和返回到前端
        List<String> unExpandIds = new ArrayList<>(10);
        for (GanttRowDataModel ganttRowDataModel : ganttRowDataModelList) {
            List<GanttRowDataModel> childNodes = ganttRowDataModel.getChildNodes();
            // Only collapsed nodes that have children are recorded; a leaf has nothing to hide, so
            // it is left out.
            if (!ganttRowDataModel.getIsExpand() && !CollectionUtils.isEmpty(childNodes)) {
                //存储未扩展的id
                unExpandIds.add(ganttRowDataModel.getObjId());
            }
        }
        //cache unExpandIds
        GanttCacheUtils.cacheBigObjectWithDataModel(ctx.getView().getPageCache(), rowModel.getDataModelType(), unExpandKey, unExpandIds);
        //处理返回给前端的
        GanttDealDataUtils.dealDataForFornt(ganttRowDataModelList);

        final Map<String, Object> reResult = GanttUtils.getReResult("gtRefreshGanttData");
        reResult.put("success", Boolean.TRUE);
        final Map<String, Object> pageData = new HashMap<>(3);
        pageData.put("dataList", ganttRowDataModelList);
        pageData.put("taskDataList", ganttTaskModels);
        pageData.putAll(dealResult);
        reResult.put(ganttType, pageData);
        reResult.put("ganttType", ganttType);
        GanttUtils.sendGanttMessage(ctx.getView(), ctx.getFilterArg().getCtlKey(), reResult);
    }

    /**
     * Recursively removes every descendant of the given nodes from the shown list; nodes with no
     * children end the recursion.
     */
    private void deleteChildNodes(List<GanttRowDataModel> rowDataModels, List<GanttRowDataModel> showList) {
        for (int i = 0; i < rowDataModels.size(); i++) {
            GanttRowDataModel ganttRowDataModel = rowDataModels.get(i);
            if (ganttRowDataModel.getChildNodes() != null && ganttRowDataModel.getChildNodes().size() > 0) {
                showList.removeAll(ganttRowDataModel.getChildNodes());
                deleteChildNodes(ganttRowDataModel.getChildNodes(), showList);
            }
        }
    }

    /**
     * Marks every node in the given subtrees as collapsed at all depths, so a later expand of a
     * parent shows only one new level.
     */
    private void changeChildNodesExpand(List<GanttRowDataModel> rowDataModels) {
        for (int i = 0; i < rowDataModels.size(); i++) {
            GanttRowDataModel ganttRowDataModel = rowDataModels.get(i);
            ganttRowDataModel.setIsExpand(Boolean.FALSE);
            if (ganttRowDataModel.getChildNodes() != null && ganttRowDataModel.getChildNodes().size() > 0) {
                changeChildNodesExpand(ganttRowDataModel.getChildNodes());
            }
        }
    }

    @Override
    public String getCommondName() {
        return ResManager.loadKDString("触发扩展", "ExpandNodeGtTreeListCommand_0", "bd-mpdm-gantt");
    }

    @Override
    public String getCommondNumber() {
        return "expandNodeGtTreeList";
    }
}
