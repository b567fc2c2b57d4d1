/*
 * Builds the resource-view page data for a Gantt chart. Resource entities are loaded in stack
 * order, the first entity with rows becomes the root rows, rows of each later entity hang under
 * the resource their reference fields point to, and tasks are then attached under their resource.
 * buildModelPageData puts a fresh after-model on the context before getResourceData loads and
 * filters tasks. getResourceData then calls groupResourceAndTasks to assemble the component tree
 * and flatten it into row and task models, and merges the result into the inherited data map. A
 * map from resource id to component is the shared index through which child resources and tasks
 * find their parent.
 */
package kd.bd.mpdm.common.gantt.ganttmodel.build.impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

import kd.bd.mpdm.common.gantt.enums.GanttAreaTypeEnum;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttBuildAfterModel;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttBuildContext;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttRowDataModel;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttTaskModel;
import kd.bd.mpdm.common.gantt.ganttmodel.build.AbstractGanttPageDataBuild;
import kd.bd.mpdm.common.gantt.ganttmodel.builder.DecoratorFactoryBuilder;
import kd.bd.mpdm.common.gantt.ganttmodel.composite.AbstractGanttComponent;
import kd.bd.mpdm.common.gantt.ganttmodel.composite.comp.GroupComponent;
import kd.bd.mpdm.common.gantt.ganttmodel.composite.comp.ResourceComponent;
import kd.bd.mpdm.common.gantt.ganttmodel.composite.comp.TaskComponent;
import kd.bd.mpdm.common.gantt.util.GanttDataUtils;
import kd.bd.mpdm.common.gantt.util.GanttDealDataUtils;
import kd.bd.mpdm.common.gantt.util.GanttReturnUtils;
import kd.bd.mpdm.common.gantt.util.GanttUtils;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.KDBizException;
import kd.bos.orm.ORM;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.util.CollectionUtils;
import kd.bos.servicehelper.BusinessDataServiceHelper;

import org.apache.commons.lang3.StringUtils;

/**
 * 资源模式
 */
public class GanttModelResouceViewDataBuild extends AbstractGanttPageDataBuild{

    @Override
    public void buildModelPageData(GanttBuildContext context){
        DynamicObject mGanttSourceObj = context.getmGanttSourceObj();
        String entryTag = GanttDataUtils.getEntryTag(mGanttSourceObj);
        // The after-model holding the entry tag is put on the context before getResourceData runs.
        GanttBuildAfterModel afterModel = new GanttBuildAfterModel();
        afterModel.setEntryTag(entryTag);

        context.setAfterModel(afterModel);
        getResourceData(context,entryTag);
    }

    public Map<String, Object> getResourceData(GanttBuildContext context,String entryTag){
        DynamicObject mGanttSourceObj = context.getmGanttSourceObj();
        String taskEntityName = GanttUtils.getTaskEntityNumber(mGanttSourceObj);
        // A blank task entity number is refused with a business exception, because it keys the
        // task entry in the tree data and the decorator calls below.
        if(StringUtils.isBlank(taskEntityName)){
            throw new KDBizException(ResManager.loadKDString("任务实体未设置。", "GanttModelResouceViewDataBuild_0", "bd-mpdm-gantt", new Object[0]));
        }
        //获取甘特任务集合
        DynamicObject[] tasks = GanttUtils.getGanttTaskModel(context,"planTask");
        // The full task array is given to the context under the task entity number before
        // getEntryPlanTaskList narrows it by entry tag into taskList.
        GanttUtils.putCustomGanttSource(context,taskEntityName,tasks);

        List<DynamicObject> taskList = GanttDealDataUtils.getEntryPlanTaskList(context,entryTag,tasks);

        //获取树型结构资源数据
        Map<String,DynamicObject[]> treeData = getResourceMapData(context);
        Map<String, Object> groupData = null;
        // With no tasks the task entity is still added with an empty array, so on this branch the
        // tree data always has at least one key and groupResourceAndTasks never takes its
        // empty-map return.
        if (CollectionUtils.isEmpty(taskList)) {
            treeData.put(taskEntityName, new DynamicObject[] {});
            groupData = groupResourceAndTasks(context, treeData,new DynamicObject[] {});
        } else {
            // Only a task-entity key that resource loading already produced gets the filtered
            // tasks; if that entity loaded no rows, no key is added here. Replacing the value of
            // an existing key is not a structural change, so the put inside this loop does not
            // break the iteration.
            for (Map.Entry<String, DynamicObject[]> stringEntry : treeData.entrySet()) {
                if (taskEntityName.equals(stringEntry.getKey())) {
                    treeData.put(stringEntry.getKey(), taskList.toArray(new DynamicObject[taskList.size()]));
                }
            }
            groupData = groupResourceAndTasks(context, treeData,
                    taskList.toArray(new DynamicObject[taskList.size()]));
        }

        String pageId = context.getPreModel().getPageId();
        // Decorates every loaded task, not just the entry-filtered list, and when this gives a
        // non-empty list it replaces the taskDataList built from the tree.
        List<GanttTaskModel> taskModelList = DecoratorFactoryBuilder.decoratorAllTasks(context,tasks,pageId,entryTag,taskEntityName,mGanttSourceObj);

        if(!CollectionUtils.isEmpty(taskModelList)){
            groupData.put("taskDataList", taskModelList);
        }
        data.putAll(groupData);
        // Height is set to an empty string after the grouped data is merged, before the scheme
        // decorator sees the map.
        data.put("height", "");
        //扩展业务方案装饰器
        DecoratorFactoryBuilder.schemeDecorator(taskEntityName,context,data);
        createDateLine(context);
        //业务方案后置装饰器
        DecoratorFactoryBuilder.afterDecorator(taskEntityName,context,data);
        return this.data;
    }

