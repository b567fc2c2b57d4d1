/*
 * Builds the data for a Gantt task view: it loads the plan tasks and the filtered resource
 * entities, arranges them as a tree of resource, group and task components, and turns that tree
 * into row and task models kept in the inherited data map. getTaskViewData drives the flow.
 * getResourceMapData fills an ordered map from entity key to records. groupResourceAndTasks turns
 * the first entity into root components and hangs every later record under the component of its
 * parent id. Each task then gets a task component under its own resource node. The order of the
 * map matters, because a record can attach only to a component created earlier.
 */
package kd.bd.mpdm.common.gantt.ganttmodel.build.impl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.concurrent.Future;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import kd.bd.mpdm.common.gantt.enums.GanttAreaTypeEnum;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttBuildAfterModel;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttBuildContext;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttParallelWrapper;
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
import kd.bd.mpdm.common.utils.MMCCommonThreadPoolUtil;
import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.context.OperationContext;
import kd.bos.context.RequestContextCreator;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.exception.KDBizException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.ORM;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.util.CollectionUtils;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.unifiedthreadpool.api.ThreadExecutorService;

public class GanttModelTaskViewDataBuild extends AbstractGanttPageDataBuild {

	private static final Log logger = LogFactory.getLog(GanttModelTaskViewDataBuild.class);

	/**
	 * Entry point for the page build: a fresh GanttBuildAfterModel carrying the entry tag is
	 * stored on the context before getTaskViewData runs. The map that getTaskViewData returns is
	 * dropped here, because the same content is kept in the inherited data field.
	 */
	@Override
	public void buildModelPageData(GanttBuildContext context) {
		DynamicObject mGanttSourceObj = context.getmGanttSourceObj();
		String  entryTag = GanttDataUtils.getEntryTag(mGanttSourceObj);
		//初始化返回结果对象
		GanttBuildAfterModel afterModel = new GanttBuildAfterModel();
		afterModel.setEntryTag(entryTag);
		context.setAfterModel(afterModel);
		getTaskViewData(context, entryTag);
	}

	/**
	 * 获取任务视图的数据
	 *
	 * @param context  上下文
	 * @param entryTag 分录标识
	 * @return
	 */
	public Map<String, Object> getTaskViewData(GanttBuildContext context, String entryTag) {
		String taskEntityName = GanttUtils.getTaskEntityNumber(context.getmGanttSourceObj());
		//获取所有任务回写对象数据
		DynamicObject[] tasks = GanttUtils.getGanttTaskModel(context, "planTask");
		// The full task array is handed to putCustomGanttSource before filtering, while only the
		// filtered list below goes into the tree.
		GanttUtils.putCustomGanttSource(context, taskEntityName, tasks);
		//获取满足本次筛选条件的任务
		List<DynamicObject> taskList = GanttDealDataUtils.getEntryPlanTaskList(context, entryTag, tasks);
		logger.info("过滤出来任务的数量：" + taskList.size());
		String dataModelType = context.getDataModelType();
		//获取自定义类型的对象结果集，类似于树形结构
		Map<String, DynamicObject[]> treeData = getResourceMapData(context);
		logger.info("过滤出来甘特图树形结果对象的类型：" + treeData.size());
		Map<String, Object> groupData;
		if (CollectionUtils.isEmpty(taskList)) {
			// With no matching tasks the task entity still gets an entry, as an empty array, so
			// the grouping sees the same entity keys either way.
			treeData.put(taskEntityName, new DynamicObject[0]);
			groupData = groupResourceAndTasks(context, dataModelType, treeData, new DynamicObject[0]);
		} else {
			// If getResourceMapData already put this key, LinkedHashMap keeps it at its first
			// position and only replaces the array. The task array is passed twice: once as tree
			// records, where each task becomes a resource node, and once as tasks, where each gets
			// a task component under that node.
			treeData.put(taskEntityName, taskList.toArray(new DynamicObject[taskList.size()]));
			groupData = groupResourceAndTasks(context, dataModelType, treeData, taskList.toArray(new DynamicObject[taskList.size()]));
		}
		// The grouped rows and task lists go into the inherited data map first, so both decorator
		// passes receive them: the scheme decorator runs before createDateLine and the after
		// decorator runs last.
		data.putAll(groupData);
		data.put("height", "");
		//应用自定义装饰器
		DecoratorFactoryBuilder.schemeDecorator(taskEntityName, context, data);
		//创建工作日期界限
		createDateLine(context);
		//应用最后一次装饰器
		DecoratorFactoryBuilder.afterDecorator(taskEntityName, context, data);
		return data;
	}

