package kd.bd.mpdm.common.gantt.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Stack;
import java.util.TimeZone;
import java.util.stream.Collectors;

import kd.bd.mpdm.common.enums.GanttLineTypeEnum;
import kd.bd.mpdm.common.gantt.consts.JobViewSchemConst;
import kd.bd.mpdm.common.gantt.enums.GanttAreaTypeEnum;
import kd.bd.mpdm.common.gantt.enums.GanttCrossEnum;
import kd.bd.mpdm.common.gantt.enums.GanttCrossObjectEnum;
import kd.bd.mpdm.common.gantt.enums.GanttRowTypeEnum;
import kd.bd.mpdm.common.gantt.ganttmodel.DecimalPropModel;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttBuildContext;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttBuildCycleModel;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttColModel;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttCrossModel;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttFilterArg;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttFilterParamModel;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttGlobalModel;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttLinkTaskModel;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttMenusSingleton;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttOtherDateLineMoel;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttOtherHLineModel;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttOtherLLineModel;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttOtherModel;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttPageShowModel;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttQFilter;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttResourceEditSingleton;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttRowDataModel;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttTaskMenusSingleton;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttTaskModel;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttViewSchemModel;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttYLinesModel;
import kd.bd.mpdm.common.gantt.ganttmodel.build.AbstractGanttModelBuild;
import kd.bd.mpdm.common.gantt.ganttmodel.build.impl.GanttModelStandardBuild;
import kd.bd.mpdm.common.gantt.ganttmodel.builder.DecoratorFactoryBuilder;
import kd.bd.mpdm.common.gantt.ganttmodel.builder.GanttModelBuilder;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.EntityType;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.ValueMapItem;
import kd.bos.entity.filter.FilterBuilder;
import kd.bos.entity.filter.FilterCondition;
import kd.bos.ext.form.control.CustomControl;
import kd.bos.filter.CommonDateFilterColumn;
import kd.bos.filter.CommonFilterColumn;
import kd.bos.filter.FilterColumn;
import kd.bos.form.IFormView;
import kd.bos.form.field.ComboItem;
import kd.bos.inte.api.EnabledLang;
import kd.bos.lang.Lang;
import kd.bos.list.ControlContext;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.mvc.SessionManager;
import kd.bos.mvc.cache.PageCache;
import kd.bos.mvc.list.ListView;
import kd.bos.orm.ORM;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.query.QFilter.QFilterNest;
import kd.bos.orm.util.CollectionUtils;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.MetadataServiceHelper;
import kd.bos.servicehelper.basedata.BaseDataServiceHelper;
import kd.bos.servicehelper.inte.InteServiceHelper;

import org.apache.commons.beanutils.BeanUtils;

/**
 * 
 * <p>
 * 甘特插件工具类
 * </p>
 * 
 */
public class GanttUtils {

	/**
	 * Used only by getEveryDateLine, to log a failed clone of a guide-line template.
	 */
	private static Log logger = LogFactory.getLog(GanttUtils.class);

	/**
	 * Maps an entity number to the name of its parent field. Having a key here is what
	 * isTreeStruct treats as a tree entity, and getParentFieldName returns the value.
	 */
	private static final Map<String, String> existTreeEntityMap = new HashMap<String, String>();

	/**
	 * Per-entity flag index read by getEntityFlagIndex. putEntityFlagIndex can add or overwrite
	 * entries at run time, so this map is static state shared by every caller in the process.
	 */
	private static final Map<String, Integer> entityFlagIndex = new HashMap<String, Integer>();

	/**
	 * Bill form ids listed here get access value 2 from getAccess; every other form id gets 1.
	 */
	private static final Map<String, Integer> accessMap = new HashMap<String, Integer>();

	/**
	 * getResourceReverseList returns this list itself, so a caller that changes it changes what
	 * every later caller sees.
	 */
	private static final List<String> resourceReverseList = new ArrayList<String>();
	
	/**
	 * Read by getDropTargetType; a form id that is not listed gets 1.
	 */
	private static final Map<String, Integer> dropTargetTypeMap = new HashMap<String, Integer>();
	
	/**
	 * Read by getTimeLineFillType; a form id that is not listed gets 1.
	 */
	private static final Map<String, Integer> timeLineFillTypeMap = new HashMap<String, Integer>();

	/**
	 * Task entities in this list take the custom-time path. dealFilter drops their time-field
	 * filter, and defaultStandardTimeFilterColumn leaves their time column optional with no range
	 * constants.
	 */
	private static final List<String> customerTimeList = new ArrayList<String>();

	/**
	 * Membership is tested by isAddDragLine; only pmts_task is registered.
	 */
	private static final List<String> addDragLineList = new ArrayList<String>();
	
	static {
		// The pmts_task entity is put in the reverse, custom-time and drag-line lists and gets
		// time-line fill type 2. The resource person plan form gets drop target type 2.
		resourceReverseList.add("pmts_task");
		customerTimeList.add("pmts_task");
		addDragLineList.add("pmts_task");
		dropTargetTypeMap.put("pmpd_resourcepersonplan", 2);
		timeLineFillTypeMap.put("pmts_task", 2);

		// The history, release and release-version task forms, and the resource person plan, all
		// get access value 2 instead of the default 1.
		accessMap.put("pmts_task_gantt_history", 2);
		accessMap.put("pmts_task_mp_history", 2);
		accessMap.put("pmts_task_qy_history", 2);
		accessMap.put("pmts_task_ip_history", 2);
		accessMap.put("pmts_task_mplan_release", 2);
		accessMap.put("pmts_task_release", 2);
		accessMap.put("pmts_task_release_version", 2);
		accessMap.put("pmts_task_mplan_release_v", 2);
		accessMap.put("pmts_task_qy_release_v", 2);
		accessMap.put("pmts_task_ip_release_v", 2);
		accessMap.put("pmts_task_qy_release", 2);
		accessMap.put("pmts_task_ip_release", 2);

		accessMap.put("pmpd_resourcepersonplan", 2);

	}

	static {

		// Only these two entities count as tree structures, each keyed to the field that holds its
		// parent.
		existTreeEntityMap.put("pmts_wbs", "parent");
		existTreeEntityMap.put("mpdm_aricamera", "group");

		// pmts_task maps to -1. The 0 stored for pmpd_project and msplan_hangar equals the
		// fallback that getEntityFlagIndex returns for unknown keys, so listing them has no effect
		// on the result.
		entityFlagIndex.put("pmpd_project", 0);
		entityFlagIndex.put("pmts_wbs", 1);
		entityFlagIndex.put("pmts_task", -1);
		entityFlagIndex.put("msplan_hangar", 0);
		entityFlagIndex.put("msplan_aricamera", 1);
		entityFlagIndex.put("msplan_cameraplan", 3);
		entityFlagIndex.put("pmpd_aircraftplan", 2);
		entityFlagIndex.put("mpdm_aircraftplay", 1);
		entityFlagIndex.put("pmpd_resourceplan", 1);
		entityFlagIndex.put("mpdm_workcenter_info", 6);
		entityFlagIndex.put("bd_customer", 6);

	}

	/**
	 * Returns the live static list, not a copy.
	 */
	public static List<String> getResourceReverseList() {
		return resourceReverseList;
	}

	/**
	 * Plain membership test against customerTimeList; a null or unknown entity id gives false.
	 */
	public static boolean isOnlyCustomerTime(String entityId) {
		return customerTimeList.contains(entityId);
	}

	public static boolean isAddDragLine(String entityId) {
		return addDragLineList.contains(entityId);
	}

	/**
	 * Returns the registered index, or 0 when the key is absent. For example, "pmts_wbs" gives 1,
	 * "pmts_task" gives -1, and an unregistered entity gives 0.
	 */
	public static Integer getEntityFlagIndex(String metaKey) {

		Integer index = entityFlagIndex.get(metaKey);

		return index == null ? 0 : index;

	}

	/**
	 * Adds or replaces the mapping in the shared static map. Storing null makes getEntityFlagIndex
	 * fall back to 0 for that key.
	 */
	public static void putEntityFlagIndex(String metaKey, Integer flagIndex) {

		entityFlagIndex.put(metaKey, flagIndex);

	}

	/**
	 * 去掉当前页签不需要的过滤条件
	 * 
	 * @param filters
	 * @param mGanttSourceObj
	 * @param dataModelType
	 * @param pageId
	 */
	public static void dealFilter(List<QFilter> filters, DynamicObject mGanttSourceObj, String dataModelType,
			String pageId) {
		// 获取当前页签所在的字段名
		String flag = getCurrDataModelField(mGanttSourceObj, dataModelType);
		// 字段名去掉列表实体前缀，与过滤列一致
		String metaFlag = ((ListView) SessionManager.getCurrent().getView(pageId)).getListModel().getEntityId();

		// 去掉需要排除掉的filter
		List<String> delFields = mGanttSourceObj.getDynamicObjectCollection("entityfilter").stream()
				.filter(x -> !x.getBoolean(flag))
				.map(x -> x.getString("entitycondalign").replaceAll(metaFlag + ".", "").replace(".name", "")
						.replace(".id", ""))
				.collect(Collectors.toList());

		// 添加样式方案的方案过滤
		delFields.add("viewscheme");
		// 视图方案的过滤
		delFields.add("ganttentity.id".replace(".id", ""));

		// At this point delFields holds the fields of entity filters switched off for the current
		// tab, with the list entity prefix and the .name/.id suffixes removed (for example
		// "pmts_task.org.name" becomes "org"), plus "viewscheme" and "ganttentity". The task time
		// field is also removed for custom-time task entities.
		String taskEntityNumber = getTaskEntityNumber(mGanttSourceObj);
		if (isOnlyCustomerTime(taskEntityNumber)) {
			String timeField = mGanttSourceObj.getString("ttimefield");
			delFields.add(timeField);
		}

		// Walks the list backwards so that removing index i does not shift elements still to be
		// visited. Null entries are left in place. The caller's list is changed in place.
		for (int i = filters.size() - 1; i >= 0; i--) {
			QFilter filter = filters.get(i);
			if (filter == null) {
				continue;
			}
			// Each property is reduced the same way as delFields, so "org.id" and "org.name" both
			// match "org" and are both removed.
			String prop = filter.getProperty().replace(".name", "").replace(".id", "");
			if (delFields.contains(prop)) {
				filters.remove(i);
			}
		}
	}

	/**
	 * Picks which of four boolean columns on entityfilter rows applies to a tab. dataModelType is
	 * the tab's entityselect row id written as a decimal string, and the matched row's seq selects
	 * the column.
	 */
	public static String getCurrDataModelField(DynamicObject mGanttSourceObj, String dataModelType) {
		DynamicObjectCollection entitySelectColl = mGanttSourceObj.getDynamicObjectCollection("entityselect");

		// 根据数据模型名称筛选
		DynamicObject dynamicObject = entitySelectColl.stream()
				.filter(x -> StringUtils.equals(dataModelType, Long.toString(x.getLong("id"))))
				.findFirst()
				.orElse(null);

		// 默认为第一个
		int seq = 1;
		// When no entityselect row has this id, seq stays 1 and the first column is used.
		if (Objects.nonNull(dynamicObject)){
			seq = dynamicObject.getInt("seq");
		}

		String flag;
		// seq 1, 2 and 3 select columns one to three, and any other value (0, 5, and so on)
		// selects column four.
		if (seq == 1){
			flag = "controlrangeone";
		}else if (seq == 2){
			flag = "controlrangetwo";
		}else if (seq == 3){
			flag = "controlrangethree";
		}else {
			flag = "controlrangefour";
		}
		return flag;
	}

	/**
	 * Builds the response template sent back to the client. success starts as FALSE and message as
	 * empty, so a result that is never updated reports failure.
	 */
	public static Map<String, Object> getReResult(String methodName) {
		Map<String, Object> reResult = new HashMap<String, Object>();
		reResult.put("methodName", methodName);
		reResult.put("success", Boolean.FALSE);
		reResult.put("message", "");

		return reResult;
	}