    /**
     * Creates an empty, unsaved object of the given entity type, used as the record behind a group
     * row.
     */
    private DynamicObject getNewDynamicObject(String metaKey) {
        ORM orm ;
        orm = ORM.create();
        return orm.newDynamicObject(metaKey);
    }
    /**
     * Generates a new long id for the entity type, which becomes the placeholder group's id.
     */
    private long getNewDynamicObjectLongId(String metaKey) {
        ORM orm ;
        orm = ORM.create();
        return orm.genLongId(metaKey);
    }

    /**
     * Flattens the resource tree into resourceCompMap keyed by each record's id, depth first. Only
     * ResourceComponent children are descended into, so groups and tasks are skipped, and a
     * repeated id keeps the component visited last.
     */
    private void getResourceCompMap(List<ResourceComponent> resourceComp, Map<Long, ResourceComponent> resourceCompMap) {
        if (!CollectionUtils.isEmpty(resourceComp)) {
            List<AbstractGanttComponent> ganttChildComponent;
            for (ResourceComponent resourceComponent : resourceComp) {
                resourceCompMap.put(resourceComponent.getDynobj().getLong("id"), resourceComponent);
                ganttChildComponent = resourceComponent.getGanttChildComponent();
                List<ResourceComponent> childResourceList = new ArrayList<>(ganttChildComponent.size());
                for (AbstractGanttComponent abstractGanttComponent : ganttChildComponent) {
                    if (abstractGanttComponent instanceof ResourceComponent) {
                        childResourceList.add((ResourceComponent) abstractGanttComponent);
                    }
                }
                getResourceCompMap(childResourceList, resourceCompMap);
            }
        }
    }