	/**
	 * 自关联排序
	 *
	 * @param resourcesObjs
	 * @param  upLevelSelfFlag
	 * @return
	 */
	private DynamicObject[] sortDynamicObject(String  upLevelSelfFlag, DynamicObject[] resourcesObjs) {
		// Orders the records of a self-referencing entity breadth-first: records with no parent
		// come first, then each level of children in turn, so a parent always precedes its
		// children. Example: [C, B, A] with C under B, B under A and A a root comes out as [A, B,
		// C]. A record whose parent chain never reaches a root-level record is not added to the
		// result.
		List<DynamicObject> tmpList = new ArrayList<DynamicObject>();
		List<DynamicObject> resultList = new ArrayList<DynamicObject>();
		List<DynamicObject> sourceList = Stream.of(resourcesObjs).collect(Collectors.toList());
		//先将没有父节点的节点取出来
		for (DynamicObject resobj : sourceList) {
			if (resobj.getDynamicObject(upLevelSelfFlag) == null) {
				tmpList.add(resobj);
				resultList.add(resobj);
			}
		}
		//将已取出的节点从源列表中去除
		sourceList.removeAll(tmpList);
		// Each pass collects the children of the current level and removes them from sourceList,
		// and the loop ends when a level yields none. Records left in sourceList always have a
		// non-null parent, so the parent read below cannot be null.
		while (tmpList.size() > 0) {
			List<DynamicObject> nextLevelList = new ArrayList<DynamicObject>();
			for (DynamicObject obj : tmpList) {
				for (DynamicObject resobj : sourceList) {
					Long id = obj.getLong("id");
					Long parentid = resobj.getDynamicObject(upLevelSelfFlag).getLong("id");
					if (id.compareTo(parentid) == 0) {
						nextLevelList.add(resobj);
						resultList.add(resobj);
					}
				}
			}
			tmpList.clear();
			tmpList.addAll(nextLevelList);
			sourceList.removeAll(tmpList);
		}
		return resultList.toArray(new DynamicObject[0]);
	}

	/**
	 * 创建一个无持久化信息的对象（给分组表头预留）
	 *
	 * @param metaKey
	 * @return
	 */
	private DynamicObject getNewDynamicObject(String metaKey) {
		// Returns a new object of the metaKey entity type that is not loaded from or saved to the
		// database; it only backs a group header component.
		ORM orm = ORM.create();
		return orm.newDynamicObject(metaKey);
	}

	/**
	 * Generates a fresh long primary key for the metaKey entity, giving the group header object an
	 * id of its own.
	 */
	private long getNewDynamicObjectLongId(String metaKey){
		ORM orm = ORM.create();
		return orm.genLongId(metaKey);
	}