	/**
	 * Flattens each QFilter and its nested filters into one flat list, keeping only property,
	 * comparison and value. The and/or link between a filter and its nests is not carried over.
	 * For example, a=1 with a nested b>2 yields two separate entries, a=1 and b>2. Null top-level
	 * entries are skipped.
	 */
	public static List<GanttQFilter> setSearchQfilter(List<QFilter> filterModels) {
		List<GanttQFilter> gtFilters = new ArrayList<>(filterModels.size());
		for (QFilter filter : filterModels) {
			if (filter == null) {
				continue;
			}
			GanttQFilter gtFilter = new GanttQFilter(filter.getProperty(), filter.getCP(), filter.getValue());
			gtFilters.add(gtFilter);
			List<QFilterNest> nestQ = filter.getNests(true);
			for (QFilterNest nest : nestQ) {
				QFilter nestFilter = nest.getFilter();
				GanttQFilter gtNestFilter = new GanttQFilter(nestFilter.getProperty(), nestFilter.getCP(), nestFilter.getValue());
				gtFilters.add(gtNestFilter);
			}
		}

		return gtFilters;

	}

	/**
	 * Rewrites name-based search filters into id-based ones, in place. For each property
	 * containing ".name" whose referenced entity is recorded in the page's cached
	 * fieldToEntityMap, the entity's ids are looked up by name and the property x.name becomes
	 * x.id.
	 */
	public static void fieldNameConvertId(List<GanttQFilter> gtfilters, String pageId) {
		Map<String, String> fieldToEntityMap = GanttCacheUtils.getCacheBigObject(pageId,
				"fieldToEntityMap");

		// Collects every enabled language except the current one, so that a name entered in
		// another language can still be resolved.
		Lang currentLang = Lang.get();
		List<EnabledLang> enabledLangs = InteServiceHelper.getEnabledLang();
		List<Lang> otherLang = Lists.newArrayListWithCapacity(10);
		for (EnabledLang enabledLang : enabledLangs) {
			Lang lang = Lang.valueOf(enabledLang.getNumber());
			if (lang.equals(currentLang))
				continue;
			otherLang.add(lang);
		}

		// One ORM instance is reused, and its language hint is switched before each query.
		ORM orm = ORM.create();

		for (GanttQFilter gtfilter : gtfilters) {
			String property = gtfilter.getProperty();
			if (property.contains(".name")) {
				String refEntityId = fieldToEntityMap.get(property);
				if (StringUtils.isNotBlank(refEntityId)) {
					Object value = gtfilter.getValue();
					// For "=" the single value is wrapped in a one-element list. For any other
					// comparison the value is cast to a List, so such a filter must already hold a
					// list.
					boolean equals = gtfilter.getCp().equals("=");
					List<Object> values;
					if (equals)
						values = Collections.singletonList(value);
					else {
						values = (List<Object>) value;
					}
					// The current language is tried first. The other languages are then tried in
					// order, stopping at the first one that returns rows.
					orm.hint().setLang(currentLang);
					QFilter qFilter = new QFilter("name", "in", values);
					DynamicObjectCollection query = orm.query(refEntityId, "id", qFilter.toArray());
					if (CollectionUtils.isEmpty(query)) {
						for (Lang lang : otherLang) {
							orm.hint().setLang(lang);
							query = orm.query(refEntityId, "id", qFilter.toArray());
							if (!CollectionUtils.isEmpty(query))
								break;
						}
					}

					// When no language finds a match, the filter keeps its .name property and its
					// original value.
					if (!CollectionUtils.isEmpty(query)) {
						List<Object> idList = query.stream().map(x -> x.get("id")).collect(Collectors.toList());
						gtfilter.setProperty(property.replace(".name", ".id"));

						// For the view-scheme filter, ids that are not among this data source's
						// entityselect row ids are dropped, so only views belonging to this Gantt
						// remain.
						if (property.contains("ganttentity")) {
							DynamicObject dataSource = GanttCacheUtils.getCacheBigObject(pageId,
									"datasource");
							List<Long> viewIdList = dataSource.getDynamicObjectCollection("entityselect").stream()
									.map(x -> x.getLong("id")).collect(Collectors.toList());
							idList.removeIf(x -> !viewIdList.contains(x));
						}

						// With "=", the first id becomes a scalar value; for example, name "A"
						// matching ids [101, 102] gives value 101. If pruning emptied the list,
						// the empty list is stored as the value instead.
						if (equals && !idList.isEmpty()) {
							gtfilter.setValue(idList.get(0));
						} else {
							gtfilter.setValue(idList);

						}

					}

				}
			}
		}

	}

	/**
	 * Indexes filters by property. A capacity of size / 0.75 + 1 avoids a rehash at the default
	 * load factor; for example, 3 filters give capacity 5. When two filters share a property, the
	 * later one wins.
	 */
	public static Map<String, GanttQFilter> getMapQFilter(List<GanttQFilter> filters) {
		int initialCapacity = (int) (filters.size() / 0.75) + 1;
		Map<String, GanttQFilter> filterMap = new HashMap<>(initialCapacity);
		for (GanttQFilter filter : filters) {
			String prop = filter.getProperty();
			filterMap.put(prop, filter);
		}
		return filterMap;
	}

	/**
	 * Parses the JSON with fastjson. A null string gives a new empty model instead of null.
	 */
	public static GanttRowDataModel getRowDataModel(String strVal) {
		GanttRowDataModel rowDataModel = new GanttRowDataModel();
		if (strVal != null) {
			rowDataModel = JSON.parseObject(strVal, GanttRowDataModel.class);
		}
		return rowDataModel;
	}

	/**
	 * Same pattern as getRowDataModel: a null string gives an empty GanttTaskModel.
	 */
	public static GanttTaskModel getGanttTaskModel(String strVal) {
		GanttTaskModel taskModel = new GanttTaskModel();
		if (strVal != null) {
			taskModel = JSON.parseObject(strVal, GanttTaskModel.class);
		}
		return taskModel;
	}

	/**
	 * Same pattern as getRowDataModel: a null string gives an empty GanttLinkTaskModel.
	 */
	public static GanttLinkTaskModel getGanttLinkTaskModel(String strVal) {
		GanttLinkTaskModel linkTaskModel = new GanttLinkTaskModel();
		if (strVal != null) {
			linkTaskModel = JSON.parseObject(strVal, GanttLinkTaskModel.class);
		}
		return linkTaskModel;
	}

	/**
	 * 连线起止位置转时间关系值
	 * 
	 * @param startLinePosType
	 * @param endLinePosType
	 * @return
	 */
	public static String convertRelationsToValue(String startLinePosType, String endLinePosType) {

		// Encodes the two link end positions as a relation code: next→pre is "1", next→next "2",
		// pre→pre "3", pre→next "4". Any other pair returns "". Both arguments must be non-null
		// because equals is called on them. convertRelationsToString does the reverse.
		String resultString = "";

		if (startLinePosType.equals("next") && endLinePosType.equals("pre")) {
			resultString = "1";
		} else if (startLinePosType.equals("next") && endLinePosType.equals("next")) {
			resultString = "2";
		} else if (startLinePosType.equals("pre") && endLinePosType.equals("pre")) {
			resultString = "3";
		} else if (startLinePosType.equals("pre") && endLinePosType.equals("next")) {
			resultString = "4";
		}
		return resultString;
	}

	/**
	 * 连线时间关系转字符串
	 * 
	 * @param value
	 * @return
	 */
	public static Map<String, String> convertRelationsToString(String value) {
		// Decodes the codes "1" to "4" back into startLinePosType and endLinePosType. An unknown
		// code gives an empty map, and a null value throws NullPointerException because a switch
		// on a null String does so.
		Map<String, String> returnMap = new HashMap<String, String>();
		switch (value) {
		case "1":
			returnMap.put("startLinePosType", "next");
			returnMap.put("endLinePosType", "pre");
			break;

		case "2":
			returnMap.put("startLinePosType", "next");
			returnMap.put("endLinePosType", "next");
			break;
		case "3":
			returnMap.put("startLinePosType", "pre");
			returnMap.put("endLinePosType", "pre");
			break;
		case "4":
			returnMap.put("startLinePosType", "pre");
			returnMap.put("endLinePosType", "next");
			break;
		}
		return returnMap;
	}

	/**
	 * 客户端消息发送
	 * 
	 * @param view
	 * @param ctlKey
	 * @param reResult
	 */
	public static void sendGanttMessage(IFormView view, String ctlKey, Map<String, Object> reResult) {
		// Delivers the map to the client through the control's data. ctlKey must name a
		// CustomControl on this view.
		CustomControl custCtl = view.getControl(ctlKey);
		custCtl.setData(reResult);
	}

	/**
	 * Rebuilds platform QFilters from the stored GanttQFilters, in list order. The list is sized
	 * one larger to leave room for the verifyOrg filter added at the end.
	 */
	public static List<QFilter> getQFilterList(GanttFilterArg filterArg) {
		List<GanttQFilter> ganttQFilters = filterArg.getSeachFilters();
		List<QFilter> qFilterList = new ArrayList<>(ganttQFilters.size() + 1);
		Map<String, GanttQFilter> stringGanttQFilterMap = filterArg.getSeachFilterMap();
		for (GanttQFilter ganttQFilter : ganttQFilters) {
			QFilter qFilter = null;
			// A String value containing "select" is passed through QFilter.sqlExpress as an
			// expression. Every other value goes through the ordinary property/comparison/value
			// constructor.
			if ((ganttQFilter.getValue() instanceof String) && ganttQFilter.getValue().toString().contains("select")) {
				qFilter = QFilter.sqlExpress(ganttQFilter.getProperty(), ganttQFilter.getCp(),
						ganttQFilter.getValue().toString());
			} else {
				qFilter = new QFilter(ganttQFilter.getProperty(), ganttQFilter.getCp(), ganttQFilter.getValue());
			}
			qFilterList.add(qFilter);
		}
		// A search entry keyed "verifyOrg" adds createorg = its value as an extra condition.
		GanttQFilter verifyOrgGanttQFilter = stringGanttQFilterMap.get("verifyOrg");
		if (verifyOrgGanttQFilter != null) {
			QFilter verifyOrgFilter = new QFilter("createorg", "=", verifyOrgGanttQFilter.getValue());
			qFilterList.add(verifyOrgFilter);
		}
		return qFilterList;
	}

	/**
	 * Returns "" for a null date, and a blank format falls back to "yyyy-MM-dd HH:mm:ss". A new
	 * SimpleDateFormat is made on each call. Any exception while formatting is swallowed and "" is
	 * returned.
	 */
	public static String parseDateToString(Date date, String format) {
		String result = "";
		DateFormat formatter = null;
		try {
			if (date != null) {
				if (StringUtils.isBlank(format))
					formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				else
					formatter = new SimpleDateFormat(format);

				result = formatter.format(date);
			}
		} catch (Exception e) {

		}
		return result;
	}