    private Map<String, Object> groupResourceAndTasks(GanttBuildContext context,
                                                      Map<String, DynamicObject[]> treeData, DynamicObject[] taskList) {
        // The cycle model is filled first because its group, resource and task decorator class
        // maps are read throughout this method.
        GanttUtils.fillCycleModel(context, treeData);
        // The key set is copied before getRootResourceComponent removes the root entity, so the
        // sort step still receives every entity number.
        Set<String> entitySortList = new HashSet<>(treeData.keySet());
        // 如果树型数据为空返回空数据结构
        Map<String, Object> groupData=new HashMap<>(16);
        List<GanttRowDataModel> rowDatas = new ArrayList<>();
        List<GanttTaskModel> taskDatas = new ArrayList<>();

        // An empty tree returns the shared empty-area result right after the cycle model is
        // filled, skipping all assembly.
        if (treeData.size() == 0) {
            return GanttReturnUtils.getNullAreaResult();
        }

        // 1.获取树型资源数据装饰器起始点RESOURCE
        List<ResourceComponent> resourceComp = getRootResourceComponent(context, treeData);
        // 资源树 key为资源id value为对应的资源组件
        Map<Long, ResourceComponent> resourceCompMap = new HashMap<>(resourceComp.size());
        getResourceCompMap(resourceComp, resourceCompMap);

        List<ResourceComponent> childRosourceList = new ArrayList<>(10);
        // Entries are visited in insertion order and each attached resource is indexed as it is
        // added. A row therefore attaches only to a parent from the root entity or from an entry
        // or row handled before it; a row whose parent is not yet indexed is dropped.
        Iterator<Map.Entry<String, DynamicObject[]>> iter = treeData.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, DynamicObject[]> entry = iter.next();
            String metaKey = entry.getKey();
            DynamicObject[] resourcesObjs = entry.getValue();
            List<List<String>> upFlags = GanttUtils.getUpFlags(context, metaKey);
            for (DynamicObject resource : resourcesObjs) {
                Long parentId = 0L;
                // The first up flag whose reference is set with a non-zero id wins; if every
                // reference is empty, parentId ends as 0.
                for (List<String> upFlag : upFlags) {
                    String flag = upFlag.get(0);
                    parentId = resource.getDynamicObject(flag) == null ? 0L
                            : resource.getDynamicObject(flag).getLong("id");
                    if (parentId != 0L) {
                        break;
                    }
                }

                ResourceComponent parentComponent = resourceCompMap.get(parentId);
                if (parentComponent != null) {
                    // 该对象只提供一个分组，如果多个子分组挂载在同一个树上 只创建一个分组
                    boolean isExistGroup = false;
                    // One existing GroupComponent is enough, so a parent gets at most one group
                    // however many child entities attach to it.
                    for (AbstractGanttComponent gc : parentComponent.getGanttChildComponent()) {
                        if (gc instanceof GroupComponent) {
                            isExistGroup = true;
                        }
                    }
                    // 如果不存在子分组为其创建一个分组
                    if (!isExistGroup) {
                        DynamicObject tmpObj = getNewDynamicObject(metaKey);
                        tmpObj.set("id", getNewDynamicObjectLongId(metaKey));

                        GroupComponent groupTc = new GroupComponent(context, tmpObj);
                        groupTc.setParentComponent(parentComponent);
                        // The group decorator is chosen by the parent's entity type name, not the
                        // child's; if no decorator results, no group is added, and the next child
                        // of this parent tries again.
                        AbstractGanttComponent decorator = DecoratorFactoryBuilder
                                .getAbstractGanttComponent(groupTc,
                                        context.getCycleModel().getGroupDecoratorClassMap()
                                                .get(parentComponent.getDynobj().getDynamicObjectType().getName()));
                        if (decorator != null) {
                            parentComponent.add(decorator);
                        }

                    }
                    // 资源对象
                    ResourceComponent rc = new ResourceComponent(context, resource);
                    rc.setIsleaf(true);
                    rc.setExpand(false);

                    // A new resource starts as a collapsed leaf one level below its parent.
                    rc.setLevel(parentComponent.getLevel() + 1);
                    rc.setParentComponent(parentComponent);
                    ResourceComponent decorator = DecoratorFactoryBuilder.decoratorResource(rc,
                            context.getCycleModel().getResourceDecoratorClassMap().get(metaKey));
                    // Only when decoration succeeds does the parent become an expanded branch and
                    // the decorated component get indexed under the resource id, which makes it a
                    // parent for later rows and tasks.
                    if (decorator != null) {
                        parentComponent.setIsleaf(false);
                        parentComponent.setExpand(true);
                        parentComponent.add(decorator);
                        resourceCompMap.put(resource.getLong("id"), decorator);
                    }
                }
            }
        }
        // Runs after all resources are attached and before tasks are added, with the roots, every
        // entity number from the copied key set and the task entity number.
        entitySortResourceComp(resourceComp, entitySortList,GanttUtils.getTaskEntityNumber(context.getmGanttSourceObj()));
        // 3.获取所有任务，根据任务动态对象的上级标识为资源装配任务子组件
        List<List<String>> taskUpFlags = GanttUtils.getTaskUpFlags(context);
        for (DynamicObject task : taskList) {
            // Null means no flag matched; an entry flag reads only the first row of the
            // collection, and an empty collection or an empty record there gives no parent.
            Long parentId = null;
            for (List<String> taskUpFlag : taskUpFlags) {
                // 如果标识集合为2的话代表着分录与档案
                if (taskUpFlag.size() == 2) {
                    DynamicObjectCollection upEntry = task.getDynamicObjectCollection(taskUpFlag.get(0));
                    DynamicObject upTask = upEntry.isEmpty() ? null : upEntry.get(0).getDynamicObject(taskUpFlag.get(1));
                    // In the entry case a missing row or reference sets parentId to 0. In the
                    // direct case a null reference keeps the earlier null or 0, so the loop moves
                    // on until a flag gives a non-zero id.
                    parentId = upTask == null ? 0L : upTask.getLong("id");
                } else {
                    DynamicObject upTask = task.getDynamicObject(taskUpFlag.get(0));
                    if (upTask != null) {
                        parentId = upTask.getLong("id");
                    }
                }
                if (parentId != null && parentId != 0L) {
                    break;
                }
            }
            // Tasks with no resolved parent are skipped and get no TaskComponent in the tree.
            if (parentId == null || parentId == 0L) {
                continue;
            }
            // A parent id missing from the index of roots and attached resources also leaves the
            // task out of the tree.
            ResourceComponent hitComp = resourceCompMap.get(parentId);

            if (hitComp != null) {
                // 创建task组件
                TaskComponent taskComp = new TaskComponent(context, task);
                // Tasks sit one level below their resource and, in this method, are the only
                // components marked draggable.
                taskComp.setLevel(hitComp.getLevel() + 1);
                taskComp.setParentComponent(hitComp);
                taskComp.setDraggable(true);

                // The task decorator key is the bill form id followed directly by the task's
                // entity type name, for example formA and taskEntity give formAtaskEntity.
                String metaKey = taskComp.getDynobj().getDynamicObjectType().getName();
                AbstractGanttComponent decorator = DecoratorFactoryBuilder.getAbstractGanttComponent(taskComp,
                        context.getCycleModel().getTaskDecoratorClassMap()
                                .get(context.getBillFormId().concat(metaKey)));
                if (decorator != null) {
                    hitComp.add(decorator);
                }
            }
        }
        // The index is not needed once tasks are placed and is cleared.
        resourceCompMap.clear();
        // 4.生成甘特数据
        for (ResourceComponent comp : resourceComp) {
            // Each root builds its models first, then its row and task models are appended in root
            // order.
            comp.createGanttModelMethod();
            rowDatas.addAll(comp.getGanttRowDataModel());
            taskDatas.addAll(comp.getGanttTaskModel());
        }