	/**
	 * 将资源和任务进行数据透视
	 *
	 * @param dataModelType 数据源分组模式
	 * @param treeData      树形资源和任务数据
	 * @param tasks         任务数据
	 * @return 返回分组后树形数据，能够在甘特图控件中进行显示树形结构
	 */
	private Map<String, Object> groupResourceAndTasks(GanttBuildContext context, String dataModelType, Map<String, DynamicObject[]> treeData, DynamicObject[] tasks) {
		// entitySortList copies the key set now, because getRootResourceComponent removes the
		// first key from treeData before the loop below.
		GanttUtils.fillCycleModel(context, treeData);
		Set<String> entitySortList = new HashSet<>(treeData.keySet());
		Map<String, Object> groupData = new HashMap<String, Object>();
		List<GanttRowDataModel> rowDatas = new ArrayList<GanttRowDataModel>();
		List<GanttTaskModel> taskDatas = new ArrayList<GanttTaskModel>();
		// 校验有效性
		if (treeData.size() == 0) {
			// An empty map yields the empty-area result before any component is built.
			return GanttReturnUtils.getNullAreaResult();
		}
		// 获取根资源的节点，因为有可能不是同一层级的资源，所以要分组
		List<ResourceComponent> resourceComp = getRootResourceComponent(context, treeData);
		logger.info("甘特图树形根节点数量：" + resourceComp.size());
		// The iterator is taken after the root entity has been removed, so the loop visits only
		// the later entities, in map order. resourceCompMap starts with every node of the root
		// forest and grows as nodes are added. A record can therefore attach only to a component
		// created from the root entity or from an earlier record.
		Iterator<Map.Entry<String, DynamicObject[]>> iter = treeData.entrySet().iterator();
		// 用于存放任务分组的数据
		Map<Long, ResourceComponent> taskResourceCompMap = new HashMap<>(tasks.length);
		// 用于存放资源树形数据的map，用于加速查找效率
		Map<Long, ResourceComponent> resourceCompMap = new HashMap<Long, ResourceComponent>(resourceComp.size());
		//对资源树形数据的map进行赋值
		getResourceCompMap(resourceComp, resourceCompMap);
		List<DynamicObject> syncTasks = new ArrayList<>(10);
		String taskEntityNumber = GanttUtils.getTaskEntityNumber(context.getmGanttSourceObj());
		while (iter.hasNext()) {
			Map.Entry<String, DynamicObject[]> entry = iter.next();
			String metakey = entry.getKey();
			boolean isTree = GanttUtils.isTreeStruct(metakey);
			DynamicObject[] resourcesObjs = entry.getValue();
			String upLevelSelfFlag = GanttUtils.getParentFieldName(metakey);
			if (isTree) {
				// Tree entities are sorted parent-first, so each child finds its parent already in
				// resourceCompMap within the same entity.
				resourcesObjs = sortDynamicObject(upLevelSelfFlag, resourcesObjs);
			}
			// upFlags lists candidate parent fields. Each is either one reference field name or a
			// pair made of a collection field and a reference field inside its rows.
			List<List<String>> upFlags = GanttUtils.getUpFlags(context, metakey);
			for (DynamicObject resource : resourcesObjs) {
				Long parentId = null;
				if (isTree) {
					//如果是树形结构找关联Id，作为承接父对象的健
					Long selfParentId = resource.getDynamicObject(upLevelSelfFlag) == null ? 0 : resource.getDynamicObject(upLevelSelfFlag).getLong("id");
					// A self parent counts only when its id is non-zero. A missing self parent
					// maps to 0 and falls through to the upFlags search.
					if (selfParentId != null && Long.compare(selfParentId, 0L) != 0) {
						parentId = selfParentId;
					}
				}
				// The upFlags are tried in order, and the first one giving a non-zero id wins.
				// Example: with flags [[a],[b,c]], a empty and c set on the first row of b, the id
				// comes from c.
				if (parentId == null) {
					for (List<String> upFlag : upFlags) {
						if (upFlag.size() > 1) {
							// For a two-part flag only the first row of the collection is used to
							// find the parent; no row or no record there gives no parent.
							DynamicObjectCollection upEntry = resource.getDynamicObjectCollection(upFlag.get(0));
							DynamicObject upObject = upEntry.isEmpty() ? null : upEntry.get(0).getDynamicObject(upFlag.get(1));
							parentId = upObject == null ? 0 : upObject.getLong("id");
						} else {
							String flag = upFlag.get(0);
							parentId = resource.getDynamicObject(flag) == null ? 0 : resource.getDynamicObject(flag).getLong("id");
						}
						if (parentId != null && parentId != 0L) {
							break;
						}
					}
				}
				// Records with no parent id at all are left out of the tree.
				if (parentId == null || parentId == 0L) {
					continue;
				}
				//这里映射任务
				ResourceComponent parentComponent = resourceCompMap.get(parentId);
				// A parent id not found in resourceCompMap also drops the record, for example when
				// the parent record was filtered out or was itself skipped.
				if(parentComponent == null){
					//父节点不在已生成的树形结构中，跳过
					continue;
				}
				//确保树每个节点下只要有一个分组节点就可以了
				boolean isExistGroup = false;
				// A group child is added only when the parent has none yet, so records under the
				// same parent share one group node.
				for (AbstractGanttComponent gc : parentComponent.getGanttChildComponent()) {
					if (gc instanceof GroupComponent) {
						isExistGroup = true;
					}
				}
				if (!isExistGroup) {
					//这里需要一个没有持久化信息的dy对象，用来给分组做增量
					DynamicObject tmpObj = getNewDynamicObject(metakey);
					//增量表头的id，生成一个新的主键值
					tmpObj.set("id", getNewDynamicObjectLongId(metakey));
					GroupComponent groupTc = new GroupComponent(context, tmpObj);
					groupTc.setParentComponent(parentComponent);
					AbstractGanttComponent decorator = DecoratorFactoryBuilder.getAbstractGanttComponent(groupTc,
							context.getCycleModel().getGroupDecoratorClassMap().get(parentComponent.getDynobj().getDynamicObjectType().getName()));
					if (decorator != null) {
						parentComponent.add(decorator);
					}
				}
				// New nodes start as collapsed leaves one level below the parent. The parent
				// becomes an expanded non-leaf only when a decorated child is actually added.
				ResourceComponent rc = new ResourceComponent(context, resource);
				rc.setIsleaf(true);
				rc.setExpand(false);
				rc.setLevel(parentComponent.getLevel() + 1);
				rc.setParentComponent(parentComponent);
				ResourceComponent decorator = DecoratorFactoryBuilder.decoratorResource(rc,
						context.getCycleModel().getResourceDecoratorClassMap().get(metakey));
				if (decorator != null) {
					parentComponent.add(decorator);
					// Registering the new node by record id lets later records, of this entity or
					// of later ones, use it as their parent.
					resourceCompMap.put(resource.getLong("id"), decorator);
					// When the record's own type name matches metakey, the node is also recorded
					// as a host for a task with the same id.
					if (StringUtils.equals(resource.getDynamicObjectType().getName(), metakey)) {
						taskResourceCompMap.put(resource.getLong("id"), decorator);
					}
					parentComponent.setIsleaf(false);
					parentComponent.setExpand(true);
				}
			}
		}
		// resourceCompMap is not needed after attachment, because the task lookup uses
		// taskResourceCompMap only.
		resourceCompMap.clear();
		// entitySortResourceComp receives the key set captured before the root entity was removed,
		// plus the task entity number. It runs before any task component is added.
		entitySortResourceComp(resourceComp, entitySortList, GanttUtils.getTaskEntityNumber(context.getmGanttSourceObj()));
		// 遍历所有的任务，并进行匹配,将任务分组节点的子节点替换成任务节点
		for (DynamicObject task : tasks) {
			String metaKey = task.getDynamicObjectType().getName();
			Long taskId = task.getLong("id");
			// A task is matched to the resource node built from the same record id, which exists
			// because the task array was also placed in treeData under the task entity key. Tasks
			// with no such node get no task component.
			ResourceComponent hitComp = taskResourceCompMap.get(taskId);
			if (hitComp != null) {
				TaskComponent taskComp = new TaskComponent(context, task);
				// The task node sits one level below its resource node, and its decorator is
				// looked up by the bill form id joined with the task's entity type name.
				taskComp.setLevel(hitComp.getLevel() + 1);
				taskComp.setParentComponent(hitComp);
				taskComp.setDraggable(true);
				AbstractGanttComponent decorator = DecoratorFactoryBuilder.getAbstractGanttComponent(taskComp,
						context.getCycleModel().getTaskDecoratorClassMap().get(context.getBillFormId().concat(metaKey)));
				if (decorator != null) {
					// 将任务的节点加入资源子节点
					hitComp.add(decorator);
				}
				// The first GroupComponent child of the resource node, if any, is removed, so the
				// task node takes the group placeholder's place. The removal runs even when the
				// task decorator was null.
				List<AbstractGanttComponent> ganttChildComponent = hitComp.getGanttChildComponent();
				for (Iterator<AbstractGanttComponent> iterator = ganttChildComponent.iterator(); iterator.hasNext(); ) {
					AbstractGanttComponent next = iterator.next();
					if (next instanceof GroupComponent) {
						iterator.remove();
						break;
					}
				}
			}
		}
		//生产甘特图所需要的行数据
		for (ResourceComponent comp : resourceComp) {
			// 先生成rowData
			comp.createGanttModelMethod();
			// Each root builds its own row and task models through createGanttModelMethod, and the
			// results are appended root by root in root order.
			rowDatas.addAll(comp.getGanttRowDataModel());
			taskDatas.addAll(comp.getGanttTaskModel());
		}
		// task层级高低调整
		GanttDealDataUtils.dealTaskData(taskDatas);
		//对任务数据进行加工
		Map<String, Object> ganttRowNumModelMap = GanttDealDataUtils.dealData(rowDatas, taskDatas, context, GanttAreaTypeEnum.PLANAREA);
		// dealTaskData adjusts the task levels first, and dealData then computes its map for the
		// plan area. That map is merged over dataList and taskDataList, so any key it shares with
		// them overrides them.
		groupData.put("dataList", rowDatas);
		groupData.put("taskDataList", taskDatas);
		groupData.putAll(ganttRowNumModelMap);
		return groupData;
	}