	/**
	 * Turns one field value of a row into display text, checking in this order: null gives "",
	 * then combo item name, decimal formatting, date formatting, referenced object, boolean text,
	 * and finally toString.
	 */
	public static String getResouceValue(GanttBuildContext context, DynamicObject work, String field) {

		Object value = work.get(field);

		if (Objects.isNull(value)) {
			return "";
		}

		Map<String, List<ValueMapItem>> comboItemsMap = context.getComboItemsMap();
		Map<String, DecimalPropModel> decimalPropMap = context.getDecimalPropMap();

		// A combo value that matches no item falls through to the later checks and usually ends as
		// its raw toString.
		if (comboItemsMap.containsKey(field)) {

			List<ValueMapItem> valueMapItems = comboItemsMap.get(field);
			for (ValueMapItem valueMapItem : valueMapItems) {

				if (valueMapItem.getValue().equals(value.toString())) {

					return valueMapItem.getName().toString();

				}

			}

		}

		if (decimalPropMap.containsKey(field)) {

			// finishpercent is truncated, not rounded, to two places and given a percent sign; for
			// example 45.678 becomes "45.67%". The value must already be a BigDecimal for the cast
			// to work.
			if (StringUtils.equals(field, "finishpercent")) {

				return ((BigDecimal) value).setScale(2, BigDecimal.ROUND_DOWN).toString() + "%";

			} else {

				// Other decimal fields are rounded half-up to the configured scale. With
				// noDisplayScaleZero set, trailing zeros are stripped, so 2.50 at scale 2 becomes
				// "2.5".
				DecimalPropModel decimalPropModel = decimalPropMap.get(field);

				BigDecimal bigDecimal = new BigDecimal(value.toString())
						.setScale(decimalPropModel.getScale(), BigDecimal.ROUND_HALF_UP);

				if (decimalPropModel.getNoDisplayScaleZero()) {
					bigDecimal = bigDecimal.stripTrailingZeros();
				}

				return String.valueOf(bigDecimal);

			}

		}

		// Timestamp is a subclass of Date, so both go through the same full date-time format.
		if (value instanceof Timestamp || value instanceof Date) {

			return GanttUtils.parseDateToString((Date) value, "yyyy-MM-dd HH:mm:ss");
		}

		if (value instanceof DynamicObject) {

			// The projectnum field shows the referenced object's number; every other reference
			// field shows its name.
			if (field.equals("projectnum")) {
				return ((DynamicObject) value).getString("number");
			}

			return ((DynamicObject) value).getString("name");
		}
		if (value instanceof Boolean) {
			if ((Boolean) value) {
				// The yes/no texts are loaded as localized resources by key.
				return ResManager.loadKDString("是", "GanttUtils_31", "bd-mpdm-gantt");
			} else {
				return ResManager.loadKDString("否", "GanttUtils_32", "bd-mpdm-gantt");
			}
		}
		return value.toString();
	}

	public static String getResouceValue(DynamicObject work, String field) {
		String value = "";

		return value;
	}

	private static String isNullSet(String value) {
		if (value == null) {
			return "";
		}
		return value;
	}

	/* 根据视图样式方案，转换视图方案信息，返回值便于前端取值 */
	public static GanttViewSchemModel getSchemViewPara(GanttBuildContext ganttBuildContext,
	  DynamicObject mJobViewSchemObj) {

		// A scheme model already stored on the build context is returned as is, so the scheme
		// record is converted only when the context has none. This method does not store the model
		// it builds on the context.
		if (ganttBuildContext.getSchemModel() != null) {
		  return ganttBuildContext.getSchemModel();
		}

		GanttViewSchemModel model = new GanttViewSchemModel();

		model.setViewID(String.valueOf(mJobViewSchemObj.getPkValue()));
		model.setViewName(mJobViewSchemObj.getString("name"));
		model.setViewNumber(mJobViewSchemObj.getString("number"));

		// Start and end are both set to 0 here.
		model.setStart(0L);
		model.setEnd(0L);

		DynamicObjectCollection colls = mJobViewSchemObj.getDynamicObjectCollection("entryentity_cross");

		// Each cross row becomes a GanttCrossModel keyed by its crossId, which is the row's
		// primary key as text.
		for (int i = 0; i < colls.size(); i++) {
		  DynamicObject coll = colls.get(i);
		  GanttCrossModel crossModel = getGanttCrossModel(coll);
		  model.getCorssSet().put(crossModel.getCrossId(), crossModel);
		}
		GanttOtherModel otherModel = getGanttOtherModel(mJobViewSchemObj);
		model.setOtherSet(otherModel);
		// The cell unit follows the second-row time rule chosen in getGanttOtherModel: day, week,
		// month or hour.
		model.setCellUnitType(otherModel.getOtherSecondrule());
		model.setTodoShow(mJobViewSchemObj.getBoolean("todoarea"));
		model.setSummaryShow(mJobViewSchemObj.getBoolean("summaryarea"));
		return model;
	}

	/* 根据视图样式方案，转换视图方案信息，返回值便于前端取值 */
	public static GanttViewSchemModel getSchemViewPara(DynamicObject mJobViewSchemObj) {
		// Same conversion as the context overload, but it always builds a new model from the
		// record.
		GanttViewSchemModel model = new GanttViewSchemModel();

		model.setViewID(String.valueOf(mJobViewSchemObj.getPkValue()));
		model.setViewName(mJobViewSchemObj.getString("name"));
		model.setViewNumber(mJobViewSchemObj.getString("number"));

		model.setStart(0L);
		model.setEnd(0L);

		DynamicObjectCollection colls = mJobViewSchemObj.getDynamicObjectCollection("entryentity_cross");

		for (int i = 0; i < colls.size(); i++) {
		    DynamicObject coll = colls.get(i);
		    GanttCrossModel crossModel = getGanttCrossModel(coll);
		    model.getCorssSet().put(crossModel.getCrossId(), crossModel);
		}

		GanttOtherModel otherModel = getGanttOtherModel(mJobViewSchemObj);
		model.setOtherSet(otherModel);
		model.setCellUnitType(otherModel.getOtherSecondrule());
		model.setTodoShow(mJobViewSchemObj.getBoolean("todoarea"));
		model.setSummaryShow(mJobViewSchemObj.getBoolean("summaryarea"));
		return model;
	}

	private static GanttCrossModel getGanttCrossModel(DynamicObject coll) {
		GanttCrossModel model = new GanttCrossModel();
		String crossobjType = coll.getString("crossobj");
		String crossobj = "";
		// Maps the stored object type to the category used for drawing: KEYPATH and SECONDKEYPATH
		// draw as TASK, and EMPTY draws as GROUP.
		switch (GanttCrossObjectEnum.getByValue(crossobjType)) {
		case TASK:
			crossobj = GanttCrossEnum.TASK.getValue();
			break;
		case LANDMARKS:
			crossobj = GanttCrossEnum.LANDMARKS.getValue();
			break;
		case KEYPATH:
			crossobj = GanttCrossEnum.TASK.getValue();
			break;
		case GROUP:
			crossobj = GanttCrossEnum.GROUP.getValue();
			break;
		case EMPTY:
			crossobj = GanttCrossEnum.GROUP.getValue();
			break;
		case SECONDKEYPATH:
			crossobj = GanttCrossEnum.TASK.getValue();
			break;
		}

		DynamicObject crosstypeObj = coll.getDynamicObject("crosstype");
		String crosscolorval = coll.getString("crosscolorval");
		String crossshap = coll.getString("crossshap");

		model.setCrossId(String.valueOf(coll.getPkValue()));

		Integer height = coll.getInt("height");
		// The level is MAX_CROSS_HEIGHT minus the row height, so a taller bar gets a lower level;
		// a height equal to the maximum gives level 0.
		model.setCrossLevel(JobViewSchemConst.MAX_CROSS_HEIGHT - height);
		model.setIsline(coll.getBoolean("isline"));
		model.setLabelisshow(coll.getBoolean("labelisshow"));
		model.setCrossHeightVal(height);

		// Position codes "1", "2" and "3" become right, top and left. Any other code leaves the
		// position unset.
		switch (coll.getString("position")) {
		case "1":
			model.setPosition("right");
			break;
		case "2":
			model.setPosition("top");
			break;
		case "3":
			model.setPosition("left");
			break;
		}
		model.setLimitvalue(coll.getInt("limitvalue"));

		// crossObj and crossObjType are set only when the switch above matched a case.
		if (!StringUtils.equals(crossobj, "")) {
			model.setCrossObj(crossobj);
			model.setCrossObjType(crossobjType);
		}
		if (crosstypeObj != null) {
			model.setCrossType(crosstypeObj.getString("crosstype"));
		}
		if (crosscolorval != null) {
			model.setCrossColorVal(crosscolorval);
		}
		if (crossshap != null) {
			model.setCrossShap(crossshap);
		}

		return model;
	}

	private static GanttOtherModel getGanttOtherModel(DynamicObject mJobViewSchemObj) {
		/* 此处为其他设置 数据取值 默认未设置默认值 */
		GanttOtherModel otherModel = new GanttOtherModel();
		// Each flag below overwrites the one before it. When several first-row flags are on, the
		// last one checked wins, so firstyq beats firstym, which beats firstyear. The default is
		// YYYY-MM.
		otherModel.setOtherId("othermodel");
		otherModel.setOtherFirstrule("YYYY-MM");
		if (mJobViewSchemObj.getBoolean("firstyear")) {
			otherModel.setOtherFirstrule("YYYY");
		}
		if (mJobViewSchemObj.getBoolean("firstym")) {
			otherModel.setOtherFirstrule("YYYY-MM");
		}
		if (mJobViewSchemObj.getBoolean("firstyq")) {
			otherModel.setOtherFirstrule("YYYY-MM-DD");
		}
		// For the second-row rule the default is day, and precedence runs secondhour > secondym >
		// secondyq > secondyear. For example, secondyear and secondyq both on gives week.
		otherModel.setOtherSecondrule("day");
		if (mJobViewSchemObj.getBoolean("secondyear")) {
			otherModel.setOtherSecondrule("month");
		}
		if (mJobViewSchemObj.getBoolean("secondyq")) {
			otherModel.setOtherSecondrule("week");
		}
		if (mJobViewSchemObj.getBoolean("secondym")) {
			otherModel.setOtherSecondrule("day");
		}
		if (mJobViewSchemObj.getBoolean("secondhour")) {
			otherModel.setOtherSecondrule("hour");
		}
		GanttOtherDateLineMoel dateline = new GanttOtherDateLineMoel();
		dateline.setOtherShowdatal(mJobViewSchemObj.getBoolean("showdatal"));
		// linetype 1 means solid and any other value dashed. The two assist-line types below
		// follow the same rule.
		if (mJobViewSchemObj.getInt("linetype") == 1) {
			dateline.setOtherLinetype("solid");
		} else {
			dateline.setOtherLinetype("dashed");
		}
		// colorvalue must be present, because toString is called on it directly.
		dateline.setOtherColorvalue(mJobViewSchemObj.get("colorvalue").toString());

		otherModel.setDateline(dateline);

		GanttOtherLLineModel lline = new GanttOtherLLineModel();
		lline.setOtherShowlvlline(mJobViewSchemObj.getBoolean("showlvlline"));
		if (mJobViewSchemObj.getInt("assislinetype") == 1) {
			lline.setOtherAssislinetype("solid");
		} else {
			lline.setOtherAssislinetype("dashed");
		}
		lline.setOtherInternalrow(mJobViewSchemObj.getInt("internalrow"));
		otherModel.setLline(lline);

		GanttOtherHLineModel hline = new GanttOtherHLineModel();
		hline.setOtherShowhline(mJobViewSchemObj.getBoolean("showhline"));
		if (mJobViewSchemObj.getInt("assishlinetype") == 1) {
			hline.setOtherAssishlinetype("solid");
		} else {
			hline.setOtherAssishlinetype("dashed");
		}
		hline.setOtherInternalcol(mJobViewSchemObj.getInt("internalcol"));
		otherModel.setHline(hline);

		return otherModel;
	}

	/**
	 * Returns [start field, end field] from the first crossset row whose crossobj and crosstype
	 * both match, or an empty array when no row matches. A row with no crosstype matches only an
	 * empty crosstype argument.
	 */
	public static String[] getTimeFieldDataSource(String crossobj, String crosstype, DynamicObject mGanttSourceObj) {
		// 取匹配配置的开始时间、结束时间字段
		DynamicObjectCollection crosssets = mGanttSourceObj.getDynamicObjectCollection("crossset");
		List<String> timefieldList = new ArrayList<>(16);
		for (DynamicObject crossset : crosssets) {
			String dcrossobj = crossset.getString("crossobj");
			DynamicObject crossTypeObj = crossset.getDynamicObject("crosstype");
			String dcrosstype = Objects.isNull(crossTypeObj) ? "" : String.valueOf(crossTypeObj.getString("crosstype"));

			if (!crossobj.equals(dcrossobj) || !crosstype.equals(dcrosstype))
				continue;

			timefieldList.add(crossset.getString("startdatefiled"));
			timefieldList.add(crossset.getString("enddatefiled"));
			break;

		}
		return timefieldList.toArray(new String[0]);
	}

