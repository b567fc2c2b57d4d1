/*
 * Drives a Gantt list page from opening to rendering. On open it checks the license; on new data
 * it registers command names against handler classes, restores display settings, loads the
 * configured Gantt data source and its enabled style schemes, and caches them per page. When the
 * filter panel initialises it rebuilds filter columns from that cached data and any version passed
 * in; when a filter is applied it builds one Gantt model per selected data model and pushes each
 * to its custom control. Clicks, toolbar items, watched field changes, control events and dialog
 * callbacks go through one registry lookup to command classes, so afterCreateNewData must run
 * before filterContainerInit and setFilter read the cache.
 */
package kd.bd.mpdm.formplugin.gantt;

import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.stream.Collectors;

import kd.bd.mpdm.common.enums.DateValueEnum;
import kd.bd.mpdm.common.gantt.enums.GanttVersionFilterEnum;
import kd.bd.mpdm.common.gantt.ganttevent.itf.AbstractGanttCommand;
import kd.bd.mpdm.common.gantt.ganttevent.itf.IGanttCommandClosedCallBack;
import kd.bd.mpdm.common.gantt.ganttevent.itf.IGanttCommandConfirmCallBack;
import kd.bd.mpdm.common.gantt.ganttmodel.DecimalPropModel;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttBuildAfterModel;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttBuildContext;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttBuildPreModel;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttCommandContext;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttDecoratorSingleton;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttEventSingleton;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttFilterArg;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttFilterParamModel;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttGlobalModel;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttLogModel;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttPageShowModel;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttQFilter;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttViewSchemModel;
import kd.bd.mpdm.common.gantt.ganttmodel.build.AbstractGanttModelBuild;
import kd.bd.mpdm.common.gantt.ganttmodel.build.impl.GanttModelStandardBuild;
import kd.bd.mpdm.common.gantt.ganttmodel.builder.GanttModelBuilder;
import kd.bd.mpdm.common.gantt.util.GanttCacheUtils;
import kd.bd.mpdm.common.gantt.util.GanttCommandUtils;
import kd.bd.mpdm.common.gantt.util.GanttDataUtils;
import kd.bd.mpdm.common.gantt.util.GanttDealDataUtils;
import kd.bd.mpdm.common.gantt.util.GanttLogUtils;
import kd.bd.mpdm.common.gantt.util.GanttUserConfigUtils;
import kd.bd.mpdm.common.gantt.util.GanttUtils;
import kd.bos.dataentity.TypesContainer;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.entity.MulBasedataDynamicObjectCollection;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.clr.DataEntityPropertyCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.AppInfo;
import kd.bos.entity.AppMetadataCache;
import kd.bos.entity.CompareTypeConfig;
import kd.bos.entity.CompareTypeField;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.EntityType;
import kd.bos.entity.EntryType;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.ValueMapItem;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.entity.filter.CompareType;
import kd.bos.entity.filter.FilterBuilder;
import kd.bos.entity.filter.FilterCondition;
import kd.bos.entity.filter.FilterField;
import kd.bos.entity.property.BillStatusProp;
import kd.bos.entity.property.ComboProp;
import kd.bos.entity.property.DateTimeProp;
import kd.bos.entity.property.DecimalProp;
import kd.bos.exception.KDBizException;
import kd.bos.ext.form.control.CustomControl;
import kd.bos.filter.CommonDateFilterColumn;
import kd.bos.filter.CommonFilterColumn;
import kd.bos.filter.FilterColumn;
import kd.bos.filter.FilterModel;
import kd.bos.filter.SchemeFilterColumn;
import kd.bos.form.FormShowParameter;
import kd.bos.form.MessageBoxResult;
import kd.bos.form.control.Button;
import kd.bos.form.control.Toolbar;
import kd.bos.form.control.events.ItemClickEvent;
import kd.bos.form.events.ClosedCallBackEvent;
import kd.bos.form.events.CustomEventArgs;
import kd.bos.form.events.FilterContainerInitArgs;
import kd.bos.form.events.MessageBoxClosedEvent;
import kd.bos.form.events.PreOpenFormEventArgs;
import kd.bos.form.events.SetFilterEvent;
import kd.bos.form.field.ComboItem;
import kd.bos.form.field.events.BeforeFilterF7SelectEvent;
import kd.bos.license.api.LicenseCheckResult;
import kd.bos.list.ListShowParameter;
import kd.bos.list.plugin.AbstractListPlugin;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.metadata.dao.MetaCategory;
import kd.bos.metadata.dao.MetadataDao;
import kd.bos.metadata.form.ControlAp;
import kd.bos.metadata.form.FormMetadata;
import kd.bos.metadata.form.control.FieldAp;
import kd.bos.mvc.list.ListView;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.util.CollectionUtils;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.MetadataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.license.LicenseServiceHelper;
import kd.bos.servicehelper.user.UserServiceHelper;

import org.apache.commons.lang3.time.DateFormatUtils;

/**
 * 甘特图插件
 *
 */
public class GanttFormTplPlugin extends AbstractListPlugin {
	/**
	 * Shared static logger for license results, scheme failures, unresolved events and command
	 * exceptions.
	 */
	private static Log logger = LogFactory.getLog(GanttFormTplPlugin.class);

	/**
	 * List form id of the multi-view template. When the page uses it, the data-model filter column
	 * allows several selections and setFilter clears and hides the panels of any data model that
	 * was not selected.
	 */
	private static final String GANTT_MULTI_TEMPLATE = "mpdm_gantt_list_multi";

	// 打开页面前校验许可
	@Override
	public void preOpenForm(PreOpenFormEventArgs e) {
		// The base handler runs first so any cancellation it sets is not overwritten; the check
		// below only ever adds a cancel.
		super.preOpenForm(e);
		// The license is checked against the app looked up by the key "pmpd" and the business
		// object "mpdm_gantt_list", for the user currently signed in.
		AppInfo info = AppMetadataCache.getAppInfo("pmpd");
		LicenseCheckResult checkResult = LicenseServiceHelper.checkByAppAndBizObj(info.getId(), "mpdm_gantt_list",
				UserServiceHelper.getCurrentUserId());
		// The service message is logged on every open, whether or not the license is present.
		logger.info("许可校验结果：" + checkResult.getMsg());
		// 校验结果
		if (!checkResult.getHasLicense()) {
			// Cancelling hands the platform both the message and the form show parameter the
			// license service supplied, so the user sees what the license service chose instead of
			// the Gantt page.
			e.setCancelMessage(checkResult.getMsg());
			e.setCancelFormShowParameter(checkResult.getCancelFormShowParameter());
			e.setCancel(true);
		}
	}

	/**
	 * Empty override; it does not call super, so the base class's beforeBindData logic does not
	 * run for this page.
	 */
	@Override
	public void beforeBindData(EventObject e) {
	}

	@Override
	public void afterBindData(EventObject e) {
		super.afterBindData(e);
		// An optional "defaultScheme" custom parameter names a saved filter scheme to apply to the
		// bill form once data is bound.
		String defaultScheme = (String) this.getView().getFormShowParameter().getCustomParam("defaultScheme");
		if (StringUtils.isNotBlank(defaultScheme)) {
			FilterModel filterModel = new FilterModel();
			// The scheme is applied against the bill form id of the list, not the list's own
			// entity id.
			String billFormId = ((ListView) this.getView()).getBillFormId();
			filterModel.setFormId(billFormId);
			StringBuilder errorMsg = new StringBuilder();
			// A failed update is only logged with the returned error text, so a bad scheme name
			// never stops the page from opening.
			boolean success = filterModel.updateScheme(defaultScheme, true, errorMsg);
			if (!success) {
				logger.error(String.format(ResManager.loadKDString("设置默认方案%1$s失败：%2$s",
						"GanttFormTplPlugin_14", "bd-mpdm-gantt", new Object[0]), defaultScheme,
						errorMsg.toString()));
			}
		}
	}

	/**
	 * 注册命令
	 */
	private void registerCommand() {
		// Maps event names to fully qualified command class names in the process-wide singleton;
		// executeCommand, closedCallBack and confirmCallBack later resolve these names together
		// with the bill form id. Registration runs on every afterCreateNewData, so each opened
		// page re-registers the same pairs. Several keys share one class; since the key is passed
		// as the command name in the context, one class can serve a whole group of buttons.
		GanttEventSingleton.getSingleInstance().registerEventCommand("gtRestData",
				"kd.bd.mpdm.formplugin.gantt.command.GtRestDataCommond");
		GanttEventSingleton.getSingleInstance().registerEventCommand("selectNodeGtTreeList",
				"kd.bd.mpdm.formplugin.gantt.command.SelectNodeGtTreeListCommand");
		GanttEventSingleton.getSingleInstance().registerEventCommand("expandNodeGtTreeList",
				"kd.bd.mpdm.formplugin.gantt.command.ExpandNodeGtTreeListCommand");
		GanttEventSingleton.getSingleInstance().registerEventCommand("tblrefresh",
				"kd.bd.mpdm.formplugin.gantt.command.RefreshTaskCommand");
		GanttEventSingleton.getSingleInstance().registerEventCommand("printpreview",
				"kd.bd.mpdm.formplugin.gantt.command.PrintPreCommand");
		GanttEventSingleton.getSingleInstance().registerEventCommand("sendPrintInfo",
				"kd.bd.mpdm.formplugin.gantt.command.SendPrintInfokCommand");
		GanttEventSingleton.getSingleInstance().registerEventCommand("printset",
				"kd.bd.mpdm.formplugin.gantt.command.PrintSetCommand");
		GanttEventSingleton.getSingleInstance().registerEventCommand("print",
				"kd.bd.mpdm.formplugin.gantt.command.PrintTaskCommand");
		GanttEventSingleton.getSingleInstance().registerEventCommand("tbllog",
				"kd.bd.mpdm.formplugin.gantt.command.GanttEventLogCommand");
		GanttEventSingleton.getSingleInstance().registerEventCommand("tblversiontype",
				"kd.bd.mpdm.formplugin.gantt.command.GanttVersionTypeCommand");
		GanttEventSingleton.getSingleInstance().registerEventCommand("cellClickGtTreeList",
				"kd.bd.mpdm.formplugin.gantt.command.CellClickGtTreeListCommand");
		GanttEventSingleton.getSingleInstance().registerEventCommand("barClickGtList",
				"kd.bd.mpdm.formplugin.gantt.command.BarClickGtListCommand");
		GanttEventSingleton.getSingleInstance().registerEventCommand("dragTask",
				"kd.bd.mpdm.formplugin.gantt.command.DragTaskCommand");
		GanttEventSingleton.getSingleInstance().registerEventCommand("adjustTask",
				"kd.bd.mpdm.formplugin.gantt.command.AdjustTaskCommand");
		// The four "bar_depend" keys match the keys updatePageData builds as "bar_depend" plus the
		// cell unit type, so the stored unit picks which of these buttons is disabled.
		GanttEventSingleton.getSingleInstance().registerEventCommand("bar_dependmonth",
				"kd.bd.mpdm.formplugin.gantt.command.TimeScaleCommand");
		GanttEventSingleton.getSingleInstance().registerEventCommand("bar_dependweek",
				"kd.bd.mpdm.formplugin.gantt.command.TimeScaleCommand");
		GanttEventSingleton.getSingleInstance().registerEventCommand("bar_dependday",
				"kd.bd.mpdm.formplugin.gantt.command.TimeScaleCommand");
		GanttEventSingleton.getSingleInstance().registerEventCommand("bar_dependhour",
				"kd.bd.mpdm.formplugin.gantt.command.TimeScaleCommand");
		// Fourteen scale keys, from 500 down to 30, all go to one class; updatePageData forms the
		// same names from the stored cell scale times 100, for example 1.2 becomes "bar_scale120".
		GanttEventSingleton.getSingleInstance().registerEventCommand("bar_scale500",
				"kd.bd.mpdm.formplugin.gantt.command.ShowScopeCommand");
		GanttEventSingleton.getSingleInstance().registerEventCommand("bar_scale400",
				"kd.bd.mpdm.formplugin.gantt.command.ShowScopeCommand");
		GanttEventSingleton.getSingleInstance().registerEventCommand("bar_scale300",
				"kd.bd.mpdm.formplugin.gantt.command.ShowScopeCommand");
		GanttEventSingleton.getSingleInstance().registerEventCommand("bar_scale200",
				"kd.bd.mpdm.formplugin.gantt.command.ShowScopeCommand");
		GanttEventSingleton.getSingleInstance().registerEventCommand("bar_scale150",
				"kd.bd.mpdm.formplugin.gantt.command.ShowScopeCommand");
		GanttEventSingleton.getSingleInstance().registerEventCommand("bar_scale120",
				"kd.bd.mpdm.formplugin.gantt.command.ShowScopeCommand");
		GanttEventSingleton.getSingleInstance().registerEventCommand("bar_scale100",
				"kd.bd.mpdm.formplugin.gantt.command.ShowScopeCommand");
		GanttEventSingleton.getSingleInstance().registerEventCommand("bar_scale90",
				"kd.bd.mpdm.formplugin.gantt.command.ShowScopeCommand");
		GanttEventSingleton.getSingleInstance().registerEventCommand("bar_scale80",
				"kd.bd.mpdm.formplugin.gantt.command.ShowScopeCommand");
		GanttEventSingleton.getSingleInstance().registerEventCommand("bar_scale70",
				"kd.bd.mpdm.formplugin.gantt.command.ShowScopeCommand");
		GanttEventSingleton.getSingleInstance().registerEventCommand("bar_scale60",
				"kd.bd.mpdm.formplugin.gantt.command.ShowScopeCommand");
		GanttEventSingleton.getSingleInstance().registerEventCommand("bar_scale50",
				"kd.bd.mpdm.formplugin.gantt.command.ShowScopeCommand");
		GanttEventSingleton.getSingleInstance().registerEventCommand("bar_scale40",
				"kd.bd.mpdm.formplugin.gantt.command.ShowScopeCommand");
		GanttEventSingleton.getSingleInstance().registerEventCommand("bar_scale30",
				"kd.bd.mpdm.formplugin.gantt.command.ShowScopeCommand");
		// Two and three timeline rows both go to the same class, with the key telling them apart
		// through the command name.
		GanttEventSingleton.getSingleInstance().registerEventCommand("bar_timelinerow2",
				"kd.bd.mpdm.formplugin.gantt.command.TimeLineRowCommand");
		GanttEventSingleton.getSingleInstance().registerEventCommand("bar_timelinerow3",
				"kd.bd.mpdm.formplugin.gantt.command.TimeLineRowCommand");
		// This key and "verticalshow", "barshow", "emptybarshow" and "summaryshow" are also fired
		// by propertyChanged when the matching field on the page changes.
		GanttEventSingleton.getSingleInstance().registerEventCommand("lineisshow",
				"kd.bd.mpdm.formplugin.gantt.command.ShowLineRelationCommand");
		GanttEventSingleton.getSingleInstance().registerEventCommand("verticalshow",
				"kd.bd.mpdm.formplugin.gantt.command.TimeLineShowWayCommand");
		GanttEventSingleton.getSingleInstance().registerEventCommand("barshow",
				"kd.bd.mpdm.formplugin.gantt.command.BarShowCommand");
		GanttEventSingleton.getSingleInstance().registerEventCommand("emptybarshow",
				"kd.bd.mpdm.formplugin.gantt.command.EmptyBarShowCommand");

		// Layout and width commands registered here are reached through customEvent from the Gantt
		// controls or through toolbar items.
		GanttEventSingleton.getSingleInstance().registerEventCommand("showset",
				"kd.bd.mpdm.formplugin.gantt.command.ShowSetCommand");
		GanttEventSingleton.getSingleInstance().registerEventCommand("changeInitTableWidth",
				"kd.bd.mpdm.formplugin.gantt.command.ChangeInitTableWidthCommand");
		GanttEventSingleton.getSingleInstance().registerEventCommand("changeTreeWidth",
				"kd.bd.mpdm.formplugin.gantt.command.ChangeTreeWidthCommand");
		GanttEventSingleton.getSingleInstance().registerEventCommand("changeColumnsWidth",
				"kd.bd.mpdm.formplugin.gantt.command.ChangeColumnsWidthCommand");
		GanttEventSingleton.getSingleInstance().registerEventCommand("selectTask",
				"kd.bd.mpdm.formplugin.gantt.command.BarSelectCommand");
		GanttEventSingleton.getSingleInstance().registerEventCommand("summaryshow",
				"kd.bd.mpdm.formplugin.gantt.command.SummaryShowCommand");

		// 甘特图装饰器
		GanttDecoratorSingleton.getSingleInstance().registerDecoratorClass("gantt_global",
				"kd.bd.mpdm.common.gantt.ganttmodel.decorator.FeatureColorHighDecorator");
	}

