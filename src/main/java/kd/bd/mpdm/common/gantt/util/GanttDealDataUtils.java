/*
 * Turns raw gantt bills and rows into the layout the page draws. It splits multi-entry bills into
 * one task per entry row and removes duplicate rows and tasks. It sorts tasks by where their label
 * text begins, packs overlapping tasks of a row onto sub-lines, fills gaps with empty bars, pads
 * the grid with filler rows and caches the results on the page. dealData and dealPreparedData are
 * the main path; they need a GanttBuildContext whose pre-model carries the scale, cell unit, to-do
 * flag and global start and end, which getPreModelByCache can build from the page cache.
 * getDescDynamicObject separately builds a bar's label text from configured field lists.
 */
package kd.bd.mpdm.common.gantt.util;

import com.google.common.collect.Maps;

import java.awt.Font;
import java.awt.FontMetrics;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.swing.JComponent;
import javax.swing.JLabel;

import kd.bd.mpdm.common.enums.DateValueEnum;
import kd.bd.mpdm.common.enums.GanttLabelFiledTypeEnum;
import kd.bd.mpdm.common.enums.GanttLabelTypeEnum;
import kd.bd.mpdm.common.gantt.consts.GanttDefaultDataConst;
import kd.bd.mpdm.common.gantt.enums.GanttAreaTypeEnum;
import kd.bd.mpdm.common.gantt.enums.GanttContentLocationEnum;
import kd.bd.mpdm.common.gantt.enums.GanttCrossObjectEnum;
import kd.bd.mpdm.common.gantt.enums.GanttRowTypeEnum;
import kd.bd.mpdm.common.gantt.ganttmodel.DecimalPropModel;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttBuildContext;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttBuildPreModel;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttCrossModel;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttPageShowModel;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttRowDataModel;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttRowNumModel;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttTaskModel;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttViewSchemModel;
import kd.bd.mpdm.common.gantt.service.CustomerContentService;
import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.dataentity.TypesContainer;
import kd.bos.dataentity.entity.CloneUtils;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ValueMapItem;
import kd.bos.exception.KDBizException;
import kd.bos.login.utils.DateUtils;
import kd.bos.mvc.SessionManager;
import kd.bos.mvc.cache.PageCache;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.util.CollectionUtils;
import kd.bos.servicehelper.QueryServiceHelper;

import org.apache.commons.lang3.StringUtils;

public class GanttDealDataUtils {

	/**
	 * Font family and size used only to measure label text widths in getMaxPixelOfStr and
	 * getPixelOfStr.
	 */
	private static String font = "Microsoft YaHei";
	private static int fontSize = 12;
	/**
	 * Pixel width of one time-rule unit at show scale 1; getDateOfPix divides by baseWidth times
	 * the show scale.
	 */
	private static int baseWidth;
	//低于此数值自动补充空行
	private static int minRow;
	//待办区域最少行
	private static int toDoRow;
	// 扩大基础地图 保证框绘制到地图范围之外
	private static int expandIndex;

	/**
	 * Height given to empty bars for each packed display line of a row: a row packed onto 2 lines
	 * gets a bar height of 100.
	 */
	private static int rowHeightVal;
	// label 偏移值
	private static int textOffSet;

	static {
		fontSize = 12;
		baseWidth = 25;
		minRow = 27;
		toDoRow = 4;
		expandIndex = 10;
		rowHeightVal = 50;
		textOffSet = 8;

	}
	
	/**
	 * Reads the request id, page display settings and view scheme from the page-wide cache with no
	 * data model type. The cached "pageShowSet" and "viewSchem" objects must exist, because their
	 * getters are called without a null check.
	 */
	@Deprecated
	public static GanttBuildPreModel getPreModelByCache(PageCache pageCache) {
		GanttBuildPreModel preModel = new GanttBuildPreModel();
		preModel.setRequestId(GanttCacheUtils.getCache(pageCache, "requestId"));
		preModel.setPageId(pageCache.getPageId());
		GanttPageShowModel pageShowModel = GanttCacheUtils.getCacheBigObject(pageCache.getPageId(),
				"pageShowSet");
		preModel.setScale(pageShowModel.getCellScale().toString());
		preModel.setCellUnitType(pageShowModel.getCellUnitType());
		preModel.setToDoShow(Boolean.parseBoolean(pageCache.get("toDoShow")));
		GanttViewSchemModel viewSchemModel = GanttCacheUtils.getCacheBigObject(pageCache.getPageId(),
				"viewSchem");
		preModel.setEmptyBarCrossModel(getEmptyCrossModel(viewSchemModel));
		preModel.setGlobalStartTime(viewSchemModel.getStart());
		preModel.setGlobalEndTime(viewSchemModel.getEnd());
		return preModel;
	}
	
	public static GanttBuildPreModel getPreModelByCache(PageCache pageCache,String dataModelType) {
		GanttBuildPreModel preModel = new GanttBuildPreModel();
		preModel.setRequestId(GanttCacheUtils.getCacheWithDataModel(pageCache, dataModelType, "requestId"));
		preModel.setPageId(pageCache.getPageId());
		GanttPageShowModel pageShowModel = GanttCacheUtils.getCacheBigObject(pageCache.getPageId(),
				"pageShowSet");
		preModel.setScale(pageShowModel.getCellScale().toString());
		preModel.setCellUnitType(pageShowModel.getCellUnitType());
		preModel.setToDoShow(Boolean.parseBoolean(pageCache.get("toDoShow")));
		GanttViewSchemModel viewSchemModel = (GanttViewSchemModel) GanttCacheUtils.getCacheBigObjectWithDataModel(pageCache,dataModelType, "viewSchem");
		preModel.setEmptyBarCrossModel(getEmptyCrossModel(viewSchemModel));
		preModel.setGlobalStartTime(viewSchemModel.getStart());
		preModel.setGlobalEndTime(viewSchemModel.getEnd());
		return preModel;
	}	

	// 暂时只支持一条空白条规则配置
	public static GanttCrossModel getEmptyCrossModel(GanttViewSchemModel viewSchemModel) {
		// Returns the first cross model whose object type is EMPTY, or null when none is
		// configured. If there are several, the iteration order of the map's values decides which
		// one is returned.
		Map<String, GanttCrossModel> corssSet = viewSchemModel.getCorssSet();
		for (GanttCrossModel value : corssSet.values()) {
			if (GanttCrossObjectEnum.EMPTY.getValue().equals(value.getCrossObjType())) {
				return value;
			}
		}
		return null;
	}