	/**
	 * Only the first crossset row matching object and type is examined. If that row has no move
	 * entries the result is null, even when a later row would also match.
	 */
	public static DynamicObject getBarMoveProp(String crossObj, String crossType, GanttBuildContext context) {

		DynamicObject mGanttSourceObj = context.getmGanttSourceObj();
		DynamicObjectCollection crossSets = mGanttSourceObj.getDynamicObjectCollection("crossset");

		for (DynamicObject crossSet : crossSets) {

			String dCrossObj = crossSet.getString("crossobj");

			DynamicObject crossTypeObj = crossSet.getDynamicObject("crosstype");

			String dCrossType = Objects.isNull(crossTypeObj) ? "" : String.valueOf(crossTypeObj.getString("crosstype"));

			if (!crossObj.equals(dCrossObj) || !crossType.equals(dCrossType))
				continue;

			String dataModelType = context.getDataModelType();

			DynamicObjectCollection crossMoveEntry = crossSet.getDynamicObjectCollection("crossmoveentry");
			if (CollectionUtils.isEmpty(crossMoveEntry)) {
				return null;
			}
			// Within the matched row, the move entry whose tviewid equals the current tab's viewid
			// is returned. getDataModelEntity falls back to the first entityselect row when the
			// tab id is unknown.
			DynamicObject dataModelEntity = getDataModelEntity(mGanttSourceObj, dataModelType);

			DynamicObject crossMove = crossMoveEntry.stream()
					.filter(x -> dataModelEntity.getLong("viewid") == x.getLong("tviewid"))
					.findFirst()
					.orElse(null);

			return crossMove;
		}
		return null;
	}

	/**
	 * True only for entity numbers registered in existTreeEntityMap with a non-null parent field.
	 */
	public static boolean isTreeStruct(String metaKey) {
		boolean isTreeStruct = false;

		if (existTreeEntityMap.get(metaKey) != null) {
			isTreeStruct = true;
		}
		return isTreeStruct;
	}

	/**
	 * 2 for the listed release and history forms, 1 for everything else.
	 */
	public static int getAccess(String billFormId) {
		return accessMap.getOrDefault(billFormId, 1);
	}
	
	public static int getDropTargetType(String billFormId) { return dropTargetTypeMap.getOrDefault(billFormId, 1); }

	public static int getTimeLineFillType(String billFormId) {
		return timeLineFillTypeMap.getOrDefault(billFormId, 1);
	}

	/**
	 * Returns null for any entity that is not a tree.
	 */
	public static String getParentFieldName(String metaKey) {
		return existTreeEntityMap.get(metaKey);
	}

	/**
	 * Builds the resource filters, lets the registered decorators adjust them, then caches their
	 * combination for this tab and entity. The array returned is the decorated one.
	 */
	public static QFilter[] getAndCacheResourceEntityFilter(String metaKey, List<QFilter> qFilterList,
			GanttBuildContext context) {
		QFilter[] resourceEntityFilter = getResourceEntityFilter(metaKey, qFilterList, context);

		// 获取所有过滤装饰器
		List<QFilter> resourceFilterList = new ArrayList<>(resourceEntityFilter.length);
		Collections.addAll(resourceFilterList, resourceEntityFilter);
		// Decorators work on a mutable list, so the list is filled from the array and the array is
		// rebuilt from it afterwards.
		DecoratorFactoryBuilder.resourceFilterDecorator(metaKey, context, resourceFilterList);
		resourceEntityFilter = resourceFilterList.toArray(new QFilter[0]);

		// 缓存
		cacheResourceQFilter(metaKey, resourceEntityFilter, context);

		return resourceEntityFilter;
	}

	public static QFilter[] getResourceEntityFilter(String metaKey, List<QFilter> qFilterList,
			GanttBuildContext context) {
		// Combines three sources: search filters re-rooted onto link fields, cached option filters
		// of linked filter columns, and the tab's saved condition for metaKey.
		DynamicObject mGanttSourceObj = context.getmGanttSourceObj();
		String dataModelType = context.getDataModelType();
		List<QFilter> filters = new ArrayList<>(16);

		// dealFilter changes the caller's qFilterList in place, removing the filters this tab does
		// not use before they are mapped onto the resource below.
		dealFilter(qFilterList, mGanttSourceObj, dataModelType, context.getPageId());

		// 获取当前页签所在的字段名
		String flag = getCurrDataModelField(mGanttSourceObj, dataModelType);

		// 过滤出所有实体配置中的实体
		List<DynamicObject> entityfilter = mGanttSourceObj.getDynamicObjectCollection("entityfilter").stream()
				.filter(x -> x.getBoolean(flag))
				.collect(Collectors.toList());

		/************************************* 获取 实体设置中 添加的过滤条件 ****************************************/
		for (DynamicObject obj : entityfilter) {
			// The list entity id is removed from entitycondalign to get the field name; for
			// example, with list entity "pmts_task", "pmts_task.org" becomes "org".
			String metaFlag = ((ListView) SessionManager.getCurrent().getView(context.getPageId())).getListModel()
					.getEntityId();
			String entityCondAlign = obj.getString("entitycondalign");
			String fieldName = entityCondAlign.replaceAll(metaFlag + ".", "");

			DynamicObjectCollection subcolls = obj.getDynamicObjectCollection("subentryentity");

			// Each sub-entry names a child entity and the field on it that points at the filtered
			// entity. Only sub-entries for metaKey with a non-blank tofilterflag add filters.
			for (DynamicObject subobj : subcolls) {
				DynamicObject childentityflag = subobj.getDynamicObject("childentityflag");
				String entityNum = childentityflag.getString("number");
				String toFilterFlag = subobj.getString("tofilterflag");
				if (StringUtils.isNotBlank(toFilterFlag)) {
					String tofilterflagId = toFilterFlag + ".id";

					if (metaKey.equals(entityNum)) {
						// Option filters cached under "<field>.name" are copied and re-rooted
						// under the link field; for example, property "status" with tofilterflag
						// "org" becomes "org.status".
						List<QFilter> setFilters = GanttCacheUtils.getCacheBigObject(context.getPageId(),
								fieldName.concat(".name"));
						for (QFilter setFilter : setFilters) {
							QFilter tmpQf = setFilter.copy();
							tmpQf.__setProperty(toFilterFlag.concat(".").concat(tmpQf.getProperty()));
							filters.add(tmpQf);
						}
						// 将查询条件中对应的过滤转到关联字段上
						for (QFilter filter : qFilterList) {
							QFilter tmpQf = filter.copy();
							String prop = tmpQf.getProperty().replace(".id", "");
							if (entityCondAlign.contains(prop)) {
								tmpQf.__setProperty(tofilterflagId);
								filters.add(tmpQf);
							}
						}

					}
				}
			}
		}

		// 添加数据实体中，实体配置的过滤条件
		DynamicObjectCollection entitySelects = mGanttSourceObj.getDynamicObjectCollection("entityselect");

		// Adds the current tab's saved condition (JSON in cfilter_tag) for metaKey, compiled into
		// QFilters with data permission switched off.
		for (DynamicObject entitySelect : entitySelects) {

			long viewEntryId = entitySelect.getLong("id");

			if (!StringUtils.equals(dataModelType, Long.toString(viewEntryId))) {// 视图获取当页签的过滤条件
				continue;
			}

			DynamicObjectCollection entityCondition = entitySelect.getDynamicObjectCollection("entitycondition");
				
			for (DynamicObject condition : entityCondition) {
				DynamicObject centity = condition.getDynamicObject("centity");
				String number = centity.getString("number");

				if (!metaKey.equals(number)) {
					continue;
				}

				String cfiltertext = condition.getString("cfilter_tag");

				if (!StringUtils.isBlank(cfiltertext)) {
					FilterCondition filterCondition = SerializationUtils.fromJsonString(cfiltertext,
							FilterCondition.class);
					MainEntityType mainType = MetadataServiceHelper.getDataEntityType(metaKey);
					FilterBuilder fb = new FilterBuilder(mainType, filterCondition);
					fb.buildFilter(false);// 不需要数据权限
					filters.addAll(fb.getQFilters());
				}
			}
		}

		return filters.toArray(new QFilter[0]);
	}
	
	/**
	 * Returns fieldsortflag from the first condition row for metaKey on the current tab, or ""
	 * when the tab has no such row.
	 */
	public static String getEntitySort(String metaKey, DynamicObject mGanttSourceObj, String dataModelType) {

		// 获取数据实体中，实体配置的排序字段
		DynamicObjectCollection entitySelects = mGanttSourceObj.getDynamicObjectCollection("entityselect");

		for (DynamicObject entitySelect : entitySelects) {

			long viewEntryId = entitySelect.getLong("id");

			if (!StringUtils.equals(dataModelType, Long.toString(viewEntryId))) {// 只取当前页签的视图
				continue;
			}

			DynamicObjectCollection entityCondition = entitySelect.getDynamicObjectCollection("entitycondition");

			for (DynamicObject condition : entityCondition) {
				DynamicObject centity = condition.getDynamicObject("centity");
				String number = centity.getString("number");

				if (!metaKey.equals(number)) {
					continue;
				}

				return condition.getString("fieldsortflag");

			}
		}

		return "";
	}

	/**
	 * 
	 * @Description: 获取工作资源父层级标识字段
	 * @param context
	 * @param upLevelMetaKey
	 * @param metaKey
	 * @return
	 */
	@Deprecated
	public static String getResourceFlagUpLevel(GanttBuildContext context, String upLevelMetaKey, String metaKey) {
		// Returns rentityflag from the relation that links metaKey to the given upper entity, or
		// null when no relation pairs them.
		DynamicObject dataModelEntity = context.getDataModelEntity();
		DynamicObjectCollection relationColl = dataModelEntity.getDynamicObjectCollection("entityrelation");
		for (DynamicObject relation : relationColl) {

			String rentityNumber = relation.getString("rentity.number");
			String upEntityNumber = relation.getString("ruplevelentity.number");
			if (StringUtils.equals(upLevelMetaKey, upEntityNumber) && StringUtils.equals(rentityNumber, metaKey)) {
				return relation.getString("rentityflag");
			}

		}

		return null;
	}

	/**
	 * 
	 * @Description: 获取父层级标识字段
	 * @param context
	 * @param metakey
	 * @return
	 */

	public static List<List<String>> getUpFlags(GanttBuildContext context, String metakey) {
		// Produces one flag path for each relation row of metakey on this tab. For the task
		// entity, a path that has an entry flag is split; for example, flag "entry.wbs" with entry
		// flag "entry" gives ["entry", "wbs"].
		DynamicObject dataModelEntity = context.getDataModelEntity();
		DynamicObject mGanttSourceObj = context.getmGanttSourceObj();

		String taskEntityNumber = getTaskEntityNumber(mGanttSourceObj);

		DynamicObjectCollection relationColl = dataModelEntity.getDynamicObjectCollection("entityrelation");

		List<List<String>> upFlags = new ArrayList<>();

		for (DynamicObject relation : relationColl) {
			String entityNumber = relation.getString("rentity.number");

			if (!StringUtils.equals(metakey, entityNumber)) {
				continue;
			}

			List<String> entityMetaKeyList = new ArrayList<>(2);

			String flag = relation.getString("rentityflag");

			if (!StringUtils.equals(taskEntityNumber, metakey)) { // 任务资源的上层级字段直接存储

				entityMetaKeyList.add(flag);
			} else {// 任务实体分录的实体双拼处理
				String entryFlag = relation.getString("rentryflag");
				if (StringUtils.isNotBlank(entryFlag)) {
					entityMetaKeyList.add(entryFlag);
					entityMetaKeyList.add(flag.replace(entryFlag.concat("."), ""));
				} else {
					entityMetaKeyList.add(flag);
				}
			}

			upFlags.add(entityMetaKeyList);
		}

		return upFlags;
	}