	/**
	 * Overrides the base listener hook without the annotation. Each button is looked up by key and
	 * a null result is skipped, so layouts that lack some of these buttons still load; clicks
	 * reach click() and items of toolbar "toolbarap1" reach itemClick().
	 */
	public void registerListener(EventObject e) {
		super.registerListener(e);
		// "tbldel" is listened to here but is not one of the names registerCommand adds, so
		// executeCommand returns without running anything for it unless another registration
		// supplies a class.
		Button tblDel = this.getView().getControl("tbldel");
		Button tblRefresh = this.getView().getControl("tblrefresh");
		Button print = this.getView().getControl("print");
		Button printPreView = this.getView().getControl("printpreview");
		Button printSet = this.getView().getControl("printset");
		Button tblLog = this.getView().getControl("tbllog");

		Button showSet = this.getView().getControl("showset");

		Button tblVersionType = this.getView().getControl("tblversiontype");

		if (tblDel != null) {
			tblDel.addClickListener(this);
		}

		if (print != null) {
			print.addClickListener(this);
		}

		if (printPreView != null) {
			printPreView.addClickListener(this);
		}

		if (printSet != null) {
			printSet.addClickListener(this);
		}

		if (tblRefresh != null) {
			tblRefresh.addClickListener(this);
		}

		if (tblLog != null) {
			tblLog.addClickListener(this);
		}

		if (showSet != null) {
			showSet.addClickListener(this);
		}

		if (tblVersionType != null) {
			tblVersionType.addClickListener(this);
		}

		// Toolbar item clicks go to itemClick, which only acts when the event source is a Toolbar.
		this.addItemClickListeners("toolbarap1");
	}

	@Override
	public void afterCreateNewData(EventObject e) {
		// Order matters: commands are registered before anything else so that events fired during
		// setup can resolve, and page settings are restored before the data source is loaded.
		super.afterCreateNewData(e);
		this.registerCommand();
		// Restores the user or system display settings and caches them as "pageShowSet", which
		// setPreModel reads during every filter.
		this.updatePageData();

		// The bill form id is the key that selects which entity mapping row applies to this page.
		String billMetaKey = ((ListView) this.getView()).getBillFormId();
		// Only an audited ("C") and enabled ("1") mapping whose model entity number equals the
		// bill form id is accepted.
		QFilter filter = new QFilter("modelentity.number", "=", billMetaKey)
				.and(new QFilter("status", "=", "C")).and(new QFilter("enable", "=", "1"));
		// Only the "datasource" field of the mapping is loaded; its id is used below to load the
		// full data source.
		DynamicObject geMapping = BusinessDataServiceHelper.loadSingle("msplan_gemapping", "datasource",
				new QFilter[] { filter });

		// A missing mapping, a mapping without a data source, and a data source that is not
		// audited and enabled each throw, and each throw stops page creation with its own message.
		if (geMapping == null) {
			throw new KDBizException(ResManager.loadKDString("无法找到可用的审核实体对照数据源。",
					"GanttFormTplPlugin_0", "bd-mpdm-gantt", new Object[0]));
		}

		DynamicObject dataSource = geMapping.getDynamicObject("datasource");
		if (dataSource == null) {
			throw new KDBizException(ResManager.loadKDString("未配置“甘特图数据源”。",
					"GanttFormTplPlugin_1", "bd-mpdm-gantt", new Object[0]));
		}

		// The data source is loaded again by id with its own status and enable checks, because the
		// copy referenced by the mapping is not checked for those.
		filter = new QFilter("id", "=", geMapping.getLong("datasource.id"))
				.and(new QFilter("status", "=", "C")).and(new QFilter("enable", "=", "1"));
		dataSource = BusinessDataServiceHelper.loadSingleFromCache("msplan_gantt_source", new QFilter[] { filter });
		if (dataSource == null) {
			throw new KDBizException(ResManager.loadKDString("实体对照数据源中，“甘特图数据源”不存在或审核未通过。",
					"GanttFormTplPlugin_2", "bd-mpdm-gantt", new Object[0]));
		}

		// 获取样式方案
		MulBasedataDynamicObjectCollection schemeColls = (MulBasedataDynamicObjectCollection) dataSource
				.getDynamicObjectCollection("viewscheme");
		// Style schemes are a multi-select field; each row holds the scheme id under
		// "fbasedataid.id".
		List<Long> ids = schemeColls.stream().map(x -> x.getLong("fbasedataid.id"))
				.collect(Collectors.toList());
		// Only audited and enabled schemes survive; the rest of the referenced ids are dropped
		// silently.
		QFilter viewFilter = new QFilter("id", "in", ids).and("status", "=", "C").and("enable",
				"=", "1");
		// Sorting by creation time descending puts the newest scheme first; setFilter falls back
		// to element 0 when the scheme filter is not displayed, so the newest enabled scheme is
		// the default.
		DynamicObjectCollection enableColls = QueryServiceHelper.query("msplan_viewscheme", "id,name",
				new QFilter[] { viewFilter }, "createtime desc");

		// With no usable scheme the page cannot render, so creation stops here.
		if (CollectionUtils.isEmpty(enableColls)) {
			throw new KDBizException(ResManager.loadKDString("样式方案无已审核可用状态的数据源。",
					"GanttFormTplPlugin_3", "bd-mpdm-gantt", new Object[0]));
		}

		// 放入缓存
		GanttCacheUtils.cacheBigObject(this.getView().getPageId(), "datasource", dataSource);
		// "datasource" is read back by filterContainerInit and setFilter, and "allViewScheme" by
		// fillFilterColumn and setFilter, all keyed by this page id.
		GanttCacheUtils.cacheBigObject(this.getView().getPageId(), "allViewScheme", enableColls);

		// 缓存自定义字段过滤，使用默认字段名缓存
		cacheFilterColumnFilters(dataSource, enableColls);

		// 每个甘特应用实体对应一个前台控件及其面板，按顺序构建映射
		DynamicObjectCollection dynamicObjectCollection = dataSource.getDynamicObjectCollection("entityselect");
		// Both maps are keyed by the data model id as a decimal string, the same form setFilter
		// uses for dataModelTypeList entries.
		Map<String, String> modelTypeToCtrlMap = new HashMap<>(dynamicObjectCollection.size());
		Map<String, String> modelTypeToFlexMap = new HashMap<>(dynamicObjectCollection.size());
		// Entities map to controls by position: index 0 gets "ganttctl" and "flexpanelap3", index
		// 1 gets "ganttctl1" and "flexpanelap31", index 2 gets "ganttctl2" and "flexpanelap32".
		// The page hides, and customEvent accepts, four such pairs, suffixes none through 3.
		for (int i = 0; i < dynamicObjectCollection.size(); i++) {
			DynamicObject dynamicObject = dynamicObjectCollection.get(i);
			long ganttEntityId = dynamicObject.getLong("id");
			String dataModel = Long.toString(ganttEntityId);
			String flexTag = "flexpanelap3";
			String ctrlTag = "ganttctl";
			if (i != 0) {
				flexTag = flexTag + i;
				ctrlTag = ctrlTag + i;
			}
			modelTypeToCtrlMap.put(dataModel, ctrlTag);
			modelTypeToFlexMap.put(dataModel, flexTag);
		}
		// Every panel starts hidden; setFilter makes visible only the panels whose data model it
		// actually renders.
		getView().setVisible(false, "flexpanelap3", "flexpanelap31", "flexpanelap32", "flexpanelap33");
		// setFilter reads these two maps to find the control and panel for each data model it
		// builds.
		GanttCacheUtils.cacheBigObject(this.getView().getPageId(), "modelTypeToCtrlMap", modelTypeToCtrlMap);
		GanttCacheUtils.cacheBigObject(this.getView().getPageId(), "modelTypeToFlexMap", modelTypeToFlexMap);
	}