	/**
	 * 计算待办区域显示数据
	 *
	 * @param context   缓存对象
	 * @param entryTag  子单据体标识
	 * @param tasks     待办数据
	 */
	public static List<DynamicObject> getEntryToDoTaskList(GanttBuildContext context, String entryTag, DynamicObject[] tasks){
		// Builds the to-do area list. With no entry tag the array itself is wrapped as a
		// fixed-size list. Otherwise a task with exactly one entry row is kept as is. A task with
		// several rows yields one clone per row that has no up-level object, and each clone keeps
		// only that row. A task with zero rows yields nothing.
		List<DynamicObject> taskList = new ArrayList<>();
		if (Objects.isNull(tasks)){
			return taskList;
		}
		CloneUtils cloneUtils = new CloneUtils(false,false);
		List<String> taskUpLevelFlags = GanttUtils.getTaskFirstUpFlag(context);
		// The last flag in the list is the field that gets checked. A one-element list reads it
		// from the task header, so a non-null header object drops every row of a multi-row task; a
		// two-element list reads it from each entry row.
		String upLevelFlag = taskUpLevelFlags.get(taskUpLevelFlags.size() - 1);
		if (StringUtils.isNotBlank(entryTag)){
			for (DynamicObject task : tasks) {
				DynamicObject upObject = null;
				if (taskUpLevelFlags.size() == 1){
					upObject = task.getDynamicObject(upLevelFlag);
				}
				DynamicObjectCollection entryCol = task.getDynamicObjectCollection(entryTag);
				if (entryCol.size() == 1){
					taskList.add(task);
				} else {
					for (int i = 0; i < entryCol.size(); i++) {
						DynamicObject entry = entryCol.get(i);
						if (taskUpLevelFlags.size() == 2){
							upObject = entry.getDynamicObject(upLevelFlag);
						}
						if (Objects.isNull(upObject)){
							// Cloning leaves the source task's collection intact, so each later
							// row is still cut from the full set of rows.
							DynamicObject newDyn = (DynamicObject)cloneUtils.clone(task);
							newDyn.getDynamicObjectCollection(entryTag).removeIf(x -> !x.getPkValue().equals(entry.getPkValue()));
							taskList.add(newDyn);
						}
					}
				}
			}
		} else {
			taskList = Arrays.asList(tasks);
		}
		return taskList;
	}

	/**
	 * 计算计划区域显示数据
	 *
	 * @param context   缓存对象
	 * @param entryTag  子单据体标识
	 * @param tasks     计划行数据
	 */
	public static List<DynamicObject> getEntryPlanTaskList(GanttBuildContext context, String entryTag, DynamicObject[] tasks){
		// Builds the plan area list. The entry ids matching the filter cached under the task
		// entity number are queried first. A task with several entry rows then yields one
		// single-row clone per matching row. A task with exactly one row is kept without checking
		// it against the filter. With no entry tag the array is returned as a fixed-size list and
		// changeObjId is not run.
		List<DynamicObject> taskList = new ArrayList<>();
		if (Objects.isNull(tasks)){
			return taskList;
		}
		CloneUtils cloneUtils = new CloneUtils(false,false);
		if (StringUtils.isNotBlank(entryTag)) {
			String taskEntityNumber = GanttUtils.getTaskEntityNumber(context.getmGanttSourceObj());
			QFilter cacheQfilter = (QFilter)GanttCacheUtils.getCacheBigObjectWithDataModel(new PageCache(context.getPageId()),
					context.getDataModelType(), taskEntityNumber);
			List<Long> matchEntryIds = new ArrayList<>();
			// Only entry ids are selected; try-with-resources closes the DataSet once every row
			// has been read.
			try (DataSet dataSet = QueryServiceHelper.queryDataSet("gantt_queryEntryId", taskEntityNumber,
					entryTag.concat(".id"), new QFilter[]{cacheQfilter}, null)) {
				for (Row row : dataSet) {
					matchEntryIds.add(row.getLong(0));
				}
			}
			for (DynamicObject task : tasks) {
				DynamicObjectCollection entryCol = task.getDynamicObjectCollection(entryTag);
				if (entryCol.size() == 1){
					taskList.add(task);
				} else {
					for (int i = 0; i < entryCol.size(); i++) {
						DynamicObject entry = entryCol.get(i);
						if (matchEntryIds.contains(entry.getLong("id"))){
							DynamicObject newDyn = (DynamicObject)cloneUtils.clone(task);
							newDyn.getDynamicObjectCollection(entryTag).removeIf(x -> !x.getPkValue().equals(entry.getPkValue()));
							taskList.add(newDyn);
						}
					}
				}
			}
			changeObjId(context, entryTag, taskList);
		} else {
			taskList = Arrays.asList(tasks);
		}
		return taskList;
	}

	private static void changeObjId(GanttBuildContext context, String entryTag, List<DynamicObject> taskList) {
		// Runs only when there are two up-level flags, the second being read from the entry row.
		// Each task's first (after splitting, its only) entry row is taken, and the task is
		// removed when that row has no up-level object. Tasks are grouped by task id plus up-level
		// id. The first entry id seen in a group becomes the "id" of every task in that group.
		// Example: task 7 with rows 11 and 12, both under up-level 5, gives two tasks with id 11
		// and the map {11: 7}.
		List<String> taskFlagUpLevel = GanttUtils.getTaskFirstUpFlag(context);
		if (CollectionUtils.isEmpty(taskFlagUpLevel) || taskFlagUpLevel.size() != 2){
			return;
		}
		String upFlag = taskFlagUpLevel.get(taskFlagUpLevel.size() - 1);
		Map<String, Long> upIdToEntryIdMap = new HashMap<>(taskList.size());
		Iterator<DynamicObject> iterator = taskList.iterator();
		Map<Long, Long> entryIdToIdMap = Maps.newHashMapWithExpectedSize((taskList.size()));
		while(iterator.hasNext()){
			DynamicObject task = iterator.next();
			DynamicObject entry = task.getDynamicObjectCollection(entryTag).get(0);
			DynamicObject upObject = entry.getDynamicObject(upFlag);
			if (Objects.isNull(upObject)){
				iterator.remove();
				continue;
			}
			long upId = upObject.getLong("id");
			long taskId = task.getLong("id");
			String taskAndUpId = taskId + "_" + upId;
			Long entryId = upIdToEntryIdMap.get(taskAndUpId);
			// A stored 0 counts as absent, so the current row's id replaces it.
			if (entryId == null || entryId == 0){
				upIdToEntryIdMap.put(taskAndUpId, entry.getLong("id"));
			}
			task.set("id", upIdToEntryIdMap.get(taskAndUpId));
			entryIdToIdMap.put(upIdToEntryIdMap.get(taskAndUpId), taskId);
		}
		// The entry id to task id map is cached per data model type, so later steps can recover
		// the source task id from the rewritten id.
		GanttCacheUtils.cacheBigObjectWithDataModel(SessionManager.getCurrent().getPageCache(context.getPageId()),
				context.getDataModelType(),"entryIdToIdMap", entryIdToIdMap);
	}




	/**
	 * 取主键
	 * objId + taskEntryId + crossId;
	 * 让同一行同一个任务只会出现一次
	 */
	public static void dealTaskData(List<GanttTaskModel> taskdatas) {
		// 移除主键重复行数据
		Set<String> uniqeIds = new HashSet<>(taskdatas.size());
		// Keeps the first task for each key and removes later ones in place through the iterator.
		// The key is the object id, task entry id and cross id concatenated as strings.
		for (Iterator<GanttTaskModel> iterator = taskdatas.iterator(); iterator.hasNext(); ) {
			GanttTaskModel task = iterator.next();
			String crossid = task.getCrossId();
			String taskid = task.getObjId();
			String taskEntryId = task.getTaskEntryId();
			String uniqeId = taskid + taskEntryId + crossid;
			if (!uniqeIds.add(uniqeId)) {
				iterator.remove();
			}
		}

	}