	/**
	 * 获取任务实体的所有父层级标识字段
	 * 
	 * @param context
	 * @return
	 */
	public static List<List<String>> getTaskUpFlags(GanttBuildContext context) {

		// Same splitting as getUpFlags, but always for the task entity, so every matching row with
		// an entry flag is split into an entry part and a field part.
		DynamicObject mGanttSourceObj = context.getmGanttSourceObj();
		String taskEntityNumber = getTaskEntityNumber(mGanttSourceObj);

		DynamicObject dataModelEntity = context.getDataModelEntity();
		DynamicObjectCollection relationColl = dataModelEntity.getDynamicObjectCollection("entityrelation");

		List<List<String>> upFlags = new ArrayList<>();

		for (DynamicObject relation : relationColl) {

			String entityNumber = relation.getString("rentity.number");

			if (!StringUtils.equals(taskEntityNumber, entityNumber)) {
				continue;
			}

			List<String> entityMetaKeyList = new ArrayList<>(2);
			String flag = relation.getString("rentityflag");

			// 任务实体分录的实体双拼处理
			String entryFlag = relation.getString("rentryflag");
			if (StringUtils.isNotBlank(entryFlag)) {
				entityMetaKeyList.add(entryFlag);
				entityMetaKeyList.add(flag.replace(entryFlag.concat("."), ""));
			} else {
				entityMetaKeyList.add(flag);
			}

			upFlags.add(entityMetaKeyList);
		}

		return upFlags;
	}

	/**
	 * 获取第一个父层级标识字段
	 * 
	 * @param context
	 * @return
	 */
	public static List<String> getTaskFirstUpFlag(GanttBuildContext context) {

		// Only the first task relation row is used, split the same way. With no such row an empty
		// list is returned.
		DynamicObject mGanttSourceObj = context.getmGanttSourceObj();
		String taskEntityNumber = getTaskEntityNumber(mGanttSourceObj);

		DynamicObject dataModelEntity = context.getDataModelEntity();
		DynamicObjectCollection relationColl = dataModelEntity.getDynamicObjectCollection("entityrelation");
		List<String> entityMetaKeyList = new ArrayList<>(2);
		for (DynamicObject relation : relationColl) {

			String entityNumber = relation.getString("rentity.number");

			if (!StringUtils.equals(taskEntityNumber, entityNumber)) {
				continue;
			}
			String flag = relation.getString("rentityflag");

			// 任务实体分录的实体双拼处理
			String entryFlag = relation.getString("rentryflag");
			if (StringUtils.isNotBlank(entryFlag)) {
				entityMetaKeyList.add(entryFlag);
				entityMetaKeyList.add(flag.replace(entryFlag.concat("."), ""));
			} else {
				entityMetaKeyList.add(flag);
			}

			return entityMetaKeyList;
		}

		return entityMetaKeyList;
	}

	/**
	 * Returns null when the data source has no task time field.
	 */
	public static CommonDateFilterColumn defaultStandardTimeFilterColumn(DynamicObject mGanttSourceObj) {
		CommonDateFilterColumn filterColumn = null;
		// 添加默认的时间过滤条件
		String entityName = getTaskEntityNumber(mGanttSourceObj);
		String timefield = mGanttSourceObj.getString("ttimefield");
		if (StringUtils.isNotBlank(timefield)) {
			filterColumn = new CommonDateFilterColumn();

			filterColumn.setDataConst(""); // 范围
			filterColumn.setContext(new ControlContext());
			filterColumn.setMustInput(false);

			MainEntityType type = MetadataServiceHelper.getDataEntityType(entityName);
			filterColumn.setEntityType(type);
			filterColumn.setFieldName(timefield);
			filterColumn.setKey(timefield);

			filterColumn.setCaption(new LocaleString(
					ResManager.loadKDString("时间范围", "GanttUtils_33", "bd-mpdm-gantt")));

			filterColumn.setType("datetime");
			filterColumn.setCustom(true);

			// For task entities outside the custom-time list, the column becomes required, limited
			// to the listed range constants, and defaults to 66. Custom-time entities keep an
			// optional column with an empty range list.
			if (!isOnlyCustomerTime(entityName)) {
				filterColumn.setMustInput(true);
				filterColumn.setDataConst("13,10,63,24,66,68,69"); // 范围
				// 默认时间范围
				filterColumn.setDefaultValue(String.valueOf(66));
			}
		}

		return filterColumn;
	}

	/**
	 * Builds one combo filter column per filter configuration row. Its options are the referenced
	 * entity's records, loaded through the cache with any cached option filters applied.
	 */
	public static List<FilterColumn> standardViewSchemeFilterColumn(String metaFlag,
			DynamicObjectCollection filtercolls, String versionId, String versionField, String pageId) {
		List<FilterColumn> resList = new ArrayList<>(16);

		// 获取过滤列参数
		IFormView view = SessionManager.getCurrent().getView(pageId);
		// Optional per-field settings come from the form's "filterColumn" custom parameter. The
		// list is null when the parameter is absent.
		List<GanttFilterParamModel> filterParamModelList = getGanttFilterParamModels(view);

		for (DynamicObject obj : filtercolls) {

			String fieldName = obj.getString("entitycondalign");
			fieldName = fieldName.replaceAll(metaFlag + ".", "");
			String filterFieldName = fieldName;

			// 过滤列是否隐藏及其默认值
			List<String> defaultValues = new ArrayList<>();
			if (!CollectionUtils.isEmpty(filterParamModelList)) {
				List<GanttFilterParamModel> collect = filterParamModelList.stream()
						.filter(x -> StringUtils.equals(x.getFieldName(), filterFieldName))
						.collect(Collectors.toList());
				if (!CollectionUtils.isEmpty(collect)) {
					GanttFilterParamModel ganttFilterParamModel = collect.get(0);
					// Only the first setting for a field counts. A hidden column is left out
					// entirely; otherwise its default values are kept for later use.
					if (ganttFilterParamModel.getHiddenColumn()) {
						continue;
					} else {
						defaultValues = ganttFilterParamModel.getDefaultValues();
					}
				}
			}

			DynamicObject entityObj = obj.getDynamicObject("entitycond");

			// Cached option filters are keyed by "<field>.name", the same key
			// getResourceEntityFilter reads.
			List<QFilter> filters = GanttCacheUtils.getCacheBigObject(pageId, fieldName + ".name");
			if (CollectionUtils.isEmpty(filters)) {
				filters = new ArrayList<>();
			}

			CommonFilterColumn filterColumn = new CommonFilterColumn(fieldName + ".name");

			filterColumn.setCaption(new LocaleString(entityObj.getString("name")));
			boolean unlimited = obj.getBoolean("isunlimited");
			// A column is required unless it is marked unlimited.
			filterColumn.setMustInput(!unlimited);
			filterColumn.setMulti(obj.getBoolean("ismulti"));

			// 获取实体下面所有的数据
			String metaKey = entityObj.getString("number");
			Map<Object, DynamicObject> colls = BusinessDataServiceHelper.loadFromCache(metaKey,
					filters.toArray(new QFilter[0]));

			// Work center records are captioned with their master record's name instead of their
			// own.
			boolean isWorkCenter = "mpdm_workcenter_info".equals(metaKey);
			List<ComboItem> combos = new ArrayList<>(16);

			for (DynamicObject col : colls.values()) {
				ComboItem item = new ComboItem();
				item.setId(String.valueOf(col.getLong("id")));
				if (isWorkCenter) {
					item.setCaption(new LocaleString(col.getString("masterid.name")));
				} else {
					item.setCaption(new LocaleString(col.getString("name")));
				}
				item.setValue(String.valueOf(col.getLong("id")));
				combos.add(item);
			}

			// Default value precedence: the version id when this column is the version field.
			// Otherwise the first option when the column is required, then configured defaults on
			// top of it (all of them for a multi-select column, the first one for a single-select
			// column).
			if (StringUtils.isNotBlank(versionField) && versionField.equals(fieldName)
					&& StringUtils.isNotBlank(versionId)) {
				filterColumn.setDefaultValue(versionId);
			} else {

				if (combos.size() > 0 && !unlimited) {
					filterColumn.setDefaultValue(combos.get(0).getId());
				}

				if (!CollectionUtils.isEmpty(defaultValues)) {
					boolean multi = filterColumn.isMulti();
					if (multi) {
						filterColumn.setDefaultValues(defaultValues.toArray());
					} else {
						filterColumn.setDefaultValue(defaultValues.get(0));
					}
				}
			}

			resList.add(filterColumn);
		}

		return resList;
	}

	public static FilterColumn defaultDataModelFilterColumn(String metaFlag, DynamicObject datasource, String pageId,
			List<Object> currentViewNumberList) {
		// Returns null only when the page cache holds a displayEntityFilter value that does not
		// parse as true.
		boolean displaySchemeFilter = displaySchemeFilter(pageId, "displayEntityFilter");
		if (!displaySchemeFilter) {
			return null;
		}

		CommonFilterColumn filterColumn = new CommonFilterColumn("ganttentity.name");

		filterColumn.setCaption(new LocaleString(
				ResManager.loadKDString("视图方案", "GanttUtils_34", "bd-mpdm-gantt")));

		// The column is required and multi-select, and the current views are its defaults.
		filterColumn.setMustInput(true);
		filterColumn.setMulti(true);
		filterColumn.setDefaultValues(currentViewNumberList);
		return filterColumn;
	}

	public static FilterColumn defaultViewSchemeFilterColumn(String metaFlag, DynamicObjectCollection colls,
	  String pageId) {
		// Hidden the same way, through the displayViewFilter page-cache key. The default is the
		// first scheme's id when any schemes exist.
		boolean displaySchemeFilter = displaySchemeFilter(pageId, "displayViewFilter");
		if (!displaySchemeFilter) {
		  return null;
		}

		CommonFilterColumn filterColumn = new CommonFilterColumn("viewscheme.name");

		filterColumn.setCaption(new LocaleString(ResManager.loadKDString("样式方案", "GanttUtils_35",
		  "bd-mpdm-gantt")));

		filterColumn.setMustInput(true);
		filterColumn.setMulti(false);

		if (!CollectionUtils.isEmpty(colls)) {

		  filterColumn.setDefaultValue(String.valueOf(colls.get(0).getLong("id")));
		}

		return filterColumn;
	}

	private static void addItem(List<ComboItem> combos, DynamicObject viewScheme) {
		ComboItem item = new ComboItem();
		item.setId(String.valueOf(viewScheme.getLong("id")));
		item.setCaption(new LocaleString(viewScheme.getString("name")));
		item.setValue(item.getId());
		combos.add(item);
	}

	/**
	 * 
	 * @Description: 任务查询条件
	 * @param context
	 * @return
	 */

	public static List<QFilter> getGanttTaskFilter(GanttBuildContext context) {

		// Starts from the search filters, drops those the tab does not use, then widens the time
		// filter so that tasks with an empty time field also match.
		List<QFilter> qFilterList = getQFilterList(context.getFilterArg());
		dealFilter(qFilterList, context.getmGanttSourceObj(), context.getDataModelType(), context.getPageId());

		// 时间字段的过滤追加为空的条件
		DynamicObject mGanttSourceObj = context.getmGanttSourceObj();
		String timefield = mGanttSourceObj.getString("ttimefield");
		if (StringUtils.isNotBlank(timefield)) {
			// Every filter on the time field becomes (filter OR time is null), and several such
			// filters are joined with AND. For example, t>=A and t<=B become (t>=A or t is null)
			// and (t<=B or t is null).
			QFilter filter = new QFilter(timefield, "is null", null);
			QFilter timefilter = null;
			List<QFilter> delQFilter = new ArrayList<>();
			for (QFilter tmpFilter : qFilterList) {
				if (tmpFilter.getProperty().equals(timefield)) {
					if (timefilter == null) {
						timefilter = tmpFilter.copy();
						timefilter.or(filter);
					} else {
						timefilter.and(tmpFilter.copy().or(filter));
					}
					delQFilter.add(tmpFilter);
				}
			}
			// The original time filters are removed after the loop, so the list is not changed
			// while it is being iterated.
			qFilterList.removeAll(delQFilter);
			if (timefilter != null) {
				qFilterList.add(timefilter);
			}
		}

		return qFilterList;

	}