	/**
	 * 缓存自定义字段过滤FilterColumn
	 * 
	 * @param dataSource
	 * @param enableColls
	 */
	@SuppressWarnings("all")
	private void cacheFilterColumnFilters(DynamicObject dataSource, DynamicObjectCollection enableColls) {
		// 自定义字段过滤
		DynamicObjectCollection filterColls = dataSource.getDynamicObjectCollection("entityfilter");
		// Builds and caches per field the extra QFilters each filter column must apply, keyed as
		// the field name plus ".name". Group list parameters from the view are read once here and
		// matched to each configured filter row.
		List<GanttFilterParamModel> filterParamModelList = GanttUtils.getGanttFilterParamModels(this.getView());
		// The list's entity id is the prefix stripped from each configured field path below.
		String metaFlag = ((ListView) this.getView()).getListModel().getEntityId();
		for (DynamicObject obj : filterColls) {
			// "entitycondalign" holds the field path aligned to the list entity, with the entity
			// id as its prefix.
			String fieldName = obj.getString("entitycondalign");
			// replaceAll treats its first argument as a regular expression, so the dot matches any
			// single character; with entity id "abc", "abc.project" becomes "project".
			fieldName = fieldName.replaceAll(metaFlag + ".", "");
			DynamicObject entityObj = obj.getDynamicObject("entitycond");
			// 使用业务实体的过滤条件进行过滤
			String entitycondset = obj.getString("entitycondfilter_tag");
			// An empty condition is used when no stored filter tag exists, so the builder below
			// still yields a filter list for every row.
			FilterCondition filterCondition = new FilterCondition();
			if (!StringUtils.isBlank(entitycondset)) {
				filterCondition = SerializationUtils.fromJsonString(entitycondset, FilterCondition.class);
			}
			// The condition is built against the main type of the entity named on the row, not
			// against the list entity.
			MainEntityType mainType = MetadataServiceHelper.getDataEntityType(entityObj.getString("number"));
			FilterBuilder fb = new FilterBuilder(mainType, filterCondition);
			// buildFilter turns the stored condition into QFilters that getQFilters then returns.
			fb.buildFilter(false);
			List<QFilter> filters = fb.getQFilters();

			// 任务版本，根据页面参数中的版本ID进行过滤
			if (entityObj.getString("number").equals("mpdm_gantt_version")) {
				// When the page is opened for a specific version, the version entity's filters are
				// replaced by a single id match on that version.
				String versionId = (String) this.getView().getFormShowParameter().getCustomParam("versionId");
				if (StringUtils.isNotBlank(versionId)) {
					// The singleton list is copied into an ArrayList because a filter from the
					// group parameters may be appended to it below, and a singleton list rejects
					// add.
					filters = new ArrayList<>(Collections.singletonList(new QFilter("id", "=", Long.parseLong(versionId))));
				}
			}

			// 追加分组清单参数中对应字段的过滤条件
			String filterFieldName = fieldName;
			// Only the first group parameter whose field name equals this field contributes, and
			// only if its QFilter is non-null.
			if (!CollectionUtils.isEmpty(filterParamModelList)) {
				List<GanttFilterParamModel> fieldParamModels = filterParamModelList.stream()
						.filter(x -> x.getFieldName().equals(filterFieldName)).collect(Collectors.toList());
				if (!CollectionUtils.isEmpty(fieldParamModels)) {
					QFilter qFilter = fieldParamModels.get(0).getqFilter();
					if (qFilter != null) {
						filters.add(qFilter);
					}
				}
			}
			// Stored under for example "project.name", the key filterColumnSetFilter receives and
			// filterContainerBeforeF7Select rebuilds from the stripped field name.
			GanttCacheUtils.cacheBigObject(this.getView().getPageId(), fieldName.concat(".name"), filters);
		}

		// 源数据源-甘特图应用实体;
		DynamicObjectCollection colls = dataSource.getDynamicObjectCollection("entityselect");
		// The Gantt entity filter is limited to the entity rows configured on this data source.
		List<Object> idList = new ArrayList<>(colls.size());
		for (DynamicObject col : colls) {
			idList.add(col.get("id"));
		}
		// Matching is on "entryid", the id of the entityselect row, not on the entity number.
		GanttCacheUtils.cacheBigObject(this.getView().getPageId(), "ganttentity.name",
				Collections.singletonList(new QFilter("entryid", "in", idList)));

		// 样式方案
		List<Long> schemeIdList = new ArrayList<>();
		// The style scheme filter offers only schemes that passed the audit and enable checks in
		// afterCreateNewData.
		for (DynamicObject viewScheme : enableColls) {
			schemeIdList.add(viewScheme.getLong("id"));
		}
		GanttCacheUtils.cacheBigObject(this.getView().getPageId(), "viewscheme.name",
				Collections.singletonList(new QFilter("id", "in", schemeIdList)));

	}

	/**
	 * Loads display settings, enables and disables the scale and time-unit buttons to reflect
	 * them, writes three checkbox values, and caches the settings as "pageShowSet".
	 */
	private void updatePageData() {
		// The user's own saved config wins; the system default cached as "defaultPageShowSet" is
		// used only when the user has none, and a fresh model when neither exists.
		GanttPageShowModel ganttPageShowModel = GanttUserConfigUtils.getConfig((ListView) this.getView());
		if (Objects.isNull(ganttPageShowModel)) {
			// 系统级默认配置
			ganttPageShowModel = GanttCacheUtils.getCacheBigObject(this.getView().getPageId(), "defaultPageShowSet");
			if (Objects.isNull(ganttPageShowModel)) {
				ganttPageShowModel = new GanttPageShowModel();
			} else {
				// The rank and week-code adjustment applies only to the system default. Either
				// mode sets three timeline rows; a cell unit other than DAY then shows two of
				// them, so a week unit ends with rows 3 and shown rows 2.
				if (ganttPageShowModel.getIsRankMode() || ganttPageShowModel.getIsWeekCodeMode()) {
					ganttPageShowModel.setTimelineShowRows(3);
					ganttPageShowModel.setTimelineRows(3);
					if (!ganttPageShowModel.getCellUnitType().equals(DateValueEnum.DAY.getName())) {
						ganttPageShowModel.setTimelineShowRows(2);
					}
				}
			}
		}
		// 显示比例
		BigDecimal cellScale = ganttPageShowModel.getCellScale();
		// stripTrailingZeros plus toPlainString gives the button suffix: a scale of 1.5 becomes
		// 150, and 1.00 becomes 100.00, then 1E+2, printed as "100", giving "bar_scale100".
		BigDecimal scale = cellScale.multiply(new BigDecimal("100")).stripTrailingZeros();
		String scaleStr = "bar_scale".concat(scale.toPlainString());
		// All scale buttons are enabled first and the current one then disabled, so exactly one
		// scale button at a time appears as the active choice.
		this.getView().setEnable(Boolean.TRUE, "bar_scale500", "bar_scale400", "bar_scale300", "bar_scale200",
				"bar_scale150", "bar_scale120", "bar_scale100", "bar_scale90", "bar_scale80", "bar_scale70",
				"bar_scale60", "bar_scale50", "bar_scale40", "bar_scale30");
		this.getView().setEnable(Boolean.FALSE, scaleStr);
		// intValue drops any fraction left after the multiply, so a scale such as 1.255 is passed
		// on as 125.
		GanttCommandUtils.updataShowScale(this.getView(), scale.intValue());

		// 时间刻度
		String cellUnitType = ganttPageShowModel.getCellUnitType();
		// The unit string from the settings is appended directly, so it must be one of month,
		// week, day or hour to match a registered button key.
		String cellUnitStr = "bar_depend".concat(cellUnitType);
		this.getView().setEnable(Boolean.TRUE, "bar_dependmonth", "bar_dependweek", "bar_dependday", "bar_dependhour");
		this.getView().setEnable(Boolean.FALSE, cellUnitStr);
		// The full button key, not the bare unit, is passed on.
		GanttCommandUtils.updataTimeScale(this.getView(), cellUnitStr);

		// 加载配置时字段赋值不触发命令
		this.getPageCache().put("nochange", "true");
		Boolean isVerticalMode = ganttPageShowModel.getIsVerticalMode();
		this.getModel().setValue("verticalshow", isVerticalMode);
		// Cached after the vertical flag is written and before the remaining fields; setPreModel
		// later reads the scale and cell unit from this entry.
		GanttCacheUtils.cacheBigObject(this.getView().getPageId(), "pageShowSet", ganttPageShowModel);

		// 显示风险
		this.getModel().setValue("showrisk", ganttPageShowModel.getShowRisk());
		// 百分比
		this.getModel().setValue("showpercentvalue", ganttPageShowModel.getShowPercentValue());
		// 项目时间
		this.getModel().setValue("projecttimeshow", ganttPageShowModel.getProjectTimeShow());
		this.getPageCache().remove("nochange");
	}

	/**
	 * Every button whose listener was added in registerListener comes here; the button key becomes
	 * both the command name and the registry lookup key.
	 */
	@Override
	public void click(EventObject evt) {
		super.click(evt);
		if (evt.getSource() instanceof Button) {
			Button button = (Button) evt.getSource();
			String buttonKey = button.getKey();
			// A button without a key cannot be resolved to a command, so it is ignored.
			if (buttonKey != null) {
				GanttCommandContext ctx = new GanttCommandContext();
				ctx.setCommandName(buttonKey);
				ctx.setView(this.getView());
				ctx.setPageCache(this.getPageCache());
				ctx.setPlugin(this);
				// The plugin itself is passed in the context so commands can call back into this
				// page.
				this.executeCommand(ctx, buttonKey);
			}
		}
	}

	/**
	 * Overrides the base hook without the annotation. Only the five display toggles fire a
	 * command, and only while "nochange" is absent from the page cache.
	 */
	public void propertyChanged(PropertyChangedArgs e) {
		super.propertyChanged(e);
		// 字段emptybarsshow的命令注册为emptybarshow
		String name = "emptybarsshow".equals(e.getProperty().getName()) ? "emptybarshow" : e.getProperty().getName();
		// Any other field change falls through with only the base handling; the double negation
		// means the command runs only when "nochange" is blank or missing.
		if (Arrays.asList("verticalshow", "summaryshow", "lineisshow", "emptybarshow", "barshow").contains(name)
				&& !StringUtils.isNotBlank(this.getPageCache().get("nochange"))) {
			// No plugin is set on this context, unlike the click and toolbar paths.
			GanttCommandContext ctx = new GanttCommandContext();
			ctx.setCommandName(name);
			ctx.setView(this.getView());
			ctx.setPageCache(this.getPageCache());
			this.executeCommand(ctx, name);
		}
	}

	/**
	 * Only events whose source is a Toolbar are routed; the item key is used both as the command
	 * name and as the registry key.
	 */
	@Override
	public void itemClick(ItemClickEvent evt) {
		if (evt.getSource() instanceof Toolbar) {
			String itemKey = evt.getItemKey();
			GanttCommandContext ctx = new GanttCommandContext();
			ctx.setCommandName(itemKey);
			ctx.setView(this.getView());
			ctx.setPageCache(this.getPageCache());
			ctx.setPlugin(this);
			this.executeCommand(ctx, itemKey);
		}
	}

	/**
	 * Events raised by the custom Gantt controls; the event name selects the command and the raw
	 * event arguments travel with it.
	 */
	public void customEvent(CustomEventArgs e) {
		String ctlkey = e.getKey();
		String eArgs = e.getEventArgs();
		String eName = e.getEventName();
		// The filter argument carries the control key, event name and the same raw JSON, so
		// commands can read the payload through either the context or the filter argument.
		GanttFilterArg filterArg = new GanttFilterArg(ctlkey, eName);
		filterArg.setFilterDataJson(eArgs);

		// An empty result map is handed to the command through the context for it to fill.
		Map<String, Object> reResult = new HashMap();
		List<String> ctlkeys = Arrays.asList("ganttctl", "ganttctl1", "ganttctl2", "ganttctl3");

		// Events from any other control key are ignored, so only the four Gantt controls can
		// trigger commands this way.
		if (ctlkeys.contains(ctlkey)) {
			GanttCommandContext ctx = new GanttCommandContext();
			ctx.setCommandName(eName);
			ctx.seteArgs(eArgs);
			ctx.setReResult(reResult);
			ctx.setFilterArg(filterArg);
			ctx.setView(this.getView());
			ctx.setPageCache(this.getPageCache());
			ctx.setPlugin(this);
			this.executeCommand(ctx, eName);
		}
	}

	/**
	 * Child-form close events are resolved with the action id used as the event name.
	 */
	@Override
	public void closedCallBack(ClosedCallBackEvent event) {
		ListShowParameter formShowParameter = (ListShowParameter) this.getView().getFormShowParameter();
		String billFormId = formShowParameter.getBillFormId();
		String className = GanttEventSingleton.getSingleInstance().getEventCommand(event.getActionId(), billFormId);
		// An action id with no registered class means the close was not opened by a Gantt command,
		// and nothing else happens.
		if (className == null || "".equals(className)) {
			return;
		}
		// Unlike executeCommand, a shared singleton instance of the class is used here, so any
		// state it holds is shared across pages.
		Object classInstance = TypesContainer.getOrRegisterSingletonInstance(className);

		// Only classes implementing the closed-callback interface are called; the view is set on
		// the event first so the command can act on this page.
		if (classInstance instanceof IGanttCommandClosedCallBack) {
			event.setView(this.getView());
			IGanttCommandClosedCallBack command = (IGanttCommandClosedCallBack) classInstance;
			command.closedCallBack(event);
		}
	}