        // Task models are processed before dealData works out the plan-area data. Its returned map
        // is merged last, so any key it shares with dataList or taskDataList replaces them.
        GanttDealDataUtils.dealTaskData(taskDatas);
        Map<String, Object> ganttRowNumModelMap = GanttDealDataUtils.dealData(rowDatas, taskDatas,context,GanttAreaTypeEnum.PLANAREA);
        groupData.put("dataList", rowDatas);
        groupData.put("taskDataList", taskDatas);
        groupData.putAll(ganttRowNumModelMap);
        return groupData;
    }

    /**
     * @param context 上下文
     * @param treeData 对象集合
     * @Description 创建资源树根目录
     */
    private List<ResourceComponent> getRootResourceComponent(GanttBuildContext context,
                                                             Map<String, DynamicObject[]> treeData) {
        List<ResourceComponent> rootComponent = new ArrayList<>();
        Iterator<?> iter = treeData.entrySet().iterator();
        // Only the first entry in the map's iteration order is used. Each of its records becomes a
        // level-0 leaf decorated with that entity's resource decorator, and the entry is then
        // removed. An empty map yields an empty list.
        if (iter.hasNext()) {
            Map.Entry<String, DynamicObject[]> entry = (Map.Entry<String, DynamicObject[]>) iter.next();
            String metaKey = entry.getKey();
            DynamicObject[] resourcesObjs = entry.getValue();
            for (DynamicObject resource : resourcesObjs) {
                ResourceComponent rc = new ResourceComponent(context, resource);
                rc.setLevel(0);
                rc.setIsleaf(true);
                ResourceComponent decorator = DecoratorFactoryBuilder.decoratorResource(rc,
                        context.getCycleModel().getResourceDecoratorClassMap().get(metaKey));
                rootComponent.add(decorator);
            }
            treeData.remove(metaKey);
        }
        return rootComponent;
    }

    /**
     * @param context 上下文
     * @Description 获取加载树型对象
     */
    private Map<String, DynamicObject[]> getResourceMapData(GanttBuildContext context) {
        List<QFilter> qFilterList = GanttUtils.getGanttTaskFilter(context);
        String dataModelType = context.getDataModelType();
        DynamicObject mGanttSourceObj = context.getmGanttSourceObj();
        Map<String, DynamicObject[]> resultTreeMap = new LinkedHashMap<>();
        Stack<String> patchTreeList = GanttUtils.getPatchTreeList(context);
        // Entity numbers are popped from the stack, so the last one pushed is loaded first. Each
        // load uses the entity's cached filter built from the task filters, its sort order and all
        // its fields.
        while (patchTreeList.size() > 0) {
            String entityNumber = patchTreeList.pop();
            QFilter[] filters = GanttUtils.getAndCacheResourceEntityFilter(entityNumber, qFilterList, context);
            String entitySort = GanttUtils.getEntitySort(entityNumber, mGanttSourceObj, dataModelType);
            String selectItems = GanttUtils.queryAllFileds(entityNumber, new ArrayList<>(2));
            DynamicObject[] resourceObjs = BusinessDataServiceHelper.load(entityNumber, selectItems, filters,
                    entitySort);
            // Entities with no rows are left out, so the first popped entity that has rows becomes
            // the root level. The LinkedHashMap keeps the pop order, and that order fixes which
            // parents exist when each later entity is attached.
            if (resourceObjs.length > 0) {
                resultTreeMap.put(entityNumber, resourceObjs);
            }
        }
        return resultTreeMap;
    }

}