	private static void cacheData(GanttBuildContext context, GanttAreaTypeEnum areaType, List<GanttRowDataModel> rowdatas,
			List<GanttTaskModel> taskdatas, Map<String, Object> dataListMap) {
		// Stores rows, tasks and the row-number map under keys that depend on the area (to-do or
		// plan), in the slot of the context's data model type. The task list is cached only when
		// the pre-model is not in expand mode.
		GanttBuildPreModel preModel = context.getPreModel();
		boolean isExpand = preModel.getIsExpand();
		String pageId = preModel.getPageId();
		PageCache pageCache = new PageCache(pageId);
		if (areaType == GanttAreaTypeEnum.TODOAREA) {
			GanttCacheUtils.cacheBigObjectWithDataModel(pageCache,context.getDataModelType(), "toDoDataList", rowdatas);
			if (!isExpand)
				GanttCacheUtils.cacheBigObjectWithDataModel(pageCache,context.getDataModelType(), "toDoTaskDataList", taskdatas);
			GanttCacheUtils.cacheBigObjectWithDataModel(pageCache,context.getDataModelType(), "toDoDataListMap", dataListMap);
		} else {
			GanttCacheUtils.cacheBigObjectWithDataModel(pageCache,context.getDataModelType(), "dataList", rowdatas);
			if (!isExpand)
				GanttCacheUtils.cacheBigObjectWithDataModel(pageCache,context.getDataModelType(), "taskDataList", taskdatas);
			GanttCacheUtils.cacheBigObjectWithDataModel(pageCache,context.getDataModelType(), "dataListMap", dataListMap);
		}
	}

	/**
	 * This overload returns its argument unchanged; it neither sorts nor filters.
	 */
	@Deprecated
	private static List<GanttTaskModel> taskSortedAndRemoveNull(List<GanttTaskModel> taskdatas) {
		return taskdatas;
	}

	// 根据开始时间排序taskdatas
	private static List<GanttTaskModel> taskSortedAndRemoveNull(List<GanttTaskModel> taskDatas, String timeRule, BigDecimal showScale) {

		//排序使用文本描述的开始时间（左）和结束时间（右）
		Long textOffSetDate = getDateOfPix(textOffSet, timeRule, showScale);
		// Widens each task's span to cover its labels. minStartDate and maxeEndDate start as the
		// bar's own dates. When labels show and both dates exist, maxeEndDate becomes the later of
		// two ends: the end of the desc, inner and bottom text measured from the start, and the
		// end of the right text measured from the end. minStartDate moves left by the left text's
		// time plus textOffSet.
		for (GanttTaskModel taskData : taskDatas) {
			taskData.setMinStartDate(taskData.getStartDate());
			taskData.setMaxeEndDate(taskData.getEndDate());
			if (taskData.getLabelIsShow() && taskData.getStartDate() != null && taskData.getEndDate() != null) {//备注文本
				//左侧文本最大结束时间
				Long leftDescEndDate = getEndDate(taskData.getStartDate(), getMaxPixelOfStr(taskData), timeRule, showScale);
				//右侧文本最大结束时间，不小于对象结束时间
				Long rightDescEndDate = getEndDate(taskData.getEndDate(), getPixelOfStr(taskData.getRightDesc()), timeRule, showScale);
				// The two are equal only when the right text converts to zero time, because it is
				// blank or too narrow at this scale. Only text that has width gets the extra
				// textOffSet gap.
				if (rightDescEndDate.longValue() != taskData.getEndDate().longValue()) {
					rightDescEndDate = rightDescEndDate + textOffSetDate;
				}
				//左侧和右侧文本中较大的结束时间
				Long descEndDate = leftDescEndDate > rightDescEndDate ? leftDescEndDate : rightDescEndDate;
				taskData.setMaxeEndDate(descEndDate);

				//考虑左侧文本
				Long leftDate = getDateOfPix(getPixelOfStr(taskData.getLeftDesc()), timeRule, showScale);
				if (leftDate > 0) {
					taskData.setMinStartDate(taskData.getStartDate() - textOffSetDate - leftDate);
				}
			}
		}
		// Keeps tasks whose start and end are both non-null and non-zero with start before end;
		// landmark tasks may have equal or reversed dates. The result is a new list sorted by the
		// widened minStartDate, so gap and packing steps see tasks in the order their labels
		// begin.
		return taskDatas.stream().filter(x -> x.getStartDate() != null && x.getStartDate() != 0 && x.getEndDate() != null && x.getEndDate() != 0
				&& (x.getStartDate() < x.getEndDate() || StringUtils.equals(x.getCrossObj(), GanttCrossObjectEnum.LANDMARKS.getValue()))).sorted(Comparator.comparingLong(GanttTaskModel::getMinStartDate)).collect(Collectors.toList());
	}

	/**
	 * 格式化数据结构：1）去除重复对应行，2）合并同一行里重叠任务，3）添加额外空行
	 *
	 * @param rowdatas
	 *            行数据---并且存有对应关系树
	 * @param taskdatas
	 *            任务数据
	 * @return 每行分割信息
	 */
	@Deprecated
	public static Map<String, Object> dealData(List<GanttRowDataModel> rowdatas,List<GanttTaskModel> taskdatas, PageCache pageCache,GanttAreaTypeEnum areaType) {
		// Rebuilds the pre-model from the page cache and takes the build context from the
		// big-object cache under "ganttBuildContext", which must already be there.
		GanttBuildPreModel preModel = getPreModelByCache(pageCache);
		GanttBuildContext ganttBuildContext = (GanttBuildContext)GanttBigObjectCache.get(pageCache.getPageId(),"ganttBuildContext");
		ganttBuildContext.setPreModel(preModel);
		return dealPreparedData(rowdatas, taskdatas, ganttBuildContext, areaType);
	}
	

	public static Map<String, Object> dealData(List<GanttRowDataModel> rowdatas,List<GanttTaskModel> taskdatas, GanttBuildContext buildContext,GanttAreaTypeEnum areaType) {
		//预处理模型
		GanttViewSchemModel viewSchemModel = buildContext.getmGanttViewSchemModel();
		// Copies the view scheme's global start and end into the pre-model; empty bars use them as
		// the outer bounds of a row's gaps.
		Long start = viewSchemModel.getStart();
		Long end = viewSchemModel.getEnd();
		GanttBuildPreModel preModel = buildContext.getPreModel();
		preModel.setGlobalStartTime(start);
		preModel.setGlobalEndTime(end);
		return dealPreparedData(rowdatas, taskdatas, buildContext, areaType);
	}