	/**
	 * 执行命令
	 * 
	 * @param ctx
	 * @param eName
	 */
	private void executeCommand(GanttCommandContext ctx, String eName) {
		// Resolves the event name to a class for this bill form, creates a new instance, runs it,
		// then saves its business log if it built one. A fresh instance per call means error text
		// and log state never carry over between runs.
		ListShowParameter formShowParameter = (ListShowParameter) this.getView().getFormShowParameter();
		String billFormId = formShowParameter.getBillFormId();
		String className = GanttEventSingleton.getSingleInstance().getEventCommand(eName, billFormId);
		// An unresolved name ends the call. Only events that carried arguments are logged, and
		// "changeGtViewMode" is exempt, so button and toolbar clicks with no registered class are
		// dropped silently.
		if (StringUtils.isBlank(className)) {
			if (StringUtils.isNotBlank(ctx.geteArgs())) {
				// changeGtViewMode 不记录日志
				if (!StringUtils.equals("changeGtViewMode", eName)) {
					logger.info("未找到实现类，eName:".concat(eName).concat(", eArgs:".concat(ctx.geteArgs())));
				}
			}
			return;
		}
		// Classes that do not extend AbstractGanttCommand are created but never executed.
		Object classInstance = TypesContainer.createInstance(className);
		if (classInstance instanceof AbstractGanttCommand) {
			AbstractGanttCommand command = (AbstractGanttCommand) classInstance;
			// Number and name are read before execution so they are available for the log even
			// when execute throws.
			String number = command.getCommondNumber();
			String name = command.getCommondName();
			String executeResult;
			try {
				command.execute(ctx);
				// A command that finishes without throwing can still report failure through its
				// error message, which becomes the result here.
				executeResult = command.getErrorMsg();
			} catch (Exception ex) {
				// An exception is logged with the command number, shown to the user as a tip, and
				// its message becomes the result, so the log below records it as a failure.
				logger.error("(" + number + ")甘特图命令执行", ex);
				this.getView().showTipNotification(ex.getMessage());
				executeResult = ex.getMessage();
			}
			// 业务日志保存
			GanttLogModel traceLog = command.getGanttLogModel();
			if (Objects.nonNull(traceLog)) {
				// The failure cause is set on every log, null or blank on success; the result is
				// forced to "0" only when there is failure text.
				traceLog.setFailCause(executeResult);
				if (StringUtils.isNotBlank(executeResult)) {
					traceLog.setResult("0");
				}
				// The command's number and name fill the log only when the command left those
				// blank.
				if (StringUtils.isBlank(traceLog.getNumber())) {
					traceLog.setNumber(number);
				}
				if (StringUtils.isBlank(traceLog.getName())) {
					traceLog.setName(name);
				}
				// The bill form id is stamped last so each saved log records which Gantt page ran
				// the command.
				traceLog.setBillFormId(billFormId);
				GanttLogUtils.saveLog(traceLog);
			}
		}

	}

	/**
	 * Relies on the "datasource" entry afterCreateNewData cached under this page id; without it
	 * the column build below cannot read the entity lists.
	 */
	@Override
	public void filterContainerInit(FilterContainerInitArgs args) {
		DynamicObject datasource = GanttCacheUtils.getCacheBigObject(this.getView().getPageId(), "datasource");
		String metaKey = ((ListView) this.getView()).getListModel().getEntityId();
		this.fillFilterColumn(metaKey, datasource, args);
	}

	private void fillFilterColumn(String metaKey, DynamicObject datasource, FilterContainerInitArgs args) {
		// Scheme columns are cleared and rebuilt at the end by addSchemeFilter from the common
		// columns, so they always mirror the final common column set.
		args.getSchemeFilterColumns().clear();
		// 根据缓存的字段列表过滤应显示的字段
		String needFilterFieldStr = GanttCacheUtils.getCache(this.getPageCache(), "needFilterFields");
		// When a "needFilterFields" list is cached, common columns whose field names are not in it
		// are removed; columns added later in this method are not subject to this pruning.
		if (StringUtils.isNotBlank(needFilterFieldStr)) {
			List<String> needFilterFields = SerializationUtils.fromJsonString(needFilterFieldStr, List.class);
			args.getCommonFilterColumns().removeIf(x -> !needFilterFields.contains(x.getFieldName()));
		}
		// A version id passed by the opener drives which views are current and what defaults are
		// set.
		String versionId = (String) this.getView().getFormShowParameter().getCustomParam("versionId");

		DynamicObjectCollection entitySelectColl = datasource.getDynamicObjectCollection("entityselect");
		List<DynamicObject> currentViewList = new ArrayList<>();
		// Fills currentViewList as a side effect and returns the version row, or null when no
		// version id was passed or it was not found.
		DynamicObject versionDyn = this.getCurrentViewList(versionId, entitySelectColl, currentViewList);
		// Ids are turned into strings to match the string keys used for data model types
		// elsewhere.
		List<Object> currentViewNumberList = currentViewList.stream().map(x -> x.get("id").toString())
				.collect(Collectors.toList());
		String taskEntityNumber = GanttUtils.getTaskEntityNumber(datasource);
		// May be null when no current view has a condition for the task entity; updateDefaultValue
		// then treats no field as the version field.
		String versionField = this.getVersionField(currentViewList, taskEntityNumber);

		/* 将样式方案加入过滤 */
		String pageId = this.getView().getPageId();
		DynamicObjectCollection enableColls = GanttCacheUtils.getCacheBigObject(this.getView().getPageId(),
				"allViewScheme");
		// Built from the schemes cached in afterCreateNewData; the helper may return null, in
		// which case no scheme column is added.
		FilterColumn viewSchemeColumn = GanttUtils.defaultViewSchemeFilterColumn(metaKey, enableColls, pageId);
		if (viewSchemeColumn != null) {
			args.addFilterColumn(viewSchemeColumn);
		}

		/* 将甘特应用实体加入过滤 */
		FilterColumn entityColumn = GanttUtils.defaultDataModelFilterColumn(metaKey, datasource, pageId,
				currentViewNumberList);
		if (entityColumn != null) {
			// Multi-select is allowed only on the multi-view template, which is what lets
			// setFilter receive several data models.
			String listFormId = ((ListView) this.getView()).getFormShowParameter().getFormConfig().getListFormId();
			((CommonFilterColumn) entityColumn).setMulti(StringUtils.equals(listFormId, GANTT_MULTI_TEMPLATE));
			args.addFilterColumn(entityColumn);
		}

		DynamicObjectCollection filtercolls = datasource.getDynamicObjectCollection("entityfilter");
		List<FilterColumn> columnList = GanttUtils.standardViewSchemeFilterColumn(metaKey, filtercolls, versionId,
				versionField, pageId);
		// Each standard column is added before its defaults are set again through the
		// common-column setter.
		for (FilterColumn column : columnList) {
			args.addFilterColumn(column);
			CommonFilterColumn commonFilterColumn = (CommonFilterColumn) column;
			commonFilterColumn.setDefaultValues(column.getDefaultValues());
		}

		// The first time field on the data source, if any, becomes a date filter column.
		CommonDateFilterColumn timefilterColumn = GanttUtils.defaultStandardTimeFilterColumn(datasource);
		if (Objects.nonNull(timefilterColumn)) {
			// Its field name is cached so changeTimeFilterValue can later find this field's bounds
			// among the applied filters.
			GanttCacheUtils.cache(this.getPageCache(), "timeFilterField", timefilterColumn.getFieldName());
			// 非仅自定义时间时，增加“未来两年”比较项
			if (!GanttUtils.isOnlyCustomerTime(taskEntityNumber)) {
				// The extra compare type is registered on the field's property before the column
				// is added, so the column offers it.
				this.addCustomCompare(timefilterColumn);
			}
			args.addFilterColumn(timefilterColumn);
			if (!GanttUtils.isOnlyCustomerTime(taskEntityNumber)) {
				// 将第一项改名为未来两年并移至末尾
				List<ComboItem> comboItems = timefilterColumn.getComboItems();
				// The first combo item is removed, renamed and appended, so items A, B, C become
				// B, C, A with A captioned "未来两年".
				ComboItem firstItem = comboItems.remove(0);
				firstItem.setCaption(new LocaleString(
						ResManager.loadKDString("未来两年", "GanttFormTplPlugin_4", "bd-mpdm-gantt", new Object[0])));
				comboItems.add(firstItem);
				String billFormId = ((ListView) this.getView()).getBillFormId();
				// For these two bill forms the default is the compare id that addCustomCompare
				// assigns to the added entry.
				if (StringUtils.equals(billFormId, "pmpd_resourceplan_bench")
						|| StringUtils.equals(billFormId, "pmpd_resourceplan_pre")) {
					// 默认选中未来两年
					timefilterColumn.setDefaultValue("1434825437409744896");
				}
			} else {// 仅保留自定义时间
				List<ComboItem> comboItems = timefilterColumn.getComboItems();
				// When only custom time is allowed, every preset range is removed.
				comboItems.clear();
			}
		}

		if (StringUtils.isNotBlank(versionId)) {
			// Version-based defaults and restrictions apply only when a version id was passed.
			updateDefaultValue(args, versionDyn, versionField);
		}
		// Runs after all common columns are final, because each common column yields one scheme
		// column.
		addSchemeFilter(args);
		// 调整方案过滤中时间字段比较项的顺序
		if (!GanttUtils.isOnlyCustomerTime(taskEntityNumber)) {
			// The reorder works on the scheme columns just added, so it must follow
			// addSchemeFilter.
			this.updateSchemeCompareSort(args);
		}

		// Caches scheme field-to-entity pairs and required-field captions from the final column
		// lists, which mustFilterLacksInput relies on in setFilter.
		this.cacheFilterInfo(args, pageId);

	}

	@Override
	public void filterColumnSetFilter(SetFilterEvent args) {
		super.filterColumnSetFilter(args);
		// The field name arrives as the column's key, for example "project.name", which matches
		// what cacheFilterColumnFilters stored.
		String fieldName = args.getFieldName();
		// Every QFilter cached under exactly this key is added; a missing or empty entry adds
		// nothing.
		List<QFilter> filters = GanttCacheUtils.getCacheBigObject(this.getView().getPageId(), fieldName);
		if (!CollectionUtils.isEmpty(filters)) {
			for (QFilter filter : filters) {
				args.addCustomQFilter(filter);
			}
		}
	}

	/**
	 * 获取当前视图中任务实体对应的版本字段
	 * 
	 * @param currentViewList
	 * @param taskEntityNumber
	 * @return
	 */
	private String getVersionField(List<DynamicObject> currentViewList, String taskEntityNumber) {
		// Returns the version field from the first entity condition, across all current views in
		// order, whose condition entity is the task entity and whose version field is set; null
		// when none matches.
		for (DynamicObject currentViewObject : currentViewList) {
			DynamicObjectCollection entityConditionColl = currentViewObject
					.getDynamicObjectCollection("entitycondition");
			for (DynamicObject entityCondition : entityConditionColl) {
				String centityNumber = entityCondition.getString("centity.number");
				String versionFiled = entityCondition.getString("versionfiled");
				// Both values must be non-blank, so a condition naming the task entity but no
				// version field is skipped.
				if (StringUtils.isNotBlank(centityNumber) && StringUtils.isNotBlank(versionFiled)
						&& StringUtils.equals(taskEntityNumber, centityNumber)) {
					return versionFiled;
				}
			}
		}
		return null;
	}

	/**
	 * 获取当前应用的视图数据实体
	 * 
	 * @param versionId
	 * @param entitySelectColl
	 * @param currentViewList
	 * @return
	 */
	private DynamicObject getCurrentViewList(String versionId, DynamicObjectCollection entitySelectColl,
			List<DynamicObject> currentViewList) {
		// Fills currentViewList with the views to show and returns the version row. A saved
		// version's Gantt-entity filter decides the views; otherwise views flagged as default are
		// used, and failing that the first configured view.
		DynamicObject versionDyn = null;
		if (StringUtils.isNotBlank(versionId)) {
			// The version row is read with its saved filter JSON and the filter value of its
			// version type, aliased "filtervalue" for updateDefaultValue.
			versionDyn = QueryServiceHelper.queryOne("mpdm_gantt_version",
					"filterstr_tag,versiontype.filtervalue filtervalue", new QFilter("id", "=", Long.parseLong(versionId)).toArray());
			if (Objects.nonNull(versionDyn)) {
				// The saved filter is a map from field keys to JSON filter objects.
				Map<String, JSONObject> gtFilterMap = JSONObject.parseObject(versionDyn.getString("filterstr_tag"), Map.class);
				if (Objects.nonNull(gtFilterMap)) {
					// Keys lose their ".name" and ".id" suffixes, so "ganttentity.id" and
					// "ganttentity.name" both match "ganttentity".
					for (Iterator<Map.Entry<String, JSONObject>> iterator = gtFilterMap.entrySet().iterator(); iterator.hasNext();) {
						Map.Entry<String, JSONObject> entry = iterator.next();
						String filterKey = entry.getKey();
						filterKey = filterKey.replace(".name", "");
						filterKey = filterKey.replace(".id", "");
						if ("ganttentity".equals(filterKey)) {
							JSONObject ganttQFilterObj = entry.getValue();
							if (Objects.nonNull(ganttQFilterObj)) {
								// The stored value is either a JSON array of ids or one bare id.
								String currentViewStr = ganttQFilterObj.getString("value");
								List<Long> currentViewIds = new ArrayList<>();
								try {
									// A value that does not parse as an array of longs falls to
									// the catch, which reads it as one id, so "7" yields the list
									// of one id 7.
									currentViewIds = JSONObject.parseArray(currentViewStr, Long.class);
								} catch (Exception e) {
									currentViewIds.add(Long.parseLong(currentViewStr));
								}
								List<Long> viewIds = currentViewIds;
								// Only configured views whose id is in the saved list are kept, in
								// their configured order.
								List<DynamicObject> defaultViewList = entitySelectColl.stream()
										.filter(x -> viewIds.contains(x.getLong("id")))
										.collect(Collectors.toList());
								if (!CollectionUtils.isEmpty(defaultViewList)) {
									currentViewList.addAll(defaultViewList);
								}
							}
							// Only the first Gantt-entity key is used; later keys are not
							// examined.
							break;
						}

					}
				}
			}
		}
		// The fallback keeps the list from being left empty whenever the data source has at least
		// one view row.
		if (CollectionUtils.isEmpty(currentViewList)) {
			List<DynamicObject> defaultViewList = entitySelectColl.stream()
					.filter(x -> x.getBoolean("defaultview")).collect(Collectors.toList());
			if (!CollectionUtils.isEmpty(defaultViewList)) {
				currentViewList.addAll(defaultViewList);
			} else {
				currentViewList.add(entitySelectColl.get(0));
			}
		}
		return versionDyn;
	}