	/**
	 * 递归将子节点数据丢进map中
	 *
	 * @param resourceComp   树形节点组件list
	 * @param resourceCompMap 用于将资源匹配上任务节点的映射Map
	 */
	private void getResourceCompMap(List<ResourceComponent> resourceComp, Map<Long, ResourceComponent> resourceCompMap) {
		// Depth-first walk that registers every resource node of the forest by record id. Only
		// ResourceComponent children are descended into, so nothing under a group or task node is
		// visited. A later node with the same id overwrites an earlier one.
		if (!CollectionUtils.isEmpty(resourceComp)) {
			for (ResourceComponent resourceComponent : resourceComp) {
				resourceCompMap.put(resourceComponent.getDynobj().getLong("id"), resourceComponent);
				List<AbstractGanttComponent> ganttChildComponent = resourceComponent.getGanttChildComponent();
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

	/**
	 * 从Map中获取值生成最顶级ResourceComponents
	 *
	 * @param context 参数
	 * @param treeData 树形数据
	 * @return
	 */
	private List<ResourceComponent> getRootResourceComponent(GanttBuildContext context, Map<String, DynamicObject[]> treeData) {
		// 对返回的数据进行分组,取第一个实体做根节点
		List<ResourceComponent> rootComponent = new ArrayList<ResourceComponent>();
		// Only the first entry becomes roots. For the map from getResourceMapData, that is the top
		// entity of the custom tree, or the task entity when no custom tree exists. The entry is
		// then removed from treeData, so the caller's later loop does not process it again.
		Iterator<Map.Entry<String, DynamicObject[]>> iter = treeData.entrySet().iterator();
		if (iter.hasNext()) {
			Map.Entry<String, DynamicObject[]> entry = iter.next();
			String metaKey = entry.getKey();
			DynamicObject[] resourcesObjs = entry.getValue();
			// 获取父亲节点的字段名称
			String parentName = GanttUtils.getParentFieldName(metaKey);
			// 1.生成根节点
			rootComponent = getTreeResourceComponent(context, metaKey, parentName, resourcesObjs);
			// 拿了第一个节点，优先处理
			treeData.remove(metaKey);
		}
		// An empty map yields an empty root list.
		return rootComponent;
	}

	/**
	 * 将资源实体转换成GanttComponent
	 *
	 * @param metakey       元数据名称
	 * @param parentField   父字段名称
	 * @param resourcesObjs 需要处理的动态对象
	 * @return
	 */
	private List<ResourceComponent> getTreeResourceComponent(GanttBuildContext context, String metakey, String parentField, DynamicObject[] resourcesObjs) {
		List<ResourceComponent> rootComponent = new ArrayList<ResourceComponent>();
		// 对返回的参数进行解析
		List<DynamicObject> topList = new ArrayList<DynamicObject>();
		for (DynamicObject obj : resourcesObjs) {
			// Without a parent field, every record becomes a level-0 leaf root. With one, only
			// records whose parent is empty become roots, and the rest are attached by fillTree.
			if (parentField == null) {
				//1.没有父亲字段名，说明是独立的一个实体，生成顶级的节点
				topList.add(obj);
				ResourceComponent rc = new ResourceComponent(context, obj);
				rc.setLevel(0);
				rc.setIsleaf(true);
				ResourceComponent decorator = DecoratorFactoryBuilder.decoratorResource(rc,
						context.getCycleModel().getResourceDecoratorClassMap().get(metakey));
				rootComponent.add(decorator);
			} else {
				DynamicObject parent = obj.getDynamicObject(parentField);
				if (StringUtils.isBlank(parent)) {
					//2.有父亲字段名，父亲字段值为空
					topList.add(obj);
					ResourceComponent rc = new ResourceComponent(context, obj);
					rc.setLevel(0);
					rc.setIsleaf(true);
					ResourceComponent decorator = DecoratorFactoryBuilder.decoratorResource(rc,
							context.getCycleModel().getResourceDecoratorClassMap().get(metakey));
					rootComponent.add(decorator);
				}
			}
		}
		// 取到最顶级的对象
		List<DynamicObject> resultList = new ArrayList<DynamicObject>(resourcesObjs.length);
		// resultList ends up holding the non-root records, because removeAll drops every element
		// equal to a root.
		Collections.addAll(resultList, resourcesObjs);
		// 将最顶级的元素移除
		resultList.removeAll(topList);
		// 存在树结构
		if (parentField != null) {
			//拼接map只有在树形结构下才会有的
			Map<Long, DynamicObject> localMap = new LinkedHashMap<Long, DynamicObject>(16);
			// localMap keeps array order, so children are attached in the order the records were
			// loaded. parentLongMap maps child id to parent id, only for records that have a
			// parent.
			Map<Long, Long> parentLongMap = new HashMap<Long, Long>(16);
			for (DynamicObject obj : resultList) {
				localMap.put(obj.getLong("id"), obj);
				DynamicObject parentObj = obj.getDynamicObject(parentField);
				if (parentObj != null) {
					parentLongMap.put(obj.getLong("id"), parentObj.getLong("id"));
				}
			}
			// 填充树形结构的数据
			fillTree(context, topList, localMap, parentLongMap, rootComponent);
		}
		return rootComponent;
	}

	/**
	 * 从顶级节点开始遍历，填充树形结构数据
	 *
	 * @param parentList  从对象逐层向下填充子树
	 * @param  localMap   本地对象
	 * @param  parentLongMap 父级对象
	 * @param  rootComponent 根节点组件
	 */
	public void fillTree(GanttBuildContext context, List<DynamicObject> parentList, Map<Long, DynamicObject> localMap, Map<Long, Long> parentLongMap, List<ResourceComponent> rootComponent) {
		// Each root starts its own recursive descent. A record whose parent chain does not lead to
		// a root is never visited and gets no node.
		for (int i = 0; i < parentList.size(); i++) {
			fillChildren(context, parentList.get(i), localMap, parentLongMap, rootComponent);
		}
	}

	/**
	 * 填充当前节点的所有子节点
	 * @param  parent 父亲对象
	 * @param  localMap 子节点对象map
	 * @param  parentLongMap 子节点id与父节点id的映射
	 * @param  rootComponent 根节点组件
	 */
	public List<DynamicObject> fillChildren(GanttBuildContext context, DynamicObject parent, Map<Long, DynamicObject> localMap, Map<Long, Long> parentLongMap,
											List<ResourceComponent> rootComponent) {
		// 返回的结果数据
		List<DynamicObject> childList = new ArrayList<DynamicObject>();
		// Scans all of localMap for records whose parent id equals this parent's id, so each call
		// makes a full pass over the non-root records. Example: for root A with B under A and C
		// under B, the call for A attaches B at level 1 and recurses for B, which attaches C at
		// level 2.
		Long parentId = parent.getLong("id");
		Iterator iter = localMap.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<Long, DynamicObject> entry = (Map.Entry<Long, DynamicObject>) iter.next();
			Long objpk = entry.getKey();
			if (parentLongMap.get(objpk) != null && Long.compare(parentLongMap.get(objpk), parentId) == 0) {
				DynamicObject child = localMap.get(objpk);
				ResourceComponent rc = new ResourceComponent(context, child);
				// The parent node is found by a depth-first search of the whole forest from the
				// roots rather than passed in, and its level plus one gives the child's level.
				ResourceComponent parentRc = matchGanttComponent(rootComponent, parent.getLong("id"));
				if (parentRc != null) {
					int parentLevel = parentRc.getLevel();
					rc.setLevel(parentLevel + 1);
					parentRc.setExpand(true);
					parentRc.setIsleaf(false);
					rc.setParentComponent(parentRc);
				}
				rc.setExpand(true);
				rc.setIsleaf(true);
				ResourceComponent decorator = DecoratorFactoryBuilder.decoratorResource(rc,
						context.getCycleModel().getResourceDecoratorClassMap().get(child.getDataEntityType().getName()));
				// The decorator class comes from the child's entity type name. The node is added
				// before the recursive call, so the search above can find it when its own children
				// are attached.
				parentRc.add(decorator);
				fillChildren(context, child, localMap, parentLongMap, rootComponent);
			}

		}
		return childList;
	}

	/**
	 * 查找父节点
	 *
	 * @param resourceComp 树节点对象
	 * @param id           要查询的对象id
	 * @return
	 */
	private ResourceComponent matchGanttComponent(List<ResourceComponent> resourceComp, Long id) {
		ResourceComponent resComp = null;
		for (ResourceComponent comp : resourceComp) {
			// Depth-first search that returns the resource node whose record id equals id, or null
			// when none matches. Only ResourceComponent children are searched.
			if (Long.valueOf(comp.getDynobj().getLong("id")).compareTo(id) == 0) {
				resComp = comp;
				break;
			} else {
				List<AbstractGanttComponent> comps = comp.getGanttChildComponent();
				List<ResourceComponent> rescomps = filterResourceComponent(comps);
				if (comps != null && comps.size() > 0 && resComp == null) {
					resComp = matchGanttComponent(rescomps, id);
				}
			}
		}
		return resComp;
	}

	/**
	 * 过滤只有资源组件的节点
	 *
	 * @param comps
	 * @return
	 */
	private List<ResourceComponent> filterResourceComponent(List<AbstractGanttComponent> comps) {
		List<ResourceComponent> rescomps = new ArrayList<ResourceComponent>();
		// Null or empty input gives an empty list.
		if (comps != null && comps.size() > 0) {
			for (AbstractGanttComponent comp : comps) {
				if (comp instanceof ResourceComponent) {
					rescomps.add((ResourceComponent) comp);
				}
			}
		}
		return rescomps;
	}

	/**
	 * 获取任务视图下的资源树视图数据
	 *
	 * @return 返回树形数据结构
	 */
	private Map<String, DynamicObject[]> getResourceMapData(GanttBuildContext context) {
		List<QFilter> qFilterList = GanttUtils.getGanttTaskFilter(context);
		String dataModelType = context.getDataModelType();
		DynamicObject mGanttSourceObj = context.getmGanttSourceObj();
		Map<String, DynamicObject[]> resultTreeMap = new LinkedHashMap<String, DynamicObject[]>();
		// 计算甘特图自定义树结构
		Stack<String> patchTreeList = GanttUtils.getPatchTreeList(context);
		// With no custom tree structure the map stays empty, and the caller then adds only the
		// task entity, which becomes the root level.
		if (CollectionUtils.isEmpty(patchTreeList)) {
			// 没有自定义树结构
			return resultTreeMap;
		}
		// 先处理最顶层的实体
		String topLevelMetaKey = patchTreeList.pop();
		// The popped top of the stack is the top-level entity. Its ids are fetched first, with its
		// filters and sort, and the full records are then loaded in parallel batches.
		QFilter[] filters = GanttUtils.getAndCacheResourceEntityFilter(topLevelMetaKey, qFilterList, context);
		String entitySort = GanttUtils.getEntitySort(topLevelMetaKey, mGanttSourceObj, dataModelType);
		List<Long> pkids = new ArrayList<Long>(16);
		// try-with-resources closes the DataSet once all ids are read.
		try (DataSet dataset = QueryServiceHelper.queryDataSet("gantt_init_queryEntity" + topLevelMetaKey, topLevelMetaKey, "id", filters, entitySort)) {
			while (dataset.hasNext()) {
				Row row = dataset.next();
				pkids.add(row.getLong("id"));
			}
		}
		// The id list is split with 500 as the batch size, and each resulting list becomes one
		// GanttParallelWrapper task.
		List<List<Long>> collList = GanttUtils.spliceArrays(pkids, 500);
		List<DynamicObject> resObj = new ArrayList<>();
		ThreadExecutorService pool = MMCCommonThreadPoolUtil.getThreadExecutorService();
		List<Future<DynamicObject[]>> resultFuture = new ArrayList<>(collList.size());
		for (List<Long> pks : collList) {
			// Each task is submitted with a request context created for the thread pool and with
			// the current OperationContext.
			Future<DynamicObject[]> result = pool.submit(new GanttParallelWrapper(topLevelMetaKey, pks, entitySort),
					MMCCommonThreadPoolUtil.TaskTypeEnum.PMC_TASK.getTaskTypeName(), RequestContextCreator.createForThreadPool(), OperationContext.get());
			resultFuture.add(result);
		}
		// This polls until every batch is done. Results are appended in the order batches finish,
		// so the final array can differ from the sort of the id query. A batch whose get throws
		// fails the build with its error.
		while (!resultFuture.isEmpty()) {
			Iterator<Future<DynamicObject[]>> iter = resultFuture.iterator();
			while (iter.hasNext()) {
				Future<DynamicObject[]> r = iter.next();
				if (r.isDone()) {
					try {
						resObj.addAll(Arrays.asList(r.get()));
					} catch (Throwable e) {
						// Only the message of the failure is kept, and futures still running are
						// not waited on.
						throw new KDBizException(e.getMessage());
					}
					iter.remove();
				}
			}
		}
		// The top entity is always stored, even with no records, so it is the first key; lower
		// entities are appended after it.
		resultTreeMap.put(topLevelMetaKey, resObj.toArray(new DynamicObject[0]));
		//通过MetaKey获取资源数据
		getResourceDataByMetaKey(context, patchTreeList, qFilterList, resultTreeMap);
		return resultTreeMap;
	}

	private void getResourceDataByMetaKey(GanttBuildContext context, Stack<String> patchTreeList, List<QFilter> qFilterList, Map<String, DynamicObject[]> resultTreeMap) {
		// The remaining entities are popped in stack order. That fixes their order in the map, and
		// so the order in which groupResourceAndTasks attaches them.
		while (patchTreeList.size() > 0) {
			String entityNumber = patchTreeList.pop();
			QFilter[] filters = GanttUtils.getAndCacheResourceEntityFilter(entityNumber, qFilterList, context);
			String entitySort = GanttUtils.getEntitySort(entityNumber, context.getmGanttSourceObj(), context.getDataModelType());
			String selectItems = GanttUtils.queryAllFileds(entityNumber, new ArrayList<>(2));
			// Unlike the top entity, these records are loaded in one call with the fields listed
			// by queryAllFileds.
			DynamicObject[] resourceObjs = BusinessDataServiceHelper.load(entityNumber, selectItems, filters, entitySort);
			//根据MetaKey缓存每个对象
			if (resourceObjs.length > 0) {
				// An entity with no records gets no key, so it adds no level and its records
				// cannot serve as parents.
				resultTreeMap.put(entityNumber, resourceObjs);
			}
		}
	}


}