	public static Map<String, Object> dealPreparedData(List<GanttRowDataModel> rowdatas,List<GanttTaskModel> taskdatas, GanttBuildContext buildContext,GanttAreaTypeEnum areaType) {
		// Mutates both input lists. rowdatas loses duplicates (and, outside the main data model,
		// rows with no tasks) and gains filler and drag rows. taskdatas is replaced by the
		// filtered, line-assigned tasks. The returned map holds "dataListMap" (row id to
		// GanttRowNumModel, plus "totalRow") and "emptyBarsList".
		GanttBuildPreModel preModel = buildContext.getPreModel();
		Map<String, Object> returnMap = new HashMap<>(2);
		// 1）去除重复对应行
		rowDataRemoveDuplicate(rowdatas);
		// 2）获取标尺显示单位
		String timeRule = getTimeRule(preModel);
		// 3）公式需要
		BigDecimal showScale = getShowScale(preModel);
		// 4）任务排序并去除空值
		List<GanttTaskModel> filterTaskdatas = taskSortedAndRemoveNull(taskdatas, timeRule, showScale);
		// 5）任务与行分组
		Map<String, List<GanttTaskModel>> ganttTaskModelMap = filterTaskdatas.stream().collect(Collectors.groupingBy(GanttTaskModel::getParentObjId));
		//非主视角时，去除没有任务的行
		if (!buildContext.getDataModelType().equals(buildContext.getMianDataModelType())) {
			// Rows without tasks are dropped only outside the main data model. In the main one
			// they stay, taking one line, and in the plan area they also get an empty bar.
			rowdatas.removeIf(x -> !ganttTaskModelMap.containsKey(x.getObjId()));
		}
		// Tasks whose parent object id matches no row are never placed here, so they are gone from
		// taskdatas after the loop.
		List<GanttTaskModel> taskResultDatas = new ArrayList<>(filterTaskdatas.size());
		Map<String, Object> dataListMap = new HashMap<>(rowdatas.size() + 1);// 地图展示要素
		// startRow is the 1-based display line where the next row begins. taskIndex numbers placed
		// tasks across all rows in row order.
		int startRow = 1;
		int taskIndex = 0;
		GanttRowNumModel preGanttRowNumModel = new GanttRowNumModel();
		GanttCrossModel emptyBarCrossModel = preModel.getEmptyBarCrossModel();
		List<GanttTaskModel> emptyTaskList = new ArrayList<>();
		for (int i = 0; i < rowdatas.size(); i++) {
			GanttRowDataModel rowdata = rowdatas.get(i);
			String id = rowdata.getObjId();
			List<GanttTaskModel> taskPendingDatas = ganttTaskModelMap.get(id);
			GanttRowNumModel ganttRowNumModel;
			if (CollectionUtils.isEmpty(taskPendingDatas)) {
				// 没有数据行-添加空白条
				if (Objects.nonNull(emptyBarCrossModel) && areaType == GanttAreaTypeEnum.PLANAREA) {
					addEmptyTaskList(buildContext, emptyBarCrossModel, emptyTaskList, i, rowdata, id, taskPendingDatas, 1);
				}
				// A task-less row takes one line and borrows the previous row's task index window.
				// For the first row that window comes from a blank GanttRowNumModel.
				ganttRowNumModel = new GanttRowNumModel(1, startRow++, i, preGanttRowNumModel.getTaskStartIndex(),
						preGanttRowNumModel.getTaskEndIndex(), rowdata.getName());

			} else {
				for (GanttTaskModel taskPendingData : taskPendingDatas) {
					taskPendingData.setRealRow(i);
					taskPendingData.setTaskListIndex(taskIndex++);
				}
				// 合并重叠
				int rows = removeOverlap(taskResultDatas, taskPendingDatas);
				if (Objects.nonNull(emptyBarCrossModel) && areaType == GanttAreaTypeEnum.PLANAREA) {
					addEmptyTaskList(buildContext, emptyBarCrossModel, emptyTaskList, i, rowdata, id, taskPendingDatas, rows);
				}
				int taskSize = taskPendingDatas.size();

				// The window runs from expandIndex before this row's first task, clamped at 0, to
				// expandIndex past its last task. Example: a first row with 3 tasks leaves
				// taskIndex at 3, so start is max(3-3-10, 0) = 0 and end is 13.
				ganttRowNumModel = new GanttRowNumModel(rows, startRow, i, taskIndex - taskSize - expandIndex > 0 ? taskIndex - taskSize - expandIndex : 0,
						taskIndex + expandIndex, rowdata.getName());
				startRow += rows;
				rowdata.setRowCount(rows);
			}
			dataListMap.put(rowdata.getId(), ganttRowNumModel);
			preGanttRowNumModel = ganttRowNumModel;
		}
		// 放置地图数据总行数
		dataListMap.put("totalRow", startRow - 1);
		// The list is refilled in place so the caller's reference sees the result. Caching happens
		// next, before any filler or drag rows are appended.
		taskdatas.clear();
		taskdatas.addAll(taskResultDatas);
		// 6）缓存数据
		cacheData(buildContext, areaType, rowdatas, taskdatas, dataListMap);
		// 7）后端数据处理完毕，根据程度自动补行
		String requestId = preModel.getRequestId();

		int needRow = getNeddAddRow(buildContext, areaType);
		autoAddLineForFornt(rowdatas, startRow - 1, needRow, requestId, dataListMap, preGanttRowNumModel, areaType,buildContext.getDataModelType());

		//添加结束拖动展示行，方便定位
		autoDragLineForFornt(rowdatas,taskdatas,dataListMap,buildContext,areaType,requestId);


		returnMap.put("dataListMap", dataListMap);
		returnMap.put("emptyBarsList", emptyTaskList);
		return returnMap;
	}

	/**
	 * Runs only for the plan area, and only when GanttUtils enables a drag line for the entity. It
	 * appends one blank row with id requestId + "planarea100" after every other row, gives it a
	 * window over the last task, and marks every row droppable. It reads "totalRow", so it must
	 * run after autoAddLineForFornt.
	 */
	private static void autoDragLineForFornt(List<GanttRowDataModel> rowDatas, List<GanttTaskModel> taskDatas,
											 Map<String, Object> dataListMap, GanttBuildContext buildContext, GanttAreaTypeEnum areaType, String requestId) {
		if(GanttUtils.isAddDragLine(buildContext.getEntityId()) && areaType.getName().equals(GanttAreaTypeEnum.PLANAREA.getName())){
			String dataModelType = buildContext.getDataModelType();
			String addId = requestId.concat("planarea").concat(Integer.toString(100));
			GanttRowDataModel ganttRowDataModel = new GanttRowDataModel(addId, null, "", null,
					Boolean.TRUE, Boolean.TRUE, 0, null, null,null,"0",null);
			ganttRowDataModel.setDropable(true);
			ganttRowDataModel.setRowType(GanttRowTypeEnum.TEXT.getValue());
			ganttRowDataModel.setDataModelType(dataModelType);
			// The drag row comes after every display row, overlapping rows and filler rows included.
			int totalRow = (Integer) dataListMap.get("totalRow") + 1;
			GanttRowNumModel ganttRowNumModel = new GanttRowNumModel(1, totalRow, rowDatas.size(),
					taskDatas.size()-1, taskDatas.size(), "");
			dataListMap.put(addId, ganttRowNumModel);
			// 3）添加行
			rowDatas.add(ganttRowDataModel);
			for (GanttRowDataModel rowData : rowDatas) {
				rowData.setDropable(true);
			}
			// totalRow counts the drag row on top of the earlier count.
			dataListMap.put("totalRow", totalRow);
		}

	}