	/**
	 * 将方案过滤时间字段的第一个比较项改名为未来两年并移至末尾
	 * 
	 * @param args
	 */
	@SuppressWarnings("all")
	private void updateSchemeCompareSort(FilterContainerInitArgs args) {
		// Renames and moves the first compare type of every datetime scheme column, so compare
		// types X, Y, Z become Y, Z, X with X captioned "未来两年".
		for (FilterColumn filterColumn : args.getSchemeFilterColumns()) {
			if ("datetime".equals(filterColumn.getType())) {
				SchemeFilterColumn schemeFilterColumn = (SchemeFilterColumn) filterColumn;
				try {
					// The compare type list is held in a declared field of the platform class, so
					// it is read and written through reflection after making it accessible.
					ClassLoader loader = Thread.currentThread().getContextClassLoader();
					Class clazz = loader.loadClass("kd.bos.filter.SchemeFilterColumn");
					Field compareTypesField = clazz.getDeclaredField("compareTypes");
					AccessibleObject[] accessibleFields = { compareTypesField };
					AccessibleObject.setAccessible(accessibleFields, true);
					// The list is modified in place and then written back to the same field.
					List<CompareType> compareTypes = (List<CompareType>) compareTypesField.get(schemeFilterColumn);

					// 第一个比较项改为未来两年
					CompareType firstCompareType = compareTypes.remove(0);
					firstCompareType.setName(new LocaleString(
							ResManager.loadKDString("未来两年", "GanttFormTplPlugin_4", "bd-mpdm-gantt", new Object[0])));
					compareTypes.add(firstCompareType);

					compareTypesField.set(schemeFilterColumn, compareTypes);
				} catch (Exception e) {
					// Any reflection or list error is logged by message only and the column keeps
					// its existing order.
					logger.error(e.getMessage());
				}
			}
		}
	}

	/**
	 * 为时间字段增加未来两年比较项
	 * 
	 * @param timefilterColumn
	 */
	@SuppressWarnings("all")
	private void addCustomCompare(CommonDateFilterColumn timefilterColumn) {
		// Adds the custom compare entry to the date property behind the time filter column; the
		// cast assumes that property is a date-time property.
		FilterField filterField = timefilterColumn.getFilterField();
		DateTimeProp srcFieldProp = (DateTimeProp) filterField.getSrcFieldProp();
		CompareTypeConfig compareTypeConfig = srcFieldProp.getCompareTypeConfig();
		// A property without a compare config gets a new one, which is attached back to the
		// property at the end.
		if (Objects.isNull(compareTypeConfig)) {
			compareTypeConfig = new CompareTypeConfig();
		}
		List<CompareTypeField> compareTypeFields = compareTypeConfig.getCompareTypeFields();
		CompareTypeField twoYear = new CompareTypeField();

		// This id is what addSchemeFilter keeps in its datetime list and what fillFilterColumn
		// sets as the default value for the two resource plan forms.
		twoYear.setId("1434825437409744896");
		twoYear.setName(new LocaleString(ResManager.loadKDString("未来两年", "GanttFormTplPlugin_4", "bd-mpdm-gantt", new Object[0])));
		// The compare type is implemented by this filter class in the same package.
		twoYear.setClassName("kd.bd.mpdm.formplugin.gantt.TwoYearFilter");
		boolean isExistField = false;
		// The id check keeps repeated filter panel initialisations from adding the same entry
		// twice to the shared property metadata.
		for (CompareTypeField field : compareTypeFields) {
			if (field.getId().equals(twoYear.getId())) {
				isExistField = true;
			}
		}
		if (!isExistField) {
			compareTypeFields.add(twoYear);
		}
		srcFieldProp.setCompareTypeConfig(compareTypeConfig);
	}

	/**
	 * 缓存过滤面板中的筛选信息
	 * 
	 * @param args
	 * @param pageId
	 */
	@SuppressWarnings("all")
	private void cacheFilterInfo(FilterContainerInitArgs args, String pageId) {
		// 缓存字段与业务实体Map{fieldName,refEntityId}
		List<FilterColumn> schemeFilterColumns = args.getSchemeFilterColumns();
		// Pairs each scheme column's field name with the entity its filter field refers to;
		// duplicate field names keep the last column's entity.
		Map<String, String> fieldToEntityMap = new HashMap<>(schemeFilterColumns.size());
		if (!CollectionUtils.isEmpty(schemeFilterColumns)) {
			for (FilterColumn schemeFilterColumn : schemeFilterColumns) {
				String fieldName = schemeFilterColumn.getFieldName();
				String refEntityId = schemeFilterColumn.getFilterField().getRefEntityId();
				fieldToEntityMap.put(fieldName, refEntityId);
			}
		}
		GanttCacheUtils.cacheBigObject(pageId, "fieldToEntityMap", fieldToEntityMap);

		// 缓存必录过滤Map<columnName, caption>
		List<FilterColumn> commonFilterColumns = args.getCommonFilterColumns();
		// Only required common columns are cached, keyed by field name without suffix and valued
		// with the caption in the current locale.
		Map<String, String> mustInputFieldMap = new HashMap<>(commonFilterColumns.size());
		for (FilterColumn filterColumn : commonFilterColumns) {
			CommonFilterColumn commonFilterColumn = (CommonFilterColumn) filterColumn;
			boolean mustInput = commonFilterColumn.isMustInput();
			// Columns become required here either from their metadata or from columSetDefaultValue
			// under a current-version filter, which runs earlier in fillFilterColumn.
			if (mustInput) {
				String fieldName = commonFilterColumn.getFieldName(); // field.id/field.name
				// Keys such as "project.name" become "project", the form mustFilterLacksInput
				// compares against.
				String fieldId = fieldName.replace(".name", "").replace(".id", "");
				mustInputFieldMap.put(fieldId, commonFilterColumn.getCaption().getLocaleValue());
			}
		}
		// An empty map is still cached, which mustFilterLacksInput reads as "nothing required".
		GanttCacheUtils.cacheBigObject(pageId, "mustInputFieldMap", mustInputFieldMap);
	}

	/**
	 * 根据版本设置默认值
	 * 
	 * @param args
	 * @param versionDyn
	 * @param versionField
	 */
	private void updateDefaultValue(FilterContainerInitArgs args, DynamicObject versionDyn, String versionField) {
		// Does nothing when the version row or its saved filter JSON is missing.
		if (Objects.isNull(versionDyn)) {
			return;
		}
		Map<String, JSONObject> gtFilterMap = JSONObject.parseObject(versionDyn.getString("filterstr_tag"), Map.class);
		if (Objects.isNull(gtFilterMap)) {
			return;
		}
		// The version type's filter value decides the mode: when it equals the CURRENT value,
		// columns are locked to the saved values and unrelated columns are emptied.
		String filterValue = versionDyn.getString("filtervalue");
		boolean isCurrentFilter = false;
		if (GanttVersionFilterEnum.CURRENT.getValue().equals(filterValue)) {
			isCurrentFilter = true;
		}

		// Page id under which per-field QFilters are cached for later reads by field name.
		String pageId = this.getView().getPageId();
		/* 为其他过滤条件设置默认值 */
		List<FilterColumn> commonFilterColumns = args.getCommonFilterColumns();
		// Each common column is matched to a saved filter by field name with suffixes removed on
		// both sides.
		for (FilterColumn filterColumn : commonFilterColumns) {
			CommonFilterColumn commonFilterColumn = (CommonFilterColumn) filterColumn;
			String fieldName = commonFilterColumn.getFieldName();
			// 样式方案与甘特应用实体不进行默认值设置
			if ("viewscheme.name".equals(fieldName) || "ganttentity.name".equals(fieldName)) {
				continue;
			}
			// "customer.name" and "customer.id" both become "customer", which is also the cache
			// key used for any restriction written below.
			fieldName = fieldName.replace(".name", "");
			fieldName = fieldName.replace(".id", "");
			boolean hasValue = false;
			// The first saved key whose stripped form equals the field is applied, and the search
			// stops.
			for (String key : gtFilterMap.keySet()) {
				String filterKey = key;
				filterKey = filterKey.replace(".name", "");
				filterKey = filterKey.replace(".id", "");
				if (fieldName.equals(filterKey)) {
					hasValue = true;
					// The original saved key is passed on, so the saved value can be read with its
					// suffix intact.
					this.columSetDefaultValue(gtFilterMap, commonFilterColumn, key, isCurrentFilter, pageId, fieldName);
					break;
				}
			}
			// A column with no saved value is emptied only in current-version mode, and never for
			// the version field itself or for Gantt-entity fields.
			if (!hasValue) {
				// 当前版本过滤下，非版本字段且非甘特应用实体字段的过滤项置空，使其查不到数据
				if (isCurrentFilter && !StringUtils.equals(versionField, fieldName)
						&& !fieldName.contains("ganttentity")) {
					// With no combo items and an "id is null" filter cached for the field, that
					// field offers no choices and matches no rows; a version saved with only a
					// project filter empties a customer column this way.
					commonFilterColumn.getComboItems().clear();
					QFilter qFilter = new QFilter("id", "is null", null);
					GanttCacheUtils.cacheBigObject(pageId, fieldName, Collections.singletonList(qFilter));
				}
			}
		}
	}

	/**
	 * 添加保存方案过滤
	 * 
	 * @param args
	 */
	@SuppressWarnings("all")
	private void addSchemeFilter(FilterContainerInitArgs args) {
		// Creates one scheme column per common column, copying entity type, field name, key,
		// caption and type, then trims its compare types by field kind.
		List<FilterColumn> commonFilterColumns = args.getCommonFilterColumns();

		for (FilterColumn filterColumn : commonFilterColumns) {
			CommonFilterColumn commonFilterColumn = (CommonFilterColumn) filterColumn;
			// A new scheme column is created for each common column rather than reusing it.
			SchemeFilterColumn schemeFilterColumn = new SchemeFilterColumn();
			schemeFilterColumn.setEntityType(commonFilterColumn.getEntityType());
			schemeFilterColumn.setFieldName(commonFilterColumn.getFieldName());
			schemeFilterColumn.setKey(commonFilterColumn.getKey());
			schemeFilterColumn.setCaption(commonFilterColumn.getCaption());
			schemeFilterColumn.setType(commonFilterColumn.getType());
			// The compare types from the new column's filter field are trimmed in place with
			// removeIf.
			List<CompareType> compareTypes = schemeFilterColumn.getFilterField().getCompareTypes();

			// 按字段类型保留可用的比较项
			if ("datetime".equals(commonFilterColumn.getType())) {
				// For datetime fields the check is made on the column's entry entity; an entity
				// limited to custom time keeps only compare id "1".
				if (GanttUtils.isOnlyCustomerTime(commonFilterColumn.getEntryEntity())) {
					compareTypes.removeIf(x -> !StringUtils.equals("1", x.getId()));
				} else {
					// Otherwise datetime fields keep this fixed set, which includes the id
					// addCustomCompare assigns to its added entry.
					compareTypes
							.removeIf(x -> !Arrays
									.asList("1434825437409744896", "13", "10", "63", "24", "66", "68", "69", "1")
									.contains(x.getId()));
				}
			} else {
				// Non-date fields keep four compare ids when the column allows several values and
				// two when it allows one.
				if (commonFilterColumn.isMulti()) {
					compareTypes.removeIf(x -> !Arrays.asList("67", "17", "110", "111").contains(x.getId()));
				} else {
					compareTypes.removeIf(x -> !Arrays.asList("67", "110").contains(x.getId()));
				}
			}
			// Columns are appended after fillFilterColumn cleared the scheme list, so this call
			// produces the whole scheme column set.
			args.addFilterColumn(schemeFilterColumn);
		}
	}