	/**
	 * 
	 * @Description: 获取任务实体
	 * @param context
	 * @return
	 */
	public static DynamicObject[] getGanttTaskModel(GanttBuildContext context, String type) {

		List<QFilter> qFilterList = getQFilterList(context.getFilterArg());
		dealFilter(qFilterList, context.getmGanttSourceObj(), context.getDataModelType(), context.getPageId());
		DynamicObject mGanttSourceObj = context.getmGanttSourceObj();
		DynamicObjectCollection entityselects = mGanttSourceObj.getDynamicObjectCollection("entityselect");
		String pageId = context.getPageId();
		String dataModelType = context.getDataModelType();

		PageCache pageCache = new PageCache(pageId);
		String taskEntityNumber = getTaskEntityNumber(mGanttSourceObj);

		// Only the entityselect row of the current tab is processed. If no row matches, an empty
		// array is returned.
		for (DynamicObject entityselect : entityselects) {

			long ganttEntityId = entityselect.getLong("id");

			if (!dataModelType.equals(Long.toString(ganttEntityId))) {
				continue;
			}

			// 获取实体的全部字段
			String selectItems = queryAllFileds(taskEntityNumber, new ArrayList<String>(2));

			List<QFilter> qfilters = getGanttTaskFilter(context);
			// When a main-org field is cached for the page, each filter whose property contains it
			// is replaced by ctrlstrategy = '5' OR the id conditions of the base-data filter for
			// that org. The filter's value must parse as a long org id.
			String mainOrgField = GanttCacheUtils.getCache(pageCache, "mainOrgField");
			if (StringUtils.isNotBlank(mainOrgField)) {
				for (int i = 0; i < qfilters.size(); i++) {
					QFilter qFilter = qfilters.get(i);
					if (qFilter.getProperty().contains(mainOrgField)) {
						Object value = qFilter.getValue();
						QFilter baseDataFilter = BaseDataServiceHelper.getBaseDataFilter(taskEntityNumber,
								Long.parseLong(value.toString()));
						QFilter filter = new QFilter("ctrlstrategy", "=", '5');
						for (QFilterNest nest : baseDataFilter.getNests(false)) {
							QFilter nestFilter = nest.getFilter();
							if (nestFilter.getProperty().equals("id")) {
								filter.or(nestFilter);
							}
						}
						qfilters.set(i, filter);
					}
				}
			}

			// 获取 我的待办信息
			addToDoFilter(type, entityselect, taskEntityNumber, qfilters);

			// 获取filter
			addEntryFilter(entityselect, taskEntityNumber, qfilters);

			// 获取sort
			String sortField = getSortField(entityselect, taskEntityNumber);

			DecoratorFactoryBuilder.taskFilterDecorator(taskEntityNumber, context, qfilters);

			DynamicObject[] tasks;

			// Loads sorted only when the tab's condition row for the task entity has a non-blank
			// sort field.
			if (StringUtils.isNotBlank(sortField)) {
				tasks = BusinessDataServiceHelper.load(taskEntityNumber, selectItems,
						qfilters.toArray(new QFilter[0]), sortField);
			} else {
				tasks = BusinessDataServiceHelper.load(taskEntityNumber, selectItems,
						qfilters.toArray(new QFilter[0]));
			}

			// The applied filters are joined with AND, and the result is joined with OR to any
			// filter already cached for this tab and task entity. The cache therefore grows across
			// loads: loads with F1 and then F2 leave F1 OR F2.
			if (qfilters != null && qfilters.size() > 0) {
				QFilter qFilter = qfilters.get(0);
				for (int i = 1; i < qfilters.size(); i++) {
					qFilter.and(qfilters.get(i));
				}
				// 获取缓存中的，任务实体结果并添加到QFilter中
				QFilter cacheQfilter = (QFilter) GanttCacheUtils.getCacheBigObjectWithDataModel(pageCache, dataModelType,
						taskEntityNumber);

				if (cacheQfilter != null) {
					cacheQfilter.or(qFilter);
				} else {
					cacheQfilter = qFilter;
				}
				// 缓存一份qfilter到缓存中
				GanttCacheUtils.cacheBigObjectWithDataModel(pageCache, dataModelType, taskEntityNumber, cacheQfilter);

			}

			// 判断缓存中是否已经存在 task数据，以便于判断是否结束
			if (tasks != null && tasks.length > 0) {

				GanttCacheUtils.cacheBigObjectWithDataModel(pageCache, dataModelType, "haveTaskEntity", Boolean.TRUE);
			}

			return tasks;
		}

		return new DynamicObject[0];
	}

	/**
	 * A null or empty array caches nothing, leaving any earlier entry for the entity in place.
	 * Otherwise the AND of all filters replaces the cached value, with no OR accumulation as on
	 * the task path.
	 */
	private static void cacheResourceQFilter(String entityNumber, QFilter[] filters, GanttBuildContext context) {
		if (filters != null && filters.length > 0) {
			QFilter qFilter = filters[0];
			for (int i = 1; i < filters.length; i++) {
				qFilter.and(filters[i]);
			}

			GanttCacheUtils.cacheBigObjectWithDataModel(new PageCache(context.getPageId()), context.getDataModelType(),
					entityNumber, qFilter);

		}

	}

	/**
	 * Returns null when no condition row is for the task entity, so the caller loads unsorted.
	 */
	private static String getSortField(DynamicObject entityselect, String taskEntityNumber) {

		DynamicObjectCollection entityCondition = entityselect.getDynamicObjectCollection("entitycondition");
		for (DynamicObject condition : entityCondition) {
			DynamicObject centity = condition.getDynamicObject("centity");
			if (taskEntityNumber.equals(centity.getString("number"))) {

				return condition.getString("fieldsortflag");
			}
		}
		return null;
	}

	/**
	 * Adds the compiled saved condition of every condition row for the task entity, not just the
	 * first, with data permission switched off.
	 */
	private static void addEntryFilter(DynamicObject entityselect, String taskEntityNumber, List<QFilter> qfilters) {
		DynamicObjectCollection entityCondition = entityselect.getDynamicObjectCollection("entitycondition");
		for (DynamicObject condition : entityCondition) {
			String centityNumber = condition.getString("centity.number");

			if (taskEntityNumber.equals(centityNumber)) {
				String cfiltertext = condition.getString("cfilter_tag");

				if (!StringUtils.isBlank(cfiltertext)) {
					FilterCondition filterCondition = SerializationUtils.fromJsonString(cfiltertext,
							FilterCondition.class);
					MainEntityType mainType = MetadataServiceHelper.getDataEntityType(taskEntityNumber);
					FilterBuilder fb = new FilterBuilder(mainType, filterCondition);
					fb.buildFilter(false);// 不需要数据权限
					qfilters.addAll(fb.getQFilters());
				}
			}
		}

	}

	private static void addToDoFilter(String type, DynamicObject entityselect, String taskEntityNumber,
			List<QFilter> qfilters) {
		if ("toDoTask".equals(type)) {
			// 我的待办，只取未挂到上层级的任务
			DynamicObjectCollection relationColl = entityselect.getDynamicObjectCollection("entityrelation");
			String groupField = null;
			for (DynamicObject relation : relationColl) {

				String entityNumber = relation.getString("rentity.number");
				if (StringUtils.equals(taskEntityNumber, entityNumber)) {
					groupField = relation.getString("rentityflag").concat(".id");
					break;
				}
			}

			if (StringUtils.isBlank(groupField)) {
				return;
			}

			// 上层级字段的过滤改为取空值
			Boolean hasUpFilter = Boolean.FALSE;
			// Only the first existing filter on the link field is retargeted to 0. If there is
			// none, (field = 0 OR field is null) is added.
			for (QFilter tmpFilter : qfilters) {
				if (tmpFilter.getProperty().equals(groupField)) {
					tmpFilter.__setValue(0L);
					hasUpFilter = Boolean.TRUE;
					break;
				}
			}
			if (!hasUpFilter) {
				// 加上is null的过滤
				qfilters.add(
						new QFilter(groupField, "=", 0L).or(new QFilter(groupField, "is null", null)));
			}

		}
	}

	/**
	 * Builds a comma list that starts with "id" and then names every field of every entity in the
	 * type, skipping excluded names. The final substring drops the trailing comma; for example,
	 * fields a and b with b excluded give "id,a", and a type with no fields gives "id".
	 */
	public static String queryAllFileds(String entityName, List<String> noQueryFiledList) {
		StringBuilder fileds = new StringBuilder("id,");
		Map<String, EntityType> entityTypeMap = MetadataServiceHelper.getDataEntityType(entityName).getAllEntities();
		for (Map.Entry<String, EntityType> entry : entityTypeMap.entrySet()) {
			Map<String, IDataEntityProperty> entityPropertyMap = entityTypeMap.get(entry.getKey()).getFields();
			for (String filed : entityPropertyMap.keySet()) {
				
				// 去掉一些字段
				if (noQueryFiledList != null) {
					boolean isNotQuery = false;

					for (String f : noQueryFiledList) {
						if (StringUtils.equals(filed, f)) {
							isNotQuery = true;
							break;
						}
					}

					if (isNotQuery) {
						continue;
					}
				}

				fileds.append(filed).append(',');
			}
		}
		return fileds.substring(0, fileds.length() - 1);
	}

	/**
	 * 利用泛型集合，将一个长集合，拆分成M个短集合
	 *
	 * @param <T>
	 *            泛型类型
	 * @param datas
	 *            元数据源
	 * @param splitSize
	 *            拆分的尺寸
	 * @return
	 */
	public static <T> List<List<T>> spliceArrays(List<T> datas, int splitSize) {

		/* 合法性检查 */
		if (datas == null || splitSize < 1) {
			// Returns null, not an empty list, for a null list or a size below 1.
			return null;
		}

		/* 总任务大小 */
		int totalSize = datas.size();

		/* 短集合的数量 */
		int count = totalSize % splitSize == 0 ? totalSize / splitSize : totalSize / splitSize + 1;

		/* 开始切分 */

		List<List<T>> rows = new ArrayList<List<T>>(16);

		// count is the ceiling of size / splitSize. For example, 7 items with size 3 give count 3
		// and chunks [0..2], [3..5], [6]. An empty list gives an empty result.
		for (int i = 0; i < count; i++) {
			int index = i * splitSize;
			List<T> cols = new ArrayList<T>(16);

			for (int j = 0; j < splitSize && index < totalSize; j++) {
				cols.add(datas.get(index++));
			}

			rows.add(cols);
		}

		return rows;
	}