	/**
	 * Adds empty bars for one row. A row with no tasks, or whose every task id contains "group",
	 * gets one bar over the whole global range. Otherwise n remaining tasks give n+1 candidate
	 * gaps: from the global start to the first start, from each end to the next start, and from
	 * the last end to the global end.
	 */
	private static void addEmptyTaskList(GanttBuildContext context, GanttCrossModel emptyBarCrossModel,
			List<GanttTaskModel> emptyTaskList, int realRow, GanttRowDataModel rowdata, String id,
			List<GanttTaskModel> taskPendingDatas, int rows) {
		GanttBuildPreModel preModel = context.getPreModel();
		// 生成空白条
		if (CollectionUtils.isEmpty(taskPendingDatas)) {
			GanttTaskModel ganttTaskModel = createEmptyTask(context, emptyBarCrossModel, realRow, rowdata, id, rows,
					preModel.getGlobalStartTime(), preModel.getGlobalEndTime());
			emptyTaskList.add(ganttTaskModel);
			return;
		}
		List<GanttTaskModel> taskNoGroupList = taskPendingDatas.stream()
				.filter(x -> !x.getTaskId().contains("group")).collect(Collectors.toList());

		if (CollectionUtils.isEmpty(taskNoGroupList)) {
			GanttTaskModel ganttTaskModel = createEmptyTask(context, emptyBarCrossModel, realRow, rowdata, id, rows,
					preModel.getGlobalStartTime(), preModel.getGlobalEndTime());
			emptyTaskList.add(ganttTaskModel);
			return;
		}
		// maxTime is the latest end seen so far, so a gap opens only after every earlier task has
		// ended, not just the previous one. Example with global range 0..100 and tasks [10,30],
		// [20,40], [60,70]: bars [0,10], [40,60] and [70,100]; the candidate 30..20 is skipped.
		long maxTime = 0;

		for (int gapIndex = 0; gapIndex <= taskNoGroupList.size(); gapIndex++) {
			Long preEndDate = preModel.getGlobalStartTime();
			Long lastStartDate = preModel.getGlobalEndTime();
			if (gapIndex == 0) {
				lastStartDate = taskNoGroupList.get(gapIndex).getStartDate();
			} else if (gapIndex == taskNoGroupList.size()) {
				preEndDate = taskNoGroupList.get(gapIndex - 1).getEndDate();
			} else {
				preEndDate = taskNoGroupList.get(gapIndex - 1).getEndDate();
				lastStartDate = taskNoGroupList.get(gapIndex).getStartDate();
			}
			preEndDate = preEndDate > maxTime ? preEndDate : maxTime;
			if (gapIndex < taskNoGroupList.size()) {
				Long endDate = taskNoGroupList.get(gapIndex).getEndDate();
				maxTime = maxTime > endDate ? maxTime : endDate;
			}

			// Equality passes, so tasks that touch still yield a zero-length bar.
			if (preEndDate <= lastStartDate) {
				GanttTaskModel ganttTaskModel = createEmptyTask(context, emptyBarCrossModel, realRow, rowdata, id, rows,
						preEndDate, lastStartDate);
				emptyTaskList.add(ganttTaskModel);
			}

		}
	}

	private static GanttTaskModel createEmptyTask(GanttBuildContext context, GanttCrossModel emptyBarCrossModel, int realRow,
			GanttRowDataModel rowdata, String id, int rows, Long preEndDate, Long lastStartDate) {
		// The random part is the UUID's most significant 64 bits as a signed decimal string. allId
		// puts the request id in front of the cross object type, cross type, row object id and
		// that random part, the last four joined by "_".
		String taskObjId = Long.toString(UUID.randomUUID().getMostSignificantBits());
		String allId = context.getRequestId()
				.concat(emptyBarCrossModel.getCrossObjType().concat("_").concat(emptyBarCrossModel.getCrossType())
						.concat("_").concat(id).concat("_").concat(taskObjId));

		GanttTaskModel ganttTaskModel = new GanttTaskModel(rowdata.getId(), allId, emptyBarCrossModel.getCrossId(),
				emptyBarCrossModel.getCrossObjType(), emptyBarCrossModel.getCrossType(), new ArrayList(), preEndDate,
				lastStartDate, null, null, emptyBarCrossModel.getLabelisshow(), taskObjId, id);
		ganttTaskModel.setDataModelType(context.getDataModelType());

		// The bar spans every packed line of its row: rows times rowHeightVal.
		ganttTaskModel.setCrossValue(rows * rowHeightVal, emptyBarCrossModel.getIsline(),
				emptyBarCrossModel.getPosition(), emptyBarCrossModel.getCrossObj());
		ganttTaskModel.setBarColor(emptyBarCrossModel.getCrossColorVal());
		
		// Inner text is the gap length in DAY units, rounded half-up to a whole number: a gap of
		// 1.5 DAY values shows "2".
		BigDecimal dayValue = new BigDecimal(lastStartDate - preEndDate).divide(DateValueEnum.DAY.getValue(), 0, BigDecimal.ROUND_HALF_UP);
		ganttTaskModel.setInnerDesc(dayValue.toString());
		
		ganttTaskModel.setRealRow(realRow);
		return ganttTaskModel;
	}

	/**
	 * 行数据去除重复，并从子节点中移除被去除的行
	 *
	 * @param rowdatas
	 */
	private static void rowDataRemoveDuplicate(List<GanttRowDataModel> rowdatas) {
		// Keeps the first row for each objId and removes later duplicates. Their random ids are
		// recorded so the child node lists of the surviving rows drop them too; children are
		// replaced by a new filtered list rather than edited in place.
		List<String> rowDataIdList = new ArrayList<>(rowdatas.size());
		List<String> removeIds = new ArrayList<>(rowdatas.size());
		for (Iterator<GanttRowDataModel> iterator = rowdatas.iterator(); iterator.hasNext();) {
			GanttRowDataModel ganttRowDataModel = iterator.next();
			String id = ganttRowDataModel.getObjId();
			if (rowDataIdList.contains(id)) {
				iterator.remove();
				removeIds.add(ganttRowDataModel.getRandomId());
			} else {
				rowDataIdList.add(id);
			}

		}
		for (GanttRowDataModel rowdata : rowdatas) {
			List<GanttRowDataModel> childNodes = rowdata.getChildNodes();
			if (!CollectionUtils.isEmpty(childNodes)) {
				childNodes = childNodes.stream().filter(x -> !removeIds.contains(x.getRandomId()))
						.collect(Collectors.toList());
				rowdata.setChildNodes(childNodes);
			}
		}
	}

	/**
	 * 对比实际需要需要补充的行，多少需要补充多少
	 *
	 * @param rowdatas
	 * @param row
	 * @param needRow
	 * @param requestId
	 * @param dataListMap
	 */
	private static void autoAddLineForFornt(List<GanttRowDataModel> rowdatas, int row, int needRow, String requestId,
			Map<String, Object> dataListMap, GanttRowNumModel preGanttRowNumModel, GanttAreaTypeEnum areaType,
											String dataModelType) {
		// 行不够时，补充行
		if (needRow > row) {
			for (int i = 0; i < (needRow - row); i++) {
				String addId = requestId.concat(areaType.getName()).concat(Integer.toString(i));
				GanttRowDataModel ganttRowDataModel = new GanttRowDataModel(addId, null, "", null,
						Boolean.TRUE, Boolean.TRUE, 0, null, null,null,"0",null);
				ganttRowDataModel.setDropable(false);
				ganttRowDataModel.setRowType(GanttRowTypeEnum.TEXT.getValue());
				ganttRowDataModel.setDataModelType(dataModelType);
				GanttRowNumModel ganttRowNumModel = new GanttRowNumModel(1, row + i + 1, rowdatas.size(),
						preGanttRowNumModel.getTaskStartIndex(), preGanttRowNumModel.getTaskEndIndex(), "");
				dataListMap.put(addId, ganttRowNumModel);
				// 3）添加行
				rowdatas.add(ganttRowDataModel);
			}
			// After padding, totalRow equals needRow.
			dataListMap.put("totalRow", needRow);
		}
	}

	private static int getNeddAddRow(GanttBuildContext context, GanttAreaTypeEnum areaType) {
		// The plan area gives up 3 more lines when the view scheme shows a summary: with to-do
		// shown that is 27 - 4 - 3 = 20.
		int needRow = getNeddAddRow(context.getPreModel(), areaType);
		if(areaType == GanttAreaTypeEnum.PLANAREA && context.getmGanttViewSchemModel().getSummaryShow()){
			needRow = needRow - 3;

		}
		return needRow;
	}

	/**
	 * 计算区域需要补足的最少行数：待办区域为固定行数，计划区域在显示待办时扣除待办区域行数
	 *
	 * @param preModel
	 * @param areaType
	 *            TODOAREA表示添加行的是待办区
	 */
	private static int getNeddAddRow(GanttBuildPreModel preModel, GanttAreaTypeEnum areaType) {
		int needRow = 0;
		if (areaType == GanttAreaTypeEnum.TODOAREA)
			needRow = toDoRow;
		else {
			boolean toDoShow = preModel.getToDoShow();
			needRow = minRow;
			if (toDoShow) {
				needRow -= toDoRow;
			}
		}
		return needRow;
	}