	/**
	 * Before an F7 lookup in the filter panel opens, restricts its choices with the QFilters
	 * cached for the field.
	 */
	@Override
	public void filterContainerBeforeF7Select(BeforeFilterF7SelectEvent args) {
		super.filterContainerBeforeF7Select(args);
		String fieldName = args.getFieldName();
		// Both suffixes are stripped so the cache key can be rebuilt uniformly; "project.id"
		// becomes "project" and then "project.name".
		fieldName = fieldName.replace(".id", "").replace(".name", "");
		// This one field is cached under its entry path, so its key becomes
		// "entry_repair.sectionresource.name".
		if ("sectionresource".equals(fieldName)) {
			// 该字段位于分录，使用完整路径
			fieldName = "entry_repair.sectionresource";
		}
		List<QFilter> filters = GanttCacheUtils.getCacheBigObject(this.getView().getPageId(),
				fieldName.concat(".name"));
		if (!CollectionUtils.isEmpty(filters)) {
			// The cached list replaces the lookup's custom filters; with nothing cached the lookup
			// is left unchanged.
			args.setCustomQFilters(filters);
		}
	}

	/**
	 * 设置默认值
	 * 
	 * @param gtFilterMap
	 * @param commonFilterColumn
	 * @param key
	 * @param isCurrentFilter
	 * @param pageId
	 * @param fieldName
	 */
	@SuppressWarnings("all")
	private void columSetDefaultValue(Map<String, JSONObject> gtFilterMap, CommonFilterColumn commonFilterColumn,
			String key, boolean isCurrentFilter, String pageId, String fieldName) {
		// Gantt-entity keys are handled by getCurrentViewList and never set defaults here.
		if (key.contains("ganttentity")) {
			return;
		}
		JSONObject ganttQFilterObj = gtFilterMap.get(key);
		if (Objects.nonNull(ganttQFilterObj)) {
			// The saved value is either a JSON array of ids as strings or one bare value.
			String value = ganttQFilterObj.getString("value");
			try {
				// Any exception thrown in the array path sends the value to the single-value
				// branch below.
				List<String> values = JSONObject.parseArray(value, String.class);
				List<Object> valueList = new ArrayList<>(values.size());
				for (String s : values) {
					valueList.add(s);
				}
				// In current-version mode the column becomes required, its combo items are reduced
				// to the saved values, and an id filter is cached under the stripped field name.
				if (isCurrentFilter) {
					commonFilterColumn.setMustInput(true);
					commonFilterColumn.getComboItems().removeIf(x -> !valueList.contains(x.getValue()));
					// Saved values "1" and "2" become the filter id in 1, 2 as longs after
					// convertFilterValue.
					QFilter qFilter = new QFilter("id", "in", this.convertFilterValue(valueList));
					GanttCacheUtils.cacheBigObject(pageId, fieldName, Collections.singletonList(qFilter));
				}
				// Defaults are set in both modes, so a non-current version only preselects values
				// without locking the column.
				commonFilterColumn.setDefaultValues(valueList);
			} catch (Exception e) {
				// The single-value branch mirrors the array branch with an equality match; saved
				// value "5" gives id = 5 and default value "5".
				if (isCurrentFilter) {
					commonFilterColumn.setMustInput(true);
					commonFilterColumn.getComboItems().removeIf(x -> !value.equals(x.getValue()));
					QFilter qFilter = new QFilter("id", "=", this.convertFilterValue(value));
					GanttCacheUtils.cacheBigObject(pageId, fieldName, Collections.singletonList(qFilter));
				}
				commonFilterColumn.setDefaultValue(value);
			}
		}
	}

	/**
	 * Turns filter values into longs for id matching: a list becomes a list of longs, a string
	 * becomes one long, and anything else passes through unchanged.
	 */
	private Object convertFilterValue(Object value) {
		try {
			// Every element is converted through its string form, so "12" and 12 both become 12.
			if (value instanceof java.util.List) {
				List<Object> values = (java.util.List<Object>) value;
				List<Long> longList = new ArrayList<>(values.size());
				for (Object o : values) {
					longList.add(Long.parseLong(o.toString()));
				}
				return longList;
			} else if (value instanceof String) {
				return Long.parseLong(value.toString());
			} else {
				return value;
			}
		} catch (NumberFormatException e) {
			// If any number fails to parse, the original input is returned untouched; a list such
			// as "1", "x" comes back as the same two strings.
			return value;
		}
	}

	/**
	 * Runs when the filter is applied: converts and caches filters, checks required fields, picks
	 * the style scheme and data models, builds one Gantt model per data model and pushes each to
	 * its control. Metadata shared by all models is read once before the per-model loop, and
	 * page-level results are cached last.
	 */
	@SuppressWarnings("all")
	public void setFilter(SetFilterEvent e) {
		// A fresh filter argument is filled and reused for every data model built below.
		GanttFilterArg filterArg = new GanttFilterArg();
		List<GanttQFilter> gtfilters = GanttUtils.setSearchQfilter(e.getMergeQFilters());
		// Filter property names are rewritten using data cached for this page before the map is
		// built.
		GanttUtils.fieldNameConvertId(gtfilters, this.getView().getPageId());
		// 将隐藏的分组清单字段值作为过滤条件加入
		List<GanttFilterParamModel> ganttFilterParamModels = GanttUtils
				.getGanttFilterParamModels(this.getView());
		// Hidden group list parameters with both a field name and default values become
		// "<field>.id in" filters on the parsed long values, so the user cannot clear them.
		if (!CollectionUtils.isEmpty(ganttFilterParamModels)) {
			ganttFilterParamModels = ganttFilterParamModels.stream().filter(x -> x.getHiddenColumn())
					.collect(Collectors.toList());
			for (GanttFilterParamModel ganttFilterParamModel : ganttFilterParamModels) {
				if (StringUtils.isNotBlank(ganttFilterParamModel.getFieldName())
						&& !CollectionUtils.isEmpty(ganttFilterParamModel.getDefaultValues())) {
					List<Long> filterValues = ganttFilterParamModel.getDefaultValues().stream()
							.map(x -> Long.parseLong(x)).collect(Collectors.toList());
					GanttQFilter defaultFilter = new GanttQFilter(ganttFilterParamModel.getFieldName().concat(".id"),
							"in", filterValues);
					gtfilters.add(defaultFilter);
				}
			}
		}
		// The map is keyed by filter property, the form the later lookups by "viewscheme.id" and
		// "ganttentity.id" rely on.
		Map<String, GanttQFilter> gtFilterMap = GanttUtils.getMapQFilter(gtfilters);
		// Toolbars are shown first and hidden again only when a required filter is missing, so a
		// later valid filter restores them.
		this.getView().setVisible(Boolean.TRUE, "toolbarap", "summaryshow", "toolbarap1");
		if (mustFilterLacksInput(gtFilterMap)) {
			this.getView().setVisible(Boolean.FALSE, "toolbarap", "summaryshow", "toolbarap1");
			return;
		}
		filterArg.setSeachFilters(gtfilters);
		filterArg.setSeachFilterMap(gtFilterMap);
		// The time field's entry in the map is rewritten to carry its formatted bounds before the
		// map is cached.
		this.changeTimeFilterValue(gtfilters, gtFilterMap);

		GanttCacheUtils.cacheBigObject(this.getView().getPageId(), "filterStr", JSONObject.toJSONString(gtFilterMap));

		// 任务视图数据实体切换
		Map<String, GanttQFilter> filterMap = filterArg.getSeachFilterMap();
		// Present only when the style scheme column was shown in the filter panel.
		GanttQFilter typeSchemFilter = filterMap.get("viewscheme.id");
		String metaKey = ((ListView) this.getView()).getBillFormId();
		boolean displaySchemeFilter = GanttUtils.displaySchemeFilter(this.getPageCache().getPageId(),
				"displayViewFilter");

		DynamicObject mGanttSourceObj = GanttCacheUtils.getCacheBigObject(this.getView().getPageId(), "datasource");
		Object viewSchemId;
		if (displaySchemeFilter) {
			// With the scheme filter shown, its selected value is the scheme id.
			viewSchemId = typeSchemFilter.getValue();
		} else {
			DynamicObjectCollection enableColls = GanttCacheUtils.getCacheBigObject(this.getView().getPageId(),
					"allViewScheme");
			// Without it, the first cached enabled scheme is used, which is the newest by creation
			// time.
			viewSchemId = enableColls.get(0).getLong("id");
		}

		DynamicObject mJobViewSchemObj = BusinessDataServiceHelper.loadSingleFromCache(viewSchemId,
				"msplan_viewscheme");

		// 获取视图数据实体
		GanttQFilter ganttEntityFilter = filterMap.get("ganttentity.id");
		List<String> dataModelTypeList = new ArrayList<>();
		// Called with an empty list, so the first configured entity becomes the main data model
		// unless the entity filter replaces it below.
		String mainDataModelType = getMainDataModelType(mGanttSourceObj, dataModelTypeList);
		boolean displayEntityFilter = GanttUtils.displaySchemeFilter(this.getPageCache().getPageId(),
				"displayEntityFilter");
		// With the entity filter shown, its value is either a list of ids or one id; both become
		// strings to match the control maps.
		if (displayEntityFilter) {
			try {
				List<Long> dataModelTypeIdList = (List<Long>) ganttEntityFilter.getValue();
				dataModelTypeList = dataModelTypeIdList.stream().map(String::valueOf).collect(Collectors.toList());
			} catch (Exception exception) {
				dataModelTypeList.add(ganttEntityFilter.getValue().toString());
			}

			// With one selection, that selection becomes main; with several, the first configured
			// entity does. Selecting B and C when A is first yields main A, which is not selected,
			// so the tip below stops rendering.
			mainDataModelType = getMainDataModelType(mGanttSourceObj, dataModelTypeList);

			if (!dataModelTypeList.contains(mainDataModelType)) {
				this.getView().showTipNotification(ResManager.loadKDString("未选择主视图方案，无法显示视图。",
						"GanttFormTplPlugin_8", "bd-mpdm-gantt", new Object[0]));
				return;
			}
		} else {
			// Without the entity filter only the main data model is rendered.
			dataModelTypeList.add(mainDataModelType);
		}
		// Cached before the version type is resolved from the main data model's conditions.
		GanttCacheUtils.cache(this.getPageCache(), "mainDataModelType", mainDataModelType);
		// 获取任务实体及所选版本对应的版本类型
		String taskEntityNumber = GanttUtils.getTaskEntityNumber(mGanttSourceObj);

		// Also caches the version type and version id for commands, or clears the version type
		// when no version filter applies.
		DynamicObject versionType = getFilterVersionType(mainDataModelType, filterMap, mGanttSourceObj);
		// The task entity's runtime form metadata supplies the layout flags and the entity type
		// used by all models.
		FormMetadata formMeta = (FormMetadata) MetadataDao
				.readRuntimeMeta(MetadataDao.getIdByNumber(taskEntityNumber, MetaCategory.Form), MetaCategory.Form);
		String formEntityId = formMeta.getEntityId();
		MainEntityType srcbillMainType = (MainEntityType) EntityMetadataCache.getDataEntityTypeById(formEntityId);
		// Entry names, combo items and decimal settings depend only on the task entity, so they
		// are computed once for all data models.
		List<String> entryTagList = getEntryTagList(srcbillMainType);
		Map<String, List<ValueMapItem>> comboItemsMap = getComboItemsMap(srcbillMainType);

		Map<String, DecimalPropModel> decimalPropMap = getDecimalPropMap(formMeta, srcbillMainType);

		// Start and end time are cached from the applied filters before any model is built.
		cacheFilterTime(filterArg, mGanttSourceObj);

		// These maps come from afterCreateNewData and turn each data model id into its control and
		// panel keys.
		Map<String, String> modelTypeToCtrlMap = GanttCacheUtils.getCacheBigObject(this.getView().getPageId(),
				"modelTypeToCtrlMap");
		Map<String, String> modelTypeToFlexMap = GanttCacheUtils.getCacheBigObject(this.getView().getPageId(),
				"modelTypeToFlexMap");
		// Each selected data model gets its own context, model, cache entries and control, in
		// selection order.
		for (String dataModelType : dataModelTypeList) {
			// 上下文构造
			GanttBuildContext ganttBuildContext = buildContext(filterArg, dataModelType, metaKey, mGanttSourceObj,
					mJobViewSchemObj);
			ganttBuildContext.setMianDataModelType(mainDataModelType);
			ganttBuildContext.setEntryTagList(entryTagList);
			ganttBuildContext.setComboItemsMap(comboItemsMap);
			ganttBuildContext.setDecimalPropMap(decimalPropMap);
			ganttBuildContext.setVersionType(versionType);

			// The pre-build settings must be on the context before the builder packages the model.
			this.setPreModel(ganttBuildContext);

			// The to-do flag for this data model is reset to false before every build.
			GanttCacheUtils.cacheWithDataModel(this.getPageCache(), dataModelType, "toDoShow",
					Boolean.FALSE.toString());
			// 缓存相关信息
			cacheEntityVersionMap(ganttBuildContext, taskEntityNumber);
			// 构建甘特图模型
			AbstractGanttModelBuild build = new GanttModelStandardBuild();

			GanttModelBuilder builder = new GanttModelBuilder(build);
			// The standard builder turns the context into the global model sent to the control.
			GanttGlobalModel model = builder.packaging(ganttBuildContext);

			// The number of rendered models is set on the scheme model before the context is
			// cached, so later readers of the cached context see it.
			ganttBuildContext.getmGanttViewSchemModel().setGanttNums(dataModelTypeList.size());
			// 应用页面显示设置
			GanttUtils.setShowSet(model, this.getView());
			// Row data is post-processed for the front end; a model without "dataList" processes
			// an empty list.
			GanttDealDataUtils.dealDataForFornt((List) model.getPageData().getOrDefault("dataList",
					new ArrayList<>()));

			// 缓存分录标识信息
			GanttBuildAfterModel afterModel = ganttBuildContext.getAfterModel();
			// The entry tag is known only after building, so it is cached from the after-model for
			// commands.
			GanttCacheUtils.cacheWithDataModel(this.getPageCache(), dataModelType, "entryTag",
					afterModel.getEntryTag());

			// Context, model and scheme are cached per data model so later commands can rebuild or
			// adjust one view without repeating this method.
			GanttCacheUtils.cacheBigObjectWithDataModel(this.getView().getPageCache(), dataModelType,
					"ganttBuildContext", ganttBuildContext);

			GanttCacheUtils.cacheBigObjectWithDataModel(this.getView().getPageCache(), dataModelType, "model", model);

			GanttCacheUtils.cacheBigObjectWithDataModel(this.getView().getPageCache(), dataModelType, "viewSchem",
					model.getViewSchem());

			// A data model without a mapped control key would give a null control here; the
			// mapping covers every configured entity.
			String ganttCtl = modelTypeToCtrlMap.get(dataModelType);
			String flexTag = modelTypeToFlexMap.get(dataModelType);
			CustomControl custCtl = this.getView().getControl(ganttCtl);
			// The model is sent as a JSON object and its panel shown, undoing the hiding done in
			// afterCreateNewData.
			JSONObject result = (JSONObject) JSONObject.toJSON(model);
			custCtl.setData(result);
			this.getView().setVisible(true, flexTag);
		}
		// 隐藏其他的数据模型对应的任务视图
		String listFormId = ((ListView) this.getView()).getFormShowParameter().getFormConfig().getListFormId();
		// Only the multi-view template clears and hides controls of data models that were not
		// selected this time.
		if (StringUtils.equals(listFormId, GANTT_MULTI_TEMPLATE)) {
			for (Map.Entry<String, String> entry : modelTypeToCtrlMap.entrySet()) {
				if (!dataModelTypeList.contains(entry.getKey())) {
					CustomControl custCtl = this.getView().getControl(entry.getValue());
					custCtl.setData(null);
					this.getView().setVisible(false, modelTypeToFlexMap.get(entry.getKey()));
				}
			}
		}

		// Page-level entries are written after every model is built, recording the data source,
		// main data model, task entity number and shared metadata for commands.
		GanttCacheUtils.cache(this.getPageCache(), "dataSourceId", mGanttSourceObj.get("id").toString());
		GanttCacheUtils.cache(this.getPageCache(), "viewSchemEntity", mainDataModelType);
		GanttCacheUtils.cache(this.getPageCache(), "taskEntityIds",
				taskEntityNumber);
		GanttCacheUtils.cacheBigObject(this.getView().getPageId(), "entryTagList", entryTagList);
		GanttCacheUtils.cacheBigObject(this.getView().getPageId(), "comboItemsMap", comboItemsMap);
		GanttCacheUtils.cacheBigObject(this.getView().getPageId(), "viewSchemObj", mJobViewSchemObj);
		GanttCacheUtils.cacheBigObject(this.getView().getPageId(), "dataModelTypeList", dataModelTypeList);
	}