	/**
	 * Moves the instant to 00:00:00.000 on day one of its year in the given zone.
	 */
	public static Long getYearStartTime(Long timeStamp, String timeZone) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeZone(TimeZone.getTimeZone(timeZone));
		calendar.setTimeInMillis(timeStamp);
		calendar.add(Calendar.YEAR, 0);
		calendar.add(Calendar.DATE, 0);
		calendar.add(Calendar.MONTH, 0);
		calendar.set(Calendar.DAY_OF_YEAR, 1);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);

		return calendar.getTimeInMillis();
	}

	/**
	 * Clears the calendar to the start of the year and sets 23:59:59.999, then rolls day-of-year
	 * back by one. roll wraps within the year instead of moving into the previous year, so day 1
	 * becomes the year's last day, 365 or 366.
	 */
	public static Long getYearEndTime(Long timeStamp, String timeZone) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeZone(TimeZone.getTimeZone(timeZone));
		calendar.setTimeInMillis(timeStamp);
		int year = calendar.get(Calendar.YEAR);

		calendar.clear();
		calendar.set(Calendar.YEAR, year);

		calendar.set(Calendar.HOUR_OF_DAY, 23);
		calendar.set(Calendar.MINUTE, 59);
		calendar.set(Calendar.SECOND, 59);
		calendar.set(Calendar.MILLISECOND, 999);

		calendar.roll(Calendar.DAY_OF_YEAR, -1);

		return calendar.getTimeInMillis();
	}

	/**
	 * 获取指导线源数据
	 * 
	 * @param yLines
	 * @param mGanttViewSchemModel
	 * @param datalineset
	 * @param end
	 * @param start
	 */
	public static void getDateLine(List<GanttYLinesModel> yLines, GanttViewSchemModel mGanttViewSchemModel,
			DynamicObjectCollection datalineset, Long end, Long start) {

		// Each visible guide-line row adds vertical lines at day-start times. Type "1" marks
		// today, "0" the scheme start (skipped when the start is null), and "2", "3" and "4" mark
		// years, months and weeks. The last three draw either only the current period or one line
		// per period between start and end.
		for (DynamicObject date_line : datalineset) {
			boolean isshow = date_line.getBoolean("isshow");

			if (isshow) {
				String datalinetype = date_line.getString("datalinetype");
				String lineshape = date_line.getString("lineshape");
				String linecolorvalue = date_line.getString("linecolorvalue");
				boolean isShowCurrent = date_line.getBoolean("isshowcurrent");

				GanttYLinesModel currdateLine = new GanttYLinesModel();

				currdateLine.setColor(linecolorvalue);
				// Line style and width both come from the lineshape code.
				currdateLine.setType(GanttLineTypeEnum.getNameByValue(lineshape));
				currdateLine.setWidth(GanttLineTypeEnum.getWidthByValue(lineshape));

				currdateLine.setDatelinetype(datalinetype);

				if ("1".equals(datalinetype)) {
					currdateLine.setTime(getCurrZeroTime(System.currentTimeMillis()));
					yLines.add(currdateLine);

				} else if ("0".equals(datalinetype)) {
					if (mGanttViewSchemModel.getStart() != null) {
						currdateLine.setTime(getCurrZeroTime(mGanttViewSchemModel.getStart()));
						yLines.add(currdateLine);
					}
				} else if ("2".equals(datalinetype)) {
					// 生成年数据源
					if (isShowCurrent) {
						// 当年
						Calendar currCal = Calendar.getInstance();
						// The current year's start is taken in the default time zone.
						int currentYear = currCal.get(Calendar.YEAR);
						currCal.clear();
						currCal.set(Calendar.YEAR, currentYear);
						currdateLine.setTime(getCurrZeroTime(currCal));
						yLines.add(currdateLine);
					} else {// 逐年
						getEveryDateLine(yLines, end, start, currdateLine, Calendar.YEAR);
					}

				} else if ("3".equals(datalinetype)) {
					// 月
					// 生成月数据源
					if (isShowCurrent) {
						// 当月
						Calendar calendar = Calendar.getInstance();
						// The current month's line sits on the first day of this month.
						calendar.add(Calendar.MONTH, 0);
						calendar.set(Calendar.DAY_OF_MONTH, 1);
						currdateLine.setTime(getCurrZeroTime(calendar));
						yLines.add(currdateLine);

					} else {// 逐月
						getEveryDateLine(yLines, end, start, currdateLine, Calendar.MONTH);
					}
				} else if ("4".equals(datalinetype)) {
					// 周
					// 生成周数据源
					if (isShowCurrent) {
						// 本周
						Calendar calendar = Calendar.getInstance();
						// The current week's line sits on the Sunday of this calendar week; which
						// Sunday that is depends on the default locale's first day of the week.
						calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
						currdateLine.setTime(getCurrZeroTime(calendar));
						yLines.add(currdateLine);
					} else {// 逐周
						getEveryDateLine(yLines, end, start, currdateLine, Calendar.WEEK_OF_YEAR);
					}
				}

			}

		}

	}

	/**
	 * 在指定的初始日期，和终止日期之间，生成对应的源数据
	 * 
	 * @param yLines
	 *            ：存放源数据的集合
	 * @param end
	 *            ：指定的终止时间
	 * @param start
	 *            ：指定的开始时间
	 * @param currdateLine
	 *            ：
	 * @param calendarType
	 *            ：日历类型
	 */
	public static void getEveryDateLine(List<GanttYLinesModel> yLines, Long end, Long start,
			GanttYLinesModel currdateLine, int calendarType) {
		// Starts at the beginning of the period that contains start and steps one period at a time
		// while the day-start time is before end. For example, monthly lines with start inside
		// month 3 and end in the middle of month 6 give lines on the first day of months 3, 4, 5
		// and 6.
		List<Long> timeList = new ArrayList<Long>();

		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(start);
		int currentYear = calendar.get(Calendar.YEAR);
		int currentMonth = calendar.get(Calendar.MONTH);
		int weekOfYear = calendar.get(Calendar.WEEK_OF_YEAR);

		// clear resets every field, so any field not set below falls back to the start of the
		// year.
		calendar.clear();
		calendar.set(Calendar.YEAR, currentYear);
		if (calendarType == Calendar.MONTH) {
			calendar.set(Calendar.MONTH, currentMonth);
		}
		if (calendarType == Calendar.WEEK_OF_YEAR) {
			calendar.set(Calendar.WEEK_OF_YEAR, weekOfYear);
		}

		while (getCurrZeroTime(calendar) < end) {
			timeList.add(getCurrZeroTime(calendar));
			calendar.add(calendarType, 1);

		}

		// Each time gets its own BeanUtils clone of the template line. A failed clone is logged
		// and that line is skipped.
		for (Long time : timeList) {
			try {
				GanttYLinesModel cloneBean = (GanttYLinesModel) BeanUtils.cloneBean(currdateLine);
				cloneBean.setTime(time);
				yLines.add(cloneBean);

			} catch (Exception e) {
				logger.error(e.getMessage());
			}
		}

	}

	/**
	 * 将日历参数的时间转为长整型，并将时，分，秒换为 00:00:00
	 * 
	 * @param now
	 * @return
	 */
	public static Long getCurrZeroTime(Long now) {
		// Zeroes hour, minute and second in the default time zone; the millisecond field keeps its
		// value.
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(now);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);

		return calendar.getTimeInMillis();
	}

	/**
	 * 将日历参数的时间转为长整型，并将时，分，秒换为 00:00:00
	 * 
	 * @param calendar
	 * @return
	 */
	public static Long getCurrZeroTime(Calendar calendar) {
		// Changes the passed calendar itself. getEveryDateLine relies on this when it keeps adding
		// periods to the same calendar.
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);

		return calendar.getTimeInMillis();
	}

	/**
	 * Returns the entityselect row whose id equals the tab id, or else the first row.
	 */
	public static DynamicObject getDataModelEntity(DynamicObject mGanttSourceObj, String dataModelType) {
		DynamicObjectCollection entitySelectColl = mGanttSourceObj.getDynamicObjectCollection("entityselect");

		for (DynamicObject dynamicObject : entitySelectColl) {
			Long ganttEntityId = dynamicObject.getLong("id");
			if (StringUtils.equals(Long.toString(ganttEntityId), dataModelType)) {
				return dynamicObject;
			}
		}
		return entitySelectColl.get(0);
	}

	/**
	 * The task entity's number is read through the taskentity reference on the data source.
	 */
	public static String getTaskEntityNumber(DynamicObject mGanttSourceObj) {

		return mGanttSourceObj.getString("taskentity.number");
	}

	/**
	 * 获取当前任务实体，所有上层级
	 * 
	 * @param context
	 * @return
	 */
	public static Stack<String> getPatchTreeList(GanttBuildContext context) {
		// Walks from the task entity up through entityrelation, pushing each parent, so the top of
		// the stack is the highest level found. For example, a task→wbs→project chain pushes wbs
		// and then project. The loop stops after 20 steps, which also ends a cyclic chain.
		DynamicObject dataModelEntity = context.getDataModelEntity();
		DynamicObject mGanttSourceObj = context.getmGanttSourceObj();
		DynamicObjectCollection relationColl = dataModelEntity.getDynamicObjectCollection("entityrelation");

		String entityNumber = getTaskEntityNumber(mGanttSourceObj);

		Stack<String> stack = new Stack<>();

		for (int num = 0; StringUtils.isNotBlank(entityNumber) && num < 20; num++) {

			entityNumber = getUpEntity(relationColl, entityNumber);

			if (StringUtils.isNotBlank(entityNumber)) {
				stack.push(entityNumber);
			}

		}

		return stack;
	}

	/**
	 * Returns the upper entity of the first relation row for entityNumber, or null when there is
	 * none.
	 */
	public static String getUpEntity(DynamicObjectCollection relationColl, String entityNumber) {

		for (DynamicObject dynamicObject : relationColl) {

			String rentityNumber = dynamicObject.getString("rentity.number");

			if (StringUtils.equals(rentityNumber, entityNumber)) {

				return dynamicObject.getString("ruplevelentity.number");
			}
		}

		return null;
	}

	/**
	 * 获取任务实体的中实体直接的关联字段
	 * 
	 * @param context
	 * @return
	 */
	public static String getTaskUpFlag(GanttBuildContext context) {
		// Returns the raw rentityflag of the first task relation, without the entry split that
		// getTaskFirstUpFlag applies.
		DynamicObject dataModelEntity = context.getDataModelEntity();

		String taskEntityNumber = getTaskEntityNumber(context.getmGanttSourceObj());

		DynamicObjectCollection relationColl = dataModelEntity.getDynamicObjectCollection("entityrelation");
		for (DynamicObject dynamicObject : relationColl) {

			String rentityNumber = dynamicObject.getString("rentity.number");
			if (StringUtils.equals(rentityNumber, taskEntityNumber)) {
				return dynamicObject.getString("rentityflag");
			}
		}

		return null;
	}

	/**
	 * Reads the JSON filter map cached under "filterStr" and returns the value of the entry keyed
	 * by the field, with or without ".id". Returns null when neither key exists.
	 */
	public static Object getFilterValue(String filterField, String pageId) {
		String fieldNoId = filterField.replace(".id", "");

		String filtersStr = (String) GanttBigObjectCache.get(pageId, "filterStr");

		Map<String, Map> filterMap = (Map<String, Map>) SerializationUtils.fromJsonString(filtersStr, Map.class);

		for (Map.Entry<String, Map> entry : filterMap.entrySet()) {
			if (entry.getKey().equals(filterField) || entry.getKey().equals(fieldNoId)) {
				Map<String, Object> fieldFilter = entry.getValue();
				return fieldFilter.get("value");
			}
		}
		return null;
	}

	/**
	 * Rebuilds each tab in order: clear the previous custom data, lay the user's saved page
	 * settings over the scheme, package a new model, restore collapsed and selected rows, cache
	 * the model and view scheme, and send the model as JSON to that tab's control.
	 */
	public static void ganttRefresh(IFormView view) {

		List<String> dataModelTypeList = GanttDataUtils.getDataModelTypeList(view.getPageId());
		Map<String, String> modelTypeToCtrlMap = GanttDataUtils.getModelTypeToCtrlMap(view.getPageId());

		for (String dataModelType : dataModelTypeList) {
			GanttBuildContext ganttBuildContext = (GanttBuildContext) GanttCacheUtils
					.getCacheBigObjectWithDataModel(view.getPageCache(), dataModelType, "ganttBuildContext");
			// Clears the custom data and custom source maps from the previous build before
			// packaging runs again.
			ganttBuildContext.getCustomDataMap().clear();
			ganttBuildContext.getCustomGanttSourceMap().clear();

			GanttViewSchemModel schemModel = ganttBuildContext.getSchemModel();

			// 不从schem中取参数，而是从filtervalue中取用户的保存参数
			GanttPageShowModel pageShowSet = GanttUserConfigUtils.getPageShowSet((ListView) view);

			// The user's saved page settings override the matching scheme values.
			GanttDataUtils.copyProperties(schemModel, pageShowSet);

			ganttBuildContext.setSchemModel(schemModel);

			AbstractGanttModelBuild build = new GanttModelStandardBuild();
			GanttModelBuilder builder = new GanttModelBuilder(build);
			GanttGlobalModel model = builder.packaging(ganttBuildContext);
			Map<String, Object> pageDataMap = model.getPageData();
			Map<String, Object> toDoMap = model.getTodo();

			// 处理选中与展开节点
			dealSelectAndExpand(GanttAreaTypeEnum.PLANAREA.getValue(), ganttBuildContext, pageDataMap, view, dataModelType);

			dealSelectAndExpand(GanttAreaTypeEnum.TODOAREA.getValue(), ganttBuildContext, toDoMap, view, dataModelType);

			// Records how many Gantt tabs the page shows.
			ganttBuildContext.getmGanttViewSchemModel().setGanttNums(dataModelTypeList.size());

			setShowSet(model, view);

			model.setPageData(pageDataMap);
			model.setTodo(toDoMap);
			model.setStayInPlace(true);

			// 缓存
			GanttCacheUtils.cacheBigObjectWithDataModel(view.getPageCache(), dataModelType, "model", model);
			GanttCacheUtils.cacheBigObjectWithDataModel(view.getPageCache(), dataModelType, "viewSchem",
					model.getViewSchem());

			String ganttCtl = modelTypeToCtrlMap.get(dataModelType);
			CustomControl custCtl = view.getControl(ganttCtl);

			JSONObject result = (JSONObject) JSONObject.toJSON(model);

			custCtl.setData(result);
		}
	}

	private static void dealSelectAndExpand(String ganttType, GanttBuildContext ganttBuildContext,
			Map<String, Object> pageDataMap, IFormView view, String dataModelType) {

		String unExpandKey = "unExpandIds";
		String selectKey = "selectDataListId";
		String cacheKey = "dataList";

		if (StringUtils.equals(ganttType, GanttAreaTypeEnum.TODOAREA.getValue())) {
			unExpandKey = "toDoUnExpandIds";
			selectKey = "toDoSelectDataListId";
			cacheKey = "toDoDataList";
		}

		List<String> selectIds = (List<String>) GanttCacheUtils.getCacheBigObjectWithDataModel(view.getPageCache(),
				dataModelType, selectKey);
		List<String> unExpandIds = (List<String>) GanttCacheUtils.getCacheBigObjectWithDataModel(view.getPageCache(),
				dataModelType, unExpandKey);

		Object dataListObj = pageDataMap.get("dataList");

		if (dataListObj == null) {
			return;
		}

		List<GanttRowDataModel> dataList = (List<GanttRowDataModel>) dataListObj;
		if (CollectionUtils.isEmpty(dataList)) {
			return;
		}

		// Rows are removed while this loop runs; size is read again on every pass, so removed rows
		// are not visited.
		for (int i = 0; i < dataList.size(); i++) {

			GanttRowDataModel ganttRowDataModel = dataList.get(i);
			String objId = ganttRowDataModel.getObjId();
			if (!CollectionUtils.isEmpty(unExpandIds) && unExpandIds.contains(objId)) {

				// A collapsed row loses its children from the flat list. Selected children are
				// still marked, and deleteChildNodes does the same for deeper levels.
				ganttRowDataModel.setIsExpand(Boolean.FALSE);
				dataList.removeAll(ganttRowDataModel.getChildNodes());

				for (GanttRowDataModel childNode : ganttRowDataModel.getChildNodes()) {
					if (!CollectionUtils.isEmpty(selectIds) && selectIds.contains(childNode.getObjId())) {
						childNode.setIsSelect(Boolean.TRUE);
					}
				}

				// 递归删除自己孩子的展开节点
				deleteChildNodes(ganttRowDataModel.getChildNodes(), dataList, selectIds);
			}

			if (!CollectionUtils.isEmpty(selectIds) && selectIds.contains(objId)) {
				ganttRowDataModel.setIsSelect(Boolean.TRUE);
			}
		}

		// Text rows are removed before dealData runs.
		dataList.removeIf(x -> StringUtils.equals(x.getRowType(), GanttRowTypeEnum.TEXT.getValue()));

		Map<String, Object> stringObjectMap = GanttDealDataUtils.dealData(dataList,
				(List<GanttTaskModel>) pageDataMap.get("taskDataList"), ganttBuildContext,
				GanttAreaTypeEnum.getByValue(ganttType));

		GanttDealDataUtils.dealDataForFornt(dataList);

		// dealData's results overwrite entries with the same keys in pageDataMap.
		pageDataMap.putAll(stringObjectMap);

	}

	/**
	 * 递归从显示列表中移除子节点，并标记选中的子节点
	 * 
	 * @param rowDataModels
	 * @param showList
	 * @param selectIds
	 */
	private static void deleteChildNodes(List<GanttRowDataModel> rowDataModels, List<GanttRowDataModel> showList,
			List<String> selectIds) {
		// Removes every descendant of the given rows from the displayed list, level by level, and
		// marks those whose ids were cached as selected.
		for (int i = 0; i < rowDataModels.size(); i++) {
			GanttRowDataModel ganttRowDataModel = rowDataModels.get(i);

			if (ganttRowDataModel.getChildNodes() != null && ganttRowDataModel.getChildNodes().size() > 0) {

				showList.removeAll(ganttRowDataModel.getChildNodes());
				for (GanttRowDataModel childNode : ganttRowDataModel.getChildNodes()) {
					if (!CollectionUtils.isEmpty(selectIds) && selectIds.contains(childNode.getObjId())) {
						childNode.setIsSelect(Boolean.TRUE);
					}
				}
				deleteChildNodes(ganttRowDataModel.getChildNodes(), showList, selectIds);
			}
		}
	}

	/**
	 * Precomputes per-build lookups. These are decorator class names per entity, and for the task
	 * under the key billFormId + task entity. It also takes menus and editable fields from
	 * singletons, the task's upper flag, and for each cross id its bar time fields and move
	 * settings.
	 */
	public static void fillCycleModel(GanttBuildContext context, Map<String, DynamicObject[]> treeData) {
		GanttBuildCycleModel cycleModel = context.getCycleModel();

		// 缓存实体的装饰器，用于处理自定义字段
		for (String entityKey : treeData.keySet()) {

			List<String> decoratorTaskClasses = DecoratorFactoryBuilder.getDecoratorResourceClass(entityKey);
			List<String> decoratorGroupClass = DecoratorFactoryBuilder.getDecoratorGroupClass(entityKey);
			if (!CollectionUtils.isEmpty(decoratorTaskClasses)) {
				cycleModel.getResourceDecoratorClassMap().put(entityKey, decoratorTaskClasses);
			}
			if (!CollectionUtils.isEmpty(decoratorGroupClass)) {
				cycleModel.getGroupDecoratorClassMap().put(entityKey, decoratorGroupClass);
			}
		}

		// 缓存任务自定义字段的装饰器
		String taskEntityName = getTaskEntityNumber(context.getmGanttSourceObj());

		List<String> taskDecoratorClass = DecoratorFactoryBuilder.getTaskDecoratorClass(taskEntityName,
				context.getBillFormId());

		if (!CollectionUtils.isEmpty(taskDecoratorClass)) {
			cycleModel.getTaskDecoratorClassMap()
					.put(context.getBillFormId().concat(taskEntityName), taskDecoratorClass);
		}

		// 缓存资源菜单
		cycleModel.setResourceMenusMap(GanttMenusSingleton.getSingleInstance().getMenusMap());
		// 缓存可编辑的资源字段
		cycleModel.setResourceEditSet(GanttResourceEditSingleton.getSingleInstance().getEditAbleSet());
		// 缓存任务的菜单
		cycleModel.setTaskMenusMap(GanttTaskMenusSingleton.getSingleInstance().getMenusMap());
		// 缓存任务实体上层级字段
		cycleModel.setTaskUpFlag(getTaskUpFlag(context));

		// 缓存生产bar移动
		GanttViewSchemModel schemModel = context.getmGanttViewSchemModel();

		Map<String, GanttCrossModel> ganttCrossModels = schemModel.getCorssSet();

		DynamicObject mGanttSourceObj = context.getmGanttSourceObj();

		for (Map.Entry<String, GanttCrossModel> entry : ganttCrossModels.entrySet()) {

			GanttCrossModel ganttCrossModel = ganttCrossModels.get(entry.getKey());
			String crossObj = ganttCrossModel.getCrossObjType();
			String crossType = ganttCrossModel.getCrossType();

			// times holds the original [start, end] fields. Only a clone goes to changeTimes, so
			// the original array stored in the origin map stays separate from the one in the time
			// map.
			String[] times = getTimeFieldDataSource(crossObj, crossType, mGanttSourceObj);

			if (times.length > 0) {
				String[] copyTimes = times.clone();
				String entryName = GanttDataUtils.changeTimes(copyTimes);
				cycleModel.getGanttBarTimeMap().put(entry.getKey(), copyTimes);
				cycleModel.getGanttBarTimeEntryMap().put(entry.getKey(), entryName);
				cycleModel.getGanttBarOrginTimeMap().put(entry.getKey(), times);
			}
			// 缓存任务移动日期字段更新
			DynamicObject barMoveProp = getBarMoveProp(crossObj, crossType, context);
			// barMoveProp can be null, and null is still stored for that cross id.
			cycleModel.getBarMovePropMap().put(entry.getKey(), barMoveProp);
		}
	}

	/**
	 * Loads the custom Gantt source rows for these task ids and entity and merges them into the
	 * context, keyed by dataid. When several rows share a dataid, the last one loaded wins. An
	 * empty or null task array does nothing.
	 */
	public static void putCustomGanttSource(GanttBuildContext context, String taskEntityName, DynamicObject[] tasks) {
		if (tasks == null || tasks.length == 0)
			return;

		// 把各任务的自定义内容放到context中
		List<Long> taskIds = new ArrayList<>(tasks.length);
		for (DynamicObject task : tasks) {
			taskIds.add(task.getLong("id"));
		}

		QFilter qFilter = new QFilter("taskentity", "=", taskEntityName);
		qFilter.and("dataid", "in", taskIds);
		DynamicObject[] customGanttSources = BusinessDataServiceHelper.load("msplan_custom_ganttsource",
				  "dataid, crossobj, crosstype, contentlocation, contenttype, concatflag, fieldcontent,"
				  + " fieldcontentdesc, lblformat, lbltype, contentnote, customimpl", qFilter.toArray());

		Map<Long, DynamicObject> customGanttSourceMap = new HashMap<>(customGanttSources.length);
		for (DynamicObject customGanttSource : customGanttSources) {
			customGanttSourceMap.put(customGanttSource.getLong("dataid"), customGanttSource);
		}

		context.getCustomGanttSourceMap().putAll(customGanttSourceMap);
	}

	/**
	 * Lays the user's saved page settings over the model's scheme, then applies saved column
	 * widths by column index string; for example, key "2" sets the third column's width.
	 */
	public static void setShowSet(GanttGlobalModel model, IFormView view) {
		// 不从schem中取参数，而是从filtervalue中取用户的保存参数
		GanttPageShowModel pageShowSet = GanttUserConfigUtils.getPageShowSet((ListView) view);

		GanttViewSchemModel viewSchem = model.getViewSchem();

		GanttDataUtils.copyProperties(viewSchem, pageShowSet);

		model.setViewSchem(viewSchem);

		Map<String, Integer> columsWidth = GanttUserConfigUtils.getColumsWidth((ListView) view);

		if (Objects.nonNull(columsWidth)) {
			List<GanttColModel> columns = model.getColumns();

			for (int i = 0; i < columns.size(); i++) {
				Integer width = columsWidth.get(Integer.toString(i));
				if (Objects.nonNull(width)) {
					columns.get(i).setColWidth(width);
				}
			}
		}
	}

	/**
	 * A blank or missing cache value means true. Otherwise parseBoolean applies, so any text other
	 * than "true" (in any case) hides the filter.
	 */
	public static boolean displaySchemeFilter(String pageId, String filterName) {
		String display = SessionManager.getCurrent().getPageCache(pageId).get(filterName);
		if (StringUtils.isNotBlank(display)) {
			return Boolean.parseBoolean(display);
		}

		return true;
	}

	/**
	 * Returns null when the form has no "filterColumn" custom parameter.
	 */
	public static List<GanttFilterParamModel> getGanttFilterParamModels(IFormView view) {
		String customParam = (String) view.getFormShowParameter().getCustomParam("filterColumn");
		if (StringUtils.isNotBlank(customParam)) {
			return SerializationUtils.fromJsonStringToList(customParam, GanttFilterParamModel.class);
		} else {
			return null;
		}
	}

}