	/**
	 * 最终返回的行数据，将childnodes置空，不用返回前端
	 *
	 * @param rowdatas
	 */
	public static void dealDataForFornt(List<GanttRowDataModel> rowdatas) {
		// A null or empty list is left alone.
		if (!CollectionUtils.isEmpty(rowdatas)) {
			for (GanttRowDataModel ganttRowDataModel : rowdatas) {
				ganttRowDataModel.setChildNodes(null);
			}
		}
	}

	/**
	 * 获取标尺显示单位，未设置时按天
	 *
	 * @param preModel
	 */
	private static String getTimeRule(GanttBuildPreModel preModel) {
		// A blank cell unit falls back to DAY's name, which getDateOfPix matches against
		// DateValueEnum names.
		String cellUnitType = preModel.getCellUnitType();
		if (StringUtils.isBlank(cellUnitType)) {
			cellUnitType = DateValueEnum.DAY.getName();
		}
		return cellUnitType;
	}

	/**
	 * A blank scale falls back to SHOW_SCALE; a non-numeric scale string makes the BigDecimal
	 * constructor throw NumberFormatException.
	 */
	private static BigDecimal getShowScale(GanttBuildPreModel preModel) {
		String showScaleStr = preModel.getScale();
		if (StringUtils.isBlank(showScaleStr)) {
			return GanttDefaultDataConst.SHOW_SCALE;
		}
		return new BigDecimal(showScaleStr);
	}

	/**
	 * 根据时间轴，去除同一行中重叠任务 <hr>
	 * 算法大致是根据每个任务的将起止时间算出它占用几行了，<br>
	 * 根据分组特性去除无用显示行
	 *
	 * @param taskPendingDatas
	 * @param taskResultDatas
	 *            数据返回值
	 * @return 消除重叠后占用实际行数
	 */
	private static int removeOverlap(List<GanttTaskModel> taskResultDatas, List<GanttTaskModel> taskPendingDatas) {
		// 每一个id表示一行，Map<String, Long>，用于分别记录一行中开始时间和最大结束时间【例如Map<"id_1":1637405643000>, {Map<"id_1":1637405987000>}
		Map<String, Map<String, Long>> groupIdToDateMap = new LinkedHashMap<>(taskPendingDatas.size());
		// Tasks sharing parent object id and task entry id form one group. Its span runs from the
		// earliest widened start to the latest widened end of its tasks. LinkedHashMap keeps
		// groups in the order their first task arrives, which is minStartDate order.
		for (GanttTaskModel taskPendingData : taskPendingDatas) {
			String groupId = taskPendingData.getParentObjId() + "_" + taskPendingData.getTaskEntryId();
			Long startDate = taskPendingData.getMinStartDate();
			Long endDate = taskPendingData.getMaxeEndDate();

			Map<String, Long> dateMap = groupIdToDateMap.get(groupId);
			if (dateMap == null) {
				dateMap = new HashMap<>(2);
				dateMap.put("startDate", startDate);
				dateMap.put("endDate", endDate);
			} else {
				if (startDate < dateMap.get("startDate")) {
					dateMap.put("startDate", startDate);
				}
				if (endDate > dateMap.get("endDate")) {
					dateMap.put("endDate", endDate);
				}
			}
			groupIdToDateMap.put(groupId, dateMap);
		}

		// Map<row,lastTime> 每一行的最大结束时间
		int rows = 0;
		Map<Integer, Long> rowToMaxValueMap = new HashMap<>(16);
		Map<String, Integer> groupIdToRowMap = new HashMap<>(taskPendingDatas.size());
		for (Map.Entry<String, Map<String, Long>> groupIdToDateMapEntry : groupIdToDateMap.entrySet()) {
			Boolean isSetRow = Boolean.FALSE;
			for (Map.Entry<Integer, Long> rowEntry : rowToMaxValueMap.entrySet()) {
				Long value = rowEntry.getValue();
				// 永远拿上一个分组里最大的结束时间和本分组开始时间比较
				if (value.compareTo(groupIdToDateMapEntry.getValue().get("startDate")) < 0) {
					Integer row = rowEntry.getKey();
					rowToMaxValueMap.put(row, groupIdToDateMapEntry.getValue().get("endDate"));
					groupIdToRowMap.put(groupIdToDateMapEntry.getKey(), row);
					isSetRow = Boolean.TRUE;
					break;
				}
			}
			// 此处每个分组新占一行
			if (!isSetRow) {
				rows++;
				rowToMaxValueMap.put(rows, groupIdToDateMapEntry.getValue().get("endDate"));
				groupIdToRowMap.put(groupIdToDateMapEntry.getKey(), rows);
			}
		}

		// 因为不同里可能放置于同一行，所以需要重新分配行
		taskPendingDatas.stream().forEach(x -> x.setCurRow(groupIdToRowMap.get(x.getParentObjId() + "_"+ x.getTaskEntryId())));
		taskResultDatas.addAll(taskPendingDatas);

		return rows;
	}

	/**
	 * 获取文本像素的最大长度，有则预留8px
	 *
	 * @param taskPendingData
	 */
	private static int getMaxPixelOfStr(GanttTaskModel taskPendingData) {
		// Measures with the font metrics of a Swing label. The width is the largest of three: the
		// desc text plus 14 pixels per desc icon, the inner text, and the bottom text. Any
		// non-zero width gets textOffSet added.
		Font f = new Font(font, Font.PLAIN, fontSize);
		JComponent j = new JLabel();
		FontMetrics fm = j.getFontMetrics(f);
		int descLength = taskPendingData.getDesc() == null ? 0 : fm.stringWidth(taskPendingData.getDesc());
		descLength += taskPendingData.getDescIconList().size() * 14;
		int innerDescLength = taskPendingData.getInnerDesc() == null ? 0 : fm.stringWidth(taskPendingData.getInnerDesc());
		int botDescLength = taskPendingData.getBotDesc() == null ? 0 : fm.stringWidth(taskPendingData.getBotDesc());

		int max = descLength > innerDescLength ? descLength : innerDescLength;
		max = max > botDescLength ? max : botDescLength;
		return max == 0 ? 0 : max + textOffSet;
	}

	/**
	 * 获取文本像素的长度
	 *
	 * @param desc
	 */
	private static int getPixelOfStr(String desc) {
		// Blank text returns 0 without creating fonts.
		if (StringUtils.isBlank(desc)) {
			return 0;
		}
		Font f = new Font(font, Font.PLAIN, fontSize);
		JComponent j = new JLabel();
		FontMetrics fm = j.getFontMetrics(f);
		return fm.stringWidth(desc);
	}


	/**
	 * 指定像素长度与起始位置，根据标尺与配置比例，算出结束的时间
	 *
	 * @param startDate
	 * @param pixel
	 * @param timeRule
	 * @param showScale
	 */
	private static Long getEndDate(Long startDate, int pixel, String timeRule, BigDecimal showScale) {
		// Start plus the time span that the pixel width covers at the current scale.
		return startDate + getDateOfPix(pixel, timeRule, showScale);
	}