	/**
	 * Returns the single entry when exactly one data model is given; for zero or several it
	 * returns the first configured entity's id as a string.
	 */
	private String getMainDataModelType(DynamicObject mGanttSourceObj, List<String> ganttEntityList) {
		// A single selection is trusted as main even if it is not the first configured entity.
		if (ganttEntityList.size() == 1) {
			return ganttEntityList.get(0);
		}
		DynamicObjectCollection dynamicObjectCollection = mGanttSourceObj.getDynamicObjectCollection("entityselect");
		long ganttEntityId = dynamicObjectCollection.get(0).getLong("id");
		return Long.toString(ganttEntityId);
	}

	/**
	 * 更新timeFilterField的过滤值
	 * 
	 * @param gtfilters
	 * @param gtFilterMap
	 */
	private void changeTimeFilterValue(List<GanttQFilter> gtfilters, Map<String, GanttQFilter> gtFilterMap) {
		// Only the field cached by fillFilterColumn is rewritten; with none cached the map is left
		// unchanged.
		String timeFilterField = GanttCacheUtils.getCache(this.getPageCache(), "timeFilterField");
		if (StringUtils.isNotBlank(timeFilterField)) {
			// Holds the start bound and end bound as formatted strings.
			List<String> timeList = new ArrayList<>(2);
			// 起始时间放在首位，截止时间放在第二位
			for (GanttQFilter gtfilter : gtfilters) {
				if (timeFilterField.equals(gtfilter.getProperty())) {
					// A ">=" bound is inserted at index 0, so the start comes first even if its
					// filter appears after the end filter; with start S and end E the list is S,
					// E.
					if (gtfilter.getCp().equals(">=")) {
						timeList.add(0, DateFormatUtils.format((Date) gtfilter.getValue(), "yyyy-MM-dd HH:mm:ss"));
					} else {
						// The end bound is appended, so it stays after a start bound in either order.
						timeList.add(DateFormatUtils.format((Date) gtfilter.getValue(), "yyyy-MM-dd HH:mm:ss"));
					}
				}
			}
			// The replacement keeps the original filter's property and operator but carries the
			// list of formatted bounds as its value.
			GanttQFilter ganttQFilter = gtFilterMap.get(timeFilterField);
			if (Objects.nonNull(ganttQFilter)) {
				GanttQFilter timeQFilter = new GanttQFilter(ganttQFilter.getProperty(), ganttQFilter.getCp(),
						timeList);
				gtFilterMap.put(timeFilterField, timeQFilter);
			}
		}
	}

	/**
	 * 上下文构造
	 * 
	 * @param filterArg
	 * @param dataModelType
	 * @param metaKey
	 * @param mGanttSourceObj
	 * @param mJobViewSchemObj
	 * @return
	 */
	private GanttBuildContext buildContext(GanttFilterArg filterArg, String dataModelType, String metaKey,
			DynamicObject mGanttSourceObj, DynamicObject mJobViewSchemObj) {
		// 上下文构造
		GanttBuildContext ganttBuildContext = new GanttBuildContext();
		// Builds the per-model context from the view's settings, a new request id, the filter
		// argument, data source, scheme and the entity row for this data model.
		ListView view = (ListView) this.getView();
		boolean showRisk = GanttUserConfigUtils.getShowRisk(view);
		ganttBuildContext.setShowRisk(showRisk);
		boolean showIndex = GanttUserConfigUtils.getShowIndex(view);
		ganttBuildContext.setShowIndex(showIndex);
		// The request id is the most significant half of a random UUID followed by "&", cached per
		// data model so commands can tell which build a response belongs to.
		String requestId = UUID.randomUUID().getMostSignificantBits() + "&";
		ganttBuildContext.setRequestId(requestId);
		GanttCacheUtils.cacheWithDataModel(this.getPageCache(), dataModelType, "requestId", requestId);
		String entityId = ((ListView) this.getView()).getListModel().getEntityId();
		ganttBuildContext.setBillFormId(metaKey);
		ganttBuildContext.setEntityId(entityId);
		ganttBuildContext.setFilterArg(filterArg);
		ganttBuildContext.setmGanttSourceObj(mGanttSourceObj);
		ganttBuildContext.setmJobViewSchemObj(mJobViewSchemObj);

		// Scheme view parameters are derived from the context and the chosen scheme.
		GanttViewSchemModel schemViewPara = GanttUtils.getSchemViewPara(ganttBuildContext, mJobViewSchemObj);
		// When the scheme disables summaries the toggle is hidden; otherwise it is shown and the
		// page's current "summaryshow" value replaces the scheme's setting.
		if (!schemViewPara.getSummaryShow()) {
			this.getView().setVisible(Boolean.FALSE, "summaryshow");
		} else {
			this.getView().setVisible(Boolean.TRUE, "summaryshow");
			schemViewPara.setSummaryShow((Boolean) this.getModel().getValue("summaryshow"));
		}
		GanttPageShowModel pageShowSet = GanttUserConfigUtils.getPageShowSet((ListView) this.getView());
		// Values from the user's page show set and the scheme parameters are combined here before
		// the scheme model is attached.
		GanttDataUtils.copyProperties(schemViewPara, pageShowSet);
		ganttBuildContext.setSchemModel(schemViewPara);
		ganttBuildContext.setDataModelType(dataModelType);

		// The entity row for this data model is looked up by its id string.
		DynamicObject dataModelEntity = GanttUtils.getDataModelEntity(mGanttSourceObj, dataModelType);
		ganttBuildContext.setDataModelEntity(dataModelEntity);
		ganttBuildContext.setPageId(this.getView().getPageId());
		return ganttBuildContext;
	}

	/**
	 * 构造小数字段精度信息
	 * 
	 * @param formMeta
	 * @param srcbillMainType
	 * @return
	 */
	private Map<String, DecimalPropModel> getDecimalPropMap(FormMetadata formMeta, MainEntityType srcbillMainType) {
		// Pairs each decimal property's scale with its layout's hide-trailing-zeros flag, keyed by
		// property name.
		Map<String, Boolean> noDisplayScaleZeroMap = new HashMap<>(16);
		Map<String, DecimalPropModel> decimalPropMap = new HashMap<>(16);
		DataEntityPropertyCollection properties = srcbillMainType.getProperties();
		// Layout items are scanned first to collect the flag for every field control by key.
		for (ControlAp<?> item : formMeta.getItems()) {
			if (item instanceof FieldAp) {
				FieldAp fieldAp = (FieldAp) item;
				String key = fieldAp.getKey();
				boolean noDisplayScaleZero = fieldAp.isNoDisplayScaleZero();
				noDisplayScaleZeroMap.put(key, noDisplayScaleZero);
			}
		}
		for (IDataEntityProperty property : properties) {
			if (property instanceof DecimalProp) {
				DecimalProp decimalProp = (DecimalProp) property;
				String name = decimalProp.getName();
				int scale = decimalProp.getScale();
				// Each decimal property needs a layout field with the same key, since the stored
				// Boolean is unboxed and a missing entry would be null.
				boolean noDisplayScaleZero = noDisplayScaleZeroMap.get(name);
				DecimalPropModel decimalPropModel = new DecimalPropModel(scale, noDisplayScaleZero);
				decimalPropMap.put(name, decimalPropModel);
			}
		}
		return decimalPropMap;
	}

	/**
	 * 构造comboItemsMap
	 * 
	 * @param srcbillMainType
	 * @return
	 */
	private Map<String, List<ValueMapItem>> getComboItemsMap(MainEntityType srcbillMainType) {
		// Collects the option list of every combo and bill status property on the task entity,
		// keyed by property name.
		Map<String, List<ValueMapItem>> comboItemsMap = new HashMap<>(16);
		DataEntityPropertyCollection properties = srcbillMainType.getProperties();
		for (IDataEntityProperty property : properties) {
			// Bill status properties are included and read through the combo property type.
			if (property instanceof BillStatusProp || property instanceof ComboProp) {
				List<ValueMapItem> comboItems = ((ComboProp) property).getComboItems();
				String name = property.getName();
				comboItemsMap.put(name, comboItems);
			}
		}
		return comboItemsMap;
	}

	/**
	 * 构建entryTagList
	 * 
	 * @param srcbillMainType
	 * @return
	 */
	private List<String> getEntryTagList(MainEntityType srcbillMainType) {
		// Returns the keys of every entity in the task entity type that is an entry, which
		// commands use to tell entry data from header data.
		Map<String, EntityType> allEntities = srcbillMainType.getAllEntities();
		List<String> entryTagList = new ArrayList<>(allEntities.size());
		for (Map.Entry<String, EntityType> typeEntry : allEntities.entrySet()) {
			if (typeEntry.getValue() instanceof EntryType) {
				entryTagList.add(typeEntry.getKey());
			}
		}
		return entryTagList;
	}