	private static Long getDateOfPix(int pixel, String timeRule, BigDecimal showScale) {
		// Converts pixels to time as pixel × unit value / (baseWidth × showScale), rounded half-up
		// to 2 decimals and then truncated to a long. Example: 50 px at scale 2 gives 50 × v / 50
		// = v, exactly one unit. A time rule matching no DateValueEnum name yields 0, so text
		// never widens a span.
		for (DateValueEnum value : DateValueEnum.values()) {
			if (timeRule.equals(value.getName())) {
				BigDecimal bigDecimal = new BigDecimal(Integer.toString(pixel)).multiply(value.getValue())
						.divide(new BigDecimal(Integer.toString(baseWidth)).multiply(showScale), 2,
								BigDecimal.ROUND_HALF_UP);
				return bigDecimal.longValue();
			}
		}
		return 0L;
	}

	/**
	 * 获取泛型实体获取对应的数据（只获第一行）
	 *
	 * @param dyn
	 * @param context
	 * @param crossObj
	 * @param corssType
	 * @param fieldType
	 */
	public static String getDescDynamicObject(DynamicObject dyn, GanttBuildContext context,String crossObj,String corssType, String fieldType) {
		// 先找到是否有自定义实现
		DynamicObject customGanttSource = context.getCustomGanttSourceMap().get(dyn.getLong("id"));
		// Builds a bar's label text for position fieldType. A custom gantt source registered for
		// the object's id takes precedence; otherwise the gantt source's "crossset" rows are used.
		// In both cases the comma-listed fields are read and joined by the connector, and the
		// trailing connector is cut at the end. A missing match returns "" early.
		StringBuilder builder = new StringBuilder();
		String connector = "";
		if(customGanttSource == null) {
			String dataModelType = context.getDataModelType();
			DynamicObject mGantt = context.getmGanttSourceObj();
			boolean isChange = mGantt.getBoolean("ischange");
			List<String> entryTagList = context.getEntryTagList();
			Map<String, List<ValueMapItem>> comboItemsMap = context.getComboItemsMap();
			Map<String, DecimalPropModel> decimalPropMap = context.getDecimalPropMap();
			DynamicObjectCollection colls = mGantt.getDynamicObjectCollection("crossset");

			String content = "";
			String labeltype = "";
			String labelformat = "";
			String labelKind = "1";
			// Only the first crossset row matching crossObj and corssType is used: the break below
			// runs whether or not that row has content entries. A missing crosstype counts as "".
			for (DynamicObject coll : colls) {
				String tcrossobj = coll.getString("crossobj");
				DynamicObject crossTypeObj = coll.getDynamicObject("crosstype");
				String tcrosstype = Objects.isNull(crossTypeObj) ? "" : crossTypeObj.getString("crosstype");
				if (!tcrossobj.equals(crossObj) || !tcrosstype.equals(corssType)) {
					continue;
				}
				// 只处理第一条匹配的横道设置
				DynamicObjectCollection crossCotentEntry = coll.getDynamicObjectCollection("crosscontententry");
				if (!CollectionUtils.isEmpty(crossCotentEntry)) {
					// 找到当前视角
					DynamicObject dataModelEntity = GanttUtils.getDataModelEntity(mGantt, dataModelType);
					DynamicObject crossCotent;
					// With "ischange" set, the content row is matched by view id and label seat,
					// and the label kind is read from that row. Without it, the first row for the
					// view is used, the location picks one of three field groups, and labelKind
					// stays "1". An unknown location leaves content blank, so splitting yields one
					// blank field and the result is "".
					if(isChange) {
						// 按标签位置取内容
						crossCotent = crossCotentEntry.stream().filter(x ->
								dataModelEntity.getLong("viewid") == x.getLong("cviewid") && StringUtils.equals(x.getString("lableseat"), fieldType))
								.findFirst().orElse(null);
						if(crossCotent == null) {
							return "";
						}
						content = crossCotent.getString("labelflag");
						connector = crossCotent.getString("labelconnector");
						labeltype = crossCotent.getString("lbltype");
						labelformat = crossCotent.getString("lblformat");
						labelKind = crossCotent.getString("labelkind");
					} else {
						crossCotent = crossCotentEntry.stream().filter(x ->
								dataModelEntity.getLong("viewid") == x.getLong("cviewid"))
								.findFirst().orElse(null);
						if(crossCotent == null) {
							return "";
						}
						// 根据位置获取上中下三条内容
						if(GanttContentLocationEnum.UP.getValue().equals(fieldType)) {
							content = crossCotent.getString("entrycrossflagcontent");
							connector = crossCotent.getString("entryflagconnector");
							labeltype = crossCotent.getString("ltype");
							labelformat = crossCotent.getString("labelformat");
						} else if(GanttContentLocationEnum.TIP.getValue().equals(fieldType)) {
							content = crossCotent.getString("entrycrossflagdetailconte");
							connector = crossCotent.getString("entryflagdetailconnector");
							labeltype = crossCotent.getString("ltypeonewo");
							labelformat = crossCotent.getString("labelformattwo");
						} else if(GanttContentLocationEnum.CENTRE.getValue().equals(fieldType)) {
							content = crossCotent.getString("entrycrossfcone");
							connector = crossCotent.getString("entryflagconnectorone");
							labeltype = crossCotent.getString("ltypeone");
							labelformat = crossCotent.getString("labelformatone");
						}
					}
					// 添加自定义实现
					if(StringUtils.equals(labelKind, "2")) {
						DynamicObject customerDyn = crossCotent.getDynamicObject("customimpl");
						if(customerDyn == null) {
							return "";
						}
						String implClass = customerDyn.getString("implclass");
						return getCustomerValue(dyn, context, crossObj, corssType, implClass);
					}
					// Fields, types and formats are matched by position. If the counts differ,
					// type and format are ignored for all fields. The index advances for blank
					// fields too.
					String[] fieldArrays = content.split(",");
					String[] labeltypeArrays = labeltype.split(",");
					String[] labelformatArrays = labelformat.split(",");
					// Example: content "billno,entry.qty" with connector "/" and entry tag "entry"
					// appends the bill number, "/", the qty of the first "entry" row and "/". The
					// final cut then leaves something like "B001/5".
					int index = 0;
					for (String fields : fieldArrays) {
						if (StringUtils.isBlank(fields)) {
							builder.append("").append(connector);
						} else {
							//label 类型和格式长度不一致处理
							String ltype = labeltypeArrays.length != fieldArrays.length ? "" : labeltypeArrays[index];
							String lformat = labelformatArrays.length != fieldArrays.length ? "" : labelformatArrays[index];
							String entryTag = getEntryTag(entryTagList, fields);
							if (StringUtils.isNotBlank(entryTag)) {
								// Drops the tag and the one separator character after it, leaving
								// the field key inside the entry row.
								fields = fields.substring(entryTag.length() + 1);
								DynamicObjectCollection entryList = dyn.getDynamicObjectCollection(entryTag);
								if (!CollectionUtils.isEmpty(entryList)) {
									DynamicObject dynamicObject = entryList.get(0);
									Object value = getValue(dynamicObject, comboItemsMap, decimalPropMap, fields, ltype, lformat, fieldType);
									builder.append(value).append(connector);
								} else {
									builder.append("").append(connector);
								}
							} else {
								Object value = getValue(dyn, comboItemsMap, decimalPropMap, fields, ltype, lformat, fieldType);
								builder.append(value).append(connector);
							}
						}
						index++;
					}
				}
				break;
			}
		} else {
			// Custom source branch: takes the first entryentity row for the cross object and type,
			// then its subentry for this content location. Content type "1" reads fields as in the
			// branch above, "2" runs a custom class, and "3" returns the note text as is. Any
			// other value leaves the builder empty, so "" is returned.
			DynamicObjectCollection entryColl = customGanttSource.getDynamicObjectCollection("entryentity");
			DynamicObject entryDyn = entryColl.stream().filter(
					x -> StringUtils.equals(x.getString("crossobj"),crossObj) &&
							StringUtils.equals(Objects.isNull(x.getDynamicObject("crosstype")) ? "" : x.getDynamicObject("crosstype").getString("crosstype"),corssType))
					.findFirst().orElse(null);
			if(entryDyn == null) {
				return "";
			}
			DynamicObjectCollection subEntryColl = entryDyn.getDynamicObjectCollection("subentryentity");
			DynamicObject crossCotent = subEntryColl.stream().filter(
					x -> StringUtils.equals(x.getString("contentlocation"),fieldType))
					.findFirst().orElse(null);
			if(crossCotent == null) {
				return "";
			}
			String labelKind = crossCotent.getString("contenttype");
			if(StringUtils.equals("1", labelKind)) {
				String content = crossCotent.getString("fieldcontentdesc");
				connector = crossCotent.getString("concatflag");
				String labeltype = crossCotent.getString("lbltype");
				String labelformat = crossCotent.getString("lblformat");
				String[] fieldArrays = content.split(",");
				String[] labeltypeArrays = labeltype.split(",");
				String[] labelformatArrays = labelformat.split(",");
				int index = 0;
				for (String fields : fieldArrays) {
					if (StringUtils.isBlank(fields)) {
						builder.append("").append(connector);
					} else {
						//label 类型和格式长度不一致处理
						String ltype = labeltypeArrays.length != fieldArrays.length ? "" : labeltypeArrays[index];
						String lformat = labelformatArrays.length != fieldArrays.length ? "" : labelformatArrays[index];
						String entryTag = getEntryTag(context.getEntryTagList(), fields);
						if (StringUtils.isNotBlank(entryTag)) {
							fields = fields.substring(entryTag.length() + 1);
							DynamicObjectCollection entryList = dyn.getDynamicObjectCollection(entryTag);
							if (!CollectionUtils.isEmpty(entryList)) {
								DynamicObject dynamicObject = entryList.get(0);
								Object value = getValue(dynamicObject, context.getComboItemsMap(), context.getDecimalPropMap(), fields, ltype, lformat, fieldType);
								builder.append(value).append(connector);
							} else {
								builder.append("").append(connector);
							}
						} else {
							Object value = getValue(dyn, context.getComboItemsMap(), context.getDecimalPropMap(), fields, ltype, lformat, fieldType);
							builder.append(value).append(connector);
						}
					}
					index++;
				}
			} else if(StringUtils.equals("2", labelKind)) {
				// 自定义标签
				DynamicObject customerDyn = crossCotent.getDynamicObject("customimpl");
				if(customerDyn == null) {
					return "";
				}
				String implClass = customerDyn.getString("implclass");
				return getCustomerValue(dyn, context, crossObj, corssType, implClass);
			} else if(StringUtils.equals("3", labelKind)) {
				// 笔记标签
				return crossCotent.getString("contentnote");
			}
		}
		// Removes the last connector. When nothing was appended, both lengths are 0 and "" is
		// returned.
		builder.setLength(builder.length() - connector.length());
		return builder.toString();
	}


	private static String getCustomerValue(DynamicObject dyn, GanttBuildContext context, String crossObj,
			String corssType, String implClass) {
		// 执行自定义实现类
		if(!StringUtils.isBlank(implClass)) {
			// Instantiates the named class through TypesContainer. A blank name, or a class that
			// does not implement CustomerContentService, gives "".
			Object classInstance = TypesContainer.createInstance(implClass);
			if(classInstance instanceof CustomerContentService) {
				CustomerContentService contentService = (CustomerContentService)classInstance;
				return contentService.getCustomerValue(context, dyn, crossObj, corssType);
			}
		}
		return "";
	}

	private static String getEntryTag(List<String> entryTagList, String fields) {
		String entryTag = "";
		// The first tag in list order that prefixes the field wins. "" means the field is read
		// from the header object.
		for (String entry : entryTagList) {
			if (fields.startsWith(entry)) {
				entryTag = entry;
				break;
			}
		}
		return entryTag;
	}

	/**
	 * 将值根据标签转换
	 * @param dyn
	 * @param comboItemsMap
	 * @param decimalPropMap
	 * @param fields
	 * @param labelType
	 * @param labelFormat
	 * @param fieldType
	 */
	private static Object getValue(DynamicObject dyn, Map<String, List<ValueMapItem>> comboItemsMap,
			Map<String, DecimalPropModel> decimalPropMap, String fields, String labelType, String labelFormat,String fieldType) {
		// A null value shows as "-" and skips every conversion below.
		Object value = dyn.get(fields);
		if (Objects.isNull(value)) {
			value = "-";
			return value;
		}
		// 用户维护的下拉枚举值进行转换
		if (comboItemsMap.containsKey(fields)) {
			// Combo values return the name of the item whose value equals the value's string form.
			// With no match, the raw value falls through.
			for (ValueMapItem valueMapItem : comboItemsMap.get(fields)) {
				if (valueMapItem.getValue().equals(value.toString())) {
					return valueMapItem.getName().toString();
				}
			}
		}
		// 删除末尾0的判断
		if (decimalPropMap.containsKey(fields)) {
			// Example: 12.500 with scale 2 gives "12.50", or "12.5" when trailing zeros are
			// hidden. After this the value is a String, so the date and percentage branches below
			// leave it unchanged.
			DecimalPropModel decimalPropModel = decimalPropMap.get(fields);
			BigDecimal bigDecimal = new BigDecimal(value.toString()).setScale(decimalPropModel.getScale(),
					BigDecimal.ROUND_HALF_UP);
			if (decimalPropModel.getNoDisplayScaleZero()) {
				bigDecimal = bigDecimal.stripTrailingZeros();
			}
			value = bigDecimal.toPlainString();
		}

		// Formatting applies only when both the type and the format are set. The error text is
		// built first, naming the label position through GanttLabelFiledTypeEnum. A percentage
		// value that is a BigDecimal or Integer gets the format text appended to its plain number:
		// with format "%", 85 becomes "85%".
		if (StringUtils.isNotEmpty(labelType) && StringUtils.isNotEmpty(labelFormat)) {
			String errormsg = String.format(ResManager.loadKDString("数据源横道类型标签设置%s配置有误。", "GanttDealDataUtils_2",
					"bd-mpdm-gantt", new Object[0]), GanttLabelFiledTypeEnum.get(fieldType).getName());
			// Only Timestamp values are formatted as dates; other types pass through unchanged.
			if (labelType.equals(GanttLabelTypeEnum.DATE.getValue())) {
				// 处理日期格式
				if (value instanceof Timestamp) {
					Date date = new Date(((Timestamp) value).getTime());
					try {
						// Any exception from formatting with labelFormat is rethrown as
						// KDBizException carrying the message built above.
						value = DateUtils.formatDate(date, new Object[] { labelFormat });
					} catch (Exception e) {
						throw new KDBizException(errormsg);
					}
				}
			} else if (labelType.equals(GanttLabelTypeEnum.PERCENTAGE.getValue())
					&& (value instanceof BigDecimal || value instanceof Integer)) {
				// 处理百分比格式
				value = (value instanceof BigDecimal ? ((BigDecimal) value).toPlainString() : value.toString()) + labelFormat;
			}
		}
		return value;
	}
}