	/**
	 * 获取过滤后的版本信息
	 * 
	 * @param mainDataModelType
	 * @param filterMap
	 * @param mGanttSourceObj
	 * @return
	 */
	private DynamicObject getFilterVersionType(String mainDataModelType, Map<String, GanttQFilter> filterMap,
			DynamicObject mGanttSourceObj) {
		// The old version type is removed first, so a filter without a version leaves no stale
		// entry for commands.
		GanttCacheUtils.removeCacheBigObject(this.getView().getPageId(), "versionTypeObj");
		String taskEntityNumber = GanttUtils.getTaskEntityNumber(mGanttSourceObj);
		DynamicObject version;
		GanttQFilter versionQFilter = null;
		DynamicObjectCollection entitySelectColl = mGanttSourceObj.getDynamicObjectCollection("entityselect");
		// Only the entity row of the main data model is inspected; the loop ends after that row.
		for (DynamicObject entitySelect : entitySelectColl) {
			long ganttEntityId = entitySelect.getLong("id");
			if (!StringUtils.equals(mainDataModelType, Long.toString(ganttEntityId))) {
				continue;
			}
			DynamicObjectCollection entityConditionColl = entitySelect.getDynamicObjectCollection("entitycondition");
			// The version field comes from the condition whose entity is the task entity; if
			// several match, the last one wins.
			for (DynamicObject entityCondition : entityConditionColl) {
				String centityNumber = entityCondition.getString("centity.number");
				String versionFiled = entityCondition.getString("versionfiled");
				if (StringUtils.equals(taskEntityNumber, centityNumber)) {
					// The applied filter is looked up as the version field plus ".id".
					versionQFilter = filterMap.get(versionFiled.concat(".id"));
				}
			}
			break;
		}
		if (versionQFilter != null) {
			Object value = versionQFilter.getValue();
			QFilter qFilter = new QFilter("id", "=", value);
			// Only the version's type reference is read; a missing version means it was deleted
			// after the filter was saved.
			version = QueryServiceHelper.queryOne("mpdm_gantt_version",
					"versiontype", qFilter.toArray());
			if (Objects.isNull(version)) {
				throw new KDBizException(ResManager.loadKDString("当前版本已删除，无法查看。",
						"GanttFormTplPlugin_10", "bd-mpdm-gantt", new Object[0]));
			}
			// The full version type is loaded by the id taken from the version row.
			DynamicObject versionType = BusinessDataServiceHelper.loadSingle(version.getLong("versiontype"),
					"mpdm_gantt_versiontype");
			GanttCacheUtils.cacheBigObject(this.getView().getPageId(), "versionTypeObj", versionType);
			// The selected version id is cached as a string alongside the version type.
			GanttCacheUtils.cache(this.getView().getPageCache(), "versionid", value.toString());
			return versionType;
		}
		return null;
	}

	/**
	 * cacheEntityVersionMap
	 * 
	 * @param ganttBuildContext
	 * @param taskEntityNumber
	 */
	private void cacheEntityVersionMap(GanttBuildContext ganttBuildContext, String taskEntityNumber) {
		// For this data model's entity row, maps each condition entity to its version field and
		// caches the map, clearing older per-entity entries first.
		DynamicObject mGanttSourceObj = ganttBuildContext.getmGanttSourceObj();
		String dataModelType = ganttBuildContext.getDataModelType();
		DynamicObjectCollection entitySelectColl = mGanttSourceObj.getDynamicObjectCollection("entityselect");
		Map<String, String> entityVersionMap = new HashMap<>(16);
		// Rows for other data models are skipped; the loop ends after the matching row.
		for (DynamicObject entitySelect : entitySelectColl) {
			Long ganttEntityId = entitySelect.getLong("id");
			if (!StringUtils.equals(dataModelType, Long.toString(ganttEntityId))) {
				continue;
			}
			DynamicObjectCollection entityConditionColl = entitySelect.getDynamicObjectCollection("entitycondition");
			for (DynamicObject entityCondition : entityConditionColl) {
				String centityNumber = entityCondition.getString("centity.number");
				String versionFiled = entityCondition.getString("versionfiled");
				// Only conditions with both an entity and a version field enter the map.
				if (StringUtils.isNotBlank(centityNumber) && StringUtils.isNotBlank(versionFiled)) {
					entityVersionMap.put(centityNumber, versionFiled);
				}
				// The task entity's version field is cached separately, even when it is blank.
				if (StringUtils.equals(taskEntityNumber, centityNumber)) {
					GanttCacheUtils.cacheBigObjectWithDataModel(this.getView().getPageCache(), dataModelType,
							"taskEntityVersionField", versionFiled);
				}
			}
			break;
		}

		if (Objects.nonNull(entityVersionMap)) {
			// Any per-entity entry cached under an entity number for this data model is removed,
			// so commands rebuild it for the current filter.
			for (Map.Entry<String, String> entry : entityVersionMap.entrySet()) {
				GanttCacheUtils.removeBigObjectWithDataModel(this.getView().getPageCache(), dataModelType,
						entry.getKey());
			}
		}

		GanttCacheUtils.cacheBigObjectWithDataModel(this.getView().getPageCache(), dataModelType, "entityVersionMap",
				entityVersionMap);
		// The "haveTaskEntity" entry is cleared so it is recomputed for this build.
		GanttCacheUtils.removeBigObjectWithDataModel(this.getView().getPageCache(), dataModelType, "haveTaskEntity");
	}

	/**
	 * 设置构建前模型信息
	 * 
	 * @param ganttBuildContext
	 */
	private void setPreModel(GanttBuildContext ganttBuildContext) {
		// Fills the pre-build model from the scheme settings and the page settings cached by
		// updatePageData.
		GanttViewSchemModel schemViewPara = ganttBuildContext.getSchemModel();
		GanttBuildPreModel preModel = new GanttBuildPreModel();
		preModel.setRequestId(ganttBuildContext.getRequestId());
		preModel.setPageId(this.getView().getPageId());
		GanttPageShowModel pageShowModel = GanttCacheUtils.getCacheBigObject(this.getView().getPageId(), "pageShowSet");
		// The scale is passed as its decimal string, for example "1.5".
		preModel.setScale(pageShowModel.getCellScale().toString());
		preModel.setCellUnitType(pageShowModel.getCellUnitType());
		preModel.setToDoShow(schemViewPara.getTodoShow());
		// The empty-bar mode is derived from the scheme settings.
		preModel.setEmptyBarCrossModel(GanttDealDataUtils.getEmptyCrossModel(schemViewPara));
		ganttBuildContext.setPreModel(preModel);
	}

	/**
	 * 必录过滤未查询到数据;清空必录数据
	 * 
	 * @param gtFilterMap
	 * @return
	 */
	private boolean mustFilterLacksInput(Map<String, GanttQFilter> gtFilterMap) {
		// Returns true and blanks the main control when a required filter has no usable value;
		// returns false when nothing is required or all required fields have values.
		Map<String, String> mustInputFieldMap = GanttCacheUtils.getCacheBigObject(this.getView().getPageId(),
				"mustInputFieldMap");
		// An empty or missing map means no column is required.
		if (Objects.isNull(mustInputFieldMap) || mustInputFieldMap.size() == 0) {
			return false;
		}
		List<String> errorFields = new ArrayList<>();
		for (String key : gtFilterMap.keySet()) {
			// A key still carrying ".name" for a required field counts as a lookup that found no
			// data; "project.name" is checked as "project".
			if (key.contains(".name")) {
				String fieldId = key.replace(".name", "");
				if (mustInputFieldMap.containsKey(fieldId)) {
					errorFields.add(mustInputFieldMap.get(fieldId));
				}
			}
		}

		if (!CollectionUtils.isEmpty(errorFields)) {
			this.getView().showErrorNotification(String.format(
					ResManager.loadKDString("未查询到必录过滤条件 %s 对应数据。", "GanttFormTplPlugin_7",
							"bd-mpdm-gantt", new Object[0]),
					String.join(",", errorFields)));
			// Only the first control, "ganttctl", is cleared with an empty model here.
			CustomControl custCtl = this.getView().getControl("ganttctl");
			JSONObject result = (JSONObject) JSONObject.toJSON(new GanttGlobalModel());
			custCtl.setData(result);
			return true;
		}

		// Every field that has a value is removed from the map, which the cache hands out as a copy;
		// the fields still left afterwards are the required ones with no value.
		for (String key : gtFilterMap.keySet()) {
			// "project.id" removes "project"; required fields project and customer with only a
			// project filter leave customer, whose caption is reported.
			mustInputFieldMap.remove(key.replace(".id", ""));
		}
		// 必录字段过滤未选择
		if (mustInputFieldMap.size() > 0) {
			Collection<String> values = mustInputFieldMap.values();
			String captions = String.join(",", values);
			this.getView().showErrorNotification(String.format(
					ResManager.loadKDString("请设置必录过滤条件 %s 的值。", "GanttFormTplPlugin_6",
							"bd-mpdm-gantt", new Object[0]),
					captions));
			CustomControl custCtl = this.getView().getControl("ganttctl");
			JSONObject result = (JSONObject) JSONObject.toJSON(new GanttGlobalModel());
			custCtl.setData(result);
			return true;
		}
		// Reached only when every required field has a value.
		return false;
	}

	/**
	 * 获取时间相关范围
	 * 
	 * @param filterArg
	 * @param mGanttSourceObj
	 */
	private void cacheFilterTime(GanttFilterArg filterArg, DynamicObject mGanttSourceObj) {
		// Caches the bounds of the time field from the applied filters as epoch milliseconds.
		CommonDateFilterColumn column = GanttUtils.defaultStandardTimeFilterColumn(mGanttSourceObj);
		List<GanttQFilter> ganttQFilters = filterArg.getSeachFilters();
		// Both bounds are reset first so values from an earlier filter do not remain when the new
		// filter has none.
		GanttCacheUtils.cache(this.getPageCache(), "filterStartTime", null);
		GanttCacheUtils.cache(this.getPageCache(), "filterEndTime", null);
		if (column != null) {
			// Without a time column on the data source, both bounds stay null.
			for (GanttQFilter filter : ganttQFilters) {
				if (filter.getProperty().equals(column.getFieldName())) {
					long tmpTime = ((Date) filter.getValue()).getTime();
					String cp = filter.getCp();
					// ">=" sets the start and "<" sets the end; any other operator on the time
					// field is ignored.
					if (cp.equals(">=")) {
						GanttCacheUtils.cache(this.getPageCache(), "filterStartTime", Long.toString(tmpTime));
					}

					if (cp.equals("<")) {
						GanttCacheUtils.cache(this.getPageCache(), "filterEndTime", Long.toString(tmpTime));
					}
				}
			}
		}
	}

	/**
	 * 调用处理甘特图命令
	 * 
	 * @param event
	 */
	@Override
	public void confirmCallBack(MessageBoxClosedEvent event) {
		// Confirmation dialogs are resolved with the callback id as the event name.
		super.confirmCallBack(event);
		ListShowParameter formShowParameter = (ListShowParameter) this.getView().getFormShowParameter();
		String billFormId = formShowParameter.getBillFormId();
		String className = GanttEventSingleton.getSingleInstance().getEventCommand(event.getCallBackId(), billFormId);
		if (StringUtils.isNotBlank(className)) {
			// A shared singleton instance is used, as in closedCallBack.
			Object classInstance = TypesContainer.getOrRegisterSingletonInstance(className);
			if (classInstance instanceof IGanttCommandConfirmCallBack) {
				// A registered confirm handler runs only when the user chose Yes; other answers do
				// nothing.
				if (event.getResult() == MessageBoxResult.Yes) {
					IGanttCommandConfirmCallBack command = (IGanttCommandConfirmCallBack) classInstance;
					command.confirmCallBack(event);
				}
			} else {
				// Registered classes that are not confirm handlers, and unregistered ids, fall
				// back to the cached form confirm below.
				openDetailConfirm(event);
			}
		} else {
			openDetailConfirm(event);
		}
	}

	/**
	 * 确认后打开缓存的表单，否则清除缓存
	 * 
	 * @param event
	 */
	private void openDetailConfirm(MessageBoxClosedEvent event) {
		// Only a Yes on "showFormConfirmCallBack" opens the form parameters cached as "showForm".
		if (event.getResult() == MessageBoxResult.Yes && "showFormConfirmCallBack".equals(event.getCallBackId())) {
			// 打开页面
			FormShowParameter showParameter = GanttCacheUtils.getCacheBigObject(this.getView().getPageId(),
					"showForm");
			// A confirmed request whose parameters are missing from the cache throws instead of
			// opening nothing.
			if (!Objects.nonNull(showParameter)) {
				throw new KDBizException(ResManager.loadKDString("打开页面参数获取失败。",
						"GanttFormTplPlugin_11", "bd-mpdm-gantt", new Object[0]));
			}
			this.getView().showForm(showParameter);
		} else {
			// Any other answer or callback id removes the cached parameters so a declined request
			// cannot be opened later.
			GanttCacheUtils.removeCacheBigObject(this.getView().getPageId(), "showForm");
		}
	}

}
