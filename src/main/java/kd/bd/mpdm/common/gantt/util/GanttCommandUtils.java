/*
 * Utility commands behind a Gantt chart page. They read entity numbers and names, relabel toolbar
 * controls, rebuild cached chart data and push it to the controls when the time unit or scale
 * changes, check bar drags, open bill forms under an edit lock, and turn data-source color and
 * icon conditions into id maps. State is shared through the page cache: changeScaleOrUnit reads
 * the pageShowSet entry and, for each data model type, the model, ganttBuildContext, row and task
 * lists, then writes them back. The drag checks run the area rule first and then the time range
 * from the cached filterStartTime and filterEndTime; a failure shows a tip and clears the ganttctl
 * control. resolutionGanttSourceToRule fills the build context's color, icon and picture maps from
 * queries against the task entity.
 */
package kd.bd.mpdm.common.gantt.util;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.stream.Collectors;

import kd.bd.mpdm.common.enums.DateValueEnum;
import kd.bd.mpdm.common.gantt.enums.GanttAreaTypeEnum;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttBuildContext;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttBuildPreModel;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttCommandContext;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttGlobalModel;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttPageShowModel;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttRowDataModel;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttTaskModel;
import kd.bd.mpdm.common.gantt.ganttmodel.build.impl.GanttModelSummaryViewDataBuild;
import kd.bd.mpdm.common.utils.MMCCommonThreadPoolUtil;
import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.bill.BillShowParameter;
import kd.bos.bill.OperationStatus;
import kd.bos.context.OperationContext;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.IDataEntityType;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.BasedataEntityType;
import kd.bos.entity.BillEntityType;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.filter.FilterBuilder;
import kd.bos.entity.filter.FilterCondition;
import kd.bos.entity.filter.FilterScheme;
import kd.bos.exception.KDBizException;
import kd.bos.ext.form.control.CustomControl;
import kd.bos.filter.FilterModel;
import kd.bos.form.CloseCallBack;
import kd.bos.form.ConfirmCallBackListener;
import kd.bos.form.ConfirmTypes;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.form.IPageCache;
import kd.bos.form.MessageBoxLink;
import kd.bos.form.MessageBoxOptions;
import kd.bos.form.ShowType;
import kd.bos.form.operate.MutexHelper;
import kd.bos.lang.Lang;
import kd.bos.list.ListShowParameter;
import kd.bos.list.query.SchemeQuery;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.mvc.list.ListView;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.util.CollectionUtils;
import kd.bos.servicehelper.MetadataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.unifiedthreadpool.api.ThreadExecutorService;

public class GanttCommandUtils {
    /**
     * Form ids that createFormShowParamter treats specially: task and WBS forms get a close
     * callback, and task records are checked for a milestone schedule type.
     */
    private static String TASK_ENTITY = "pmts_task";
    private static String WBS_ENTITY = "pmts_wbs";
    /**
     * Field read from the task entity to decide whether a task opens as the pmts_milestone form.
     */
    private static String SCHEDULETYPE = "scheduletype";
    //任务数据id
    public static final String ID="id";
    //WBSid
    public static final String WBS="wbs";
    /**
     * Shared pool, built once when the class loads, on which showBillForm runs its form opening so
     * the caller can wait with a timeout.
     */
    private static final ThreadExecutorService executorService =getExecutorService();
    private static Log logger= LogFactory.getLog(GanttCommandUtils.class);
 
    private static ThreadExecutorService getExecutorService() {
        return MMCCommonThreadPoolUtil.getThreadExecutorService();
    }

    @Deprecated
    /**
     * 任务顺序处理
     * @param commandContext
     * @param taskModel
     * @param modifyTaskData
     */
    public static void updateTaskOrder(GanttCommandContext commandContext, GanttTaskModel taskModel, Map<String, Object> modifyTaskData)
    {

    }
    
    /**
     * 获取单据编号
     * @param dynObj
     * @return
     */
    public static String getBillNo(DynamicObject dynObj)
    {
            // A base data type yields its number and a bill type yields its bill number; any other
            // entity type leaves the result null.
            IDataEntityType entitytype = dynObj.getDataEntityType();
            String number =null;
            if ((entitytype instanceof BasedataEntityType)) {
                //工作中心特殊处理
                boolean isWorkCenter="mpdm_workcenter_info".equals(entitytype.getName());
                // The work center entity keeps its code on the master record, so the number is
                // read through masterid rather than from the row itself.
                if (isWorkCenter)
                {
                    number = dynObj.getString("masterid.number");
                }
                else
                {
                    number = dynObj.getString("number");
                }
            }
            else if ((entitytype instanceof BillEntityType))
            {
                number = dynObj.getString("billno");
            }
            return number;
    }
 
    /**
     * 获取名称
     * @param dynObj
     * @return
     */
    public static String getBillName(DynamicObject dynObj)
    {
        IDataEntityType entitytype = dynObj.getDataEntityType();
        String name =null;
        // Same type dispatch as getBillNo; for the work center entity the name also comes from the
        // master record through masterid.
        if ((entitytype instanceof BasedataEntityType)) {
            //工作中心特殊处理
            boolean isWorkCenter="mpdm_workcenter_info".equals(entitytype.getName());
            if (isWorkCenter)
            {
                name = dynObj.getString("masterid.name");
            }
            else
            {
                name = dynObj.getString("name");
            }
        }
        else if ((entitytype instanceof BillEntityType))
        {
            name = dynObj.getString("billno");
        }
        return name;
    }
    
    /**
     * 获取查询字段
     * @param taskUpEntityNumber
     * @return
     */
    public static String getQueryField(String taskUpEntityNumber)
    {
        // Builds a select list whose code column is always aliased as number, so callers read one
        // column name whatever the entity type; e.g. a plain base data entity gives "id, number
        // number".
        IDataEntityType type = MetadataServiceHelper.getDataEntityType(taskUpEntityNumber);
        String queryField ="id, ";
        if ((type instanceof BasedataEntityType)) {
            //工作中心特殊处理
            boolean isWorkCenter="mpdm_workcenter_info".equals(type.getName());
            // The work center query also selects profitworkcenter next to the master number.
            if (isWorkCenter)
            {
                queryField = queryField + "masterid.number number, profitworkcenter" ;
            }
            else
            {
                queryField = queryField + "number number" ;
            }
        }
        else if ((type instanceof BillEntityType))
        {
            queryField = queryField + "billno number" ;
        }
        return queryField;
    }
    
    /**
     * 更新条显示比例
     * @param view
     * @param scale
     */
    public static void updataShowScale(IFormView view,int scale)
    {
        // Sets the bar_show control's text to the localized show label followed by the scale in
        // full-width parentheses; e.g. scale 50 ends the label with "（50%）".
        Map<String, Object> fieldMap = new HashMap<>();
        Map<String, Object> text = new HashMap<>();
        //根据语言加载相应资源
        String langTag = Lang.get().getLocale().toString();
        text.put(langTag, ResManager.loadKDString("显示","GanttCommandUtils_0","bd-mpdm-gantt", new Object[0]).concat("（").concat(Integer.toString(scale)).concat("%）"));
        fieldMap.put("text", text);
        view.updateControlMetadata("bar_show", fieldMap);
    }

    /**
     * 更新时间标尺
     * @param view
     * @param timeScaleStr
     */
    public static void updataTimeScale(IFormView view,String timeScaleStr)
    {
        // Same relabel pattern as updataShowScale, applied to the timerule control with the text
        // from getTimeScaleStr.
        Map<String, Object> fieldMap = new HashMap<>(1);
        Map<String, Object> text = new HashMap<>(1);
        //根据语言加载相应资源
        String langTag = Lang.get().getLocale().toString();
        text.put(langTag,getTimeScaleStr(timeScaleStr));
        fieldMap.put("text", text);
        view.updateControlMetadata("timerule", fieldMap);
    }

    /**
     * 获取时间标尺字符串
     * @param timeScaleStr
     * @return
     */
    private static String getTimeScaleStr(String timeScaleStr)
    {
        // The suffix is chosen by the control key: bar_dependhour, bar_dependday, bar_dependweek
        // or bar_dependmonth add hour, day, week or month; any other key, null included, returns
        // the base label alone.
        String timeScale = ResManager.loadKDString("时间标尺","GanttCommandUtils_7","bd-mpdm-gantt", new Object[0]);
        if (StringUtils.equals("bar_dependhour", timeScaleStr))
        {
            timeScale=timeScale.concat(ResManager.loadKDString("（时）","GanttCommandUtils_8","bd-mpdm-gantt", new Object[0]));
        }
        else if (StringUtils.equals("bar_dependday", timeScaleStr))
        {
            timeScale=timeScale.concat(ResManager.loadKDString("（天）","GanttCommandUtils_9","bd-mpdm-gantt", new Object[0]));
        }
        else if (StringUtils.equals("bar_dependweek", timeScaleStr))
        {
            timeScale=timeScale.concat(ResManager.loadKDString("（周）","GanttCommandUtils_10","bd-mpdm-gantt", new Object[0]));
        }
        else if (StringUtils.equals("bar_dependmonth", timeScaleStr))
        {
            timeScale=timeScale.concat(ResManager.loadKDString("（月）","GanttCommandUtils_11","bd-mpdm-gantt", new Object[0]));
        }
        return timeScale;
    }

 
    /**
     * 更换纲单位和比例
     * @param commandContext
     * @param cellUnitType
     * @param scale
     */
    public static void changeScaleOrUnit(GanttCommandContext commandContext,String cellUnitType,String scale) {
        // The page-level display settings are changed first, because each data model's view scheme
        // below copies its timeline row count and vertical mode from them.
        GanttPageShowModel pageShowModel = GanttCacheUtils.getCacheBigObject(commandContext.getView().getPageId(), "pageShowSet");
        //更改所有当前显示
        pageShowModel.setCellScale(new BigDecimal(scale));
        pageShowModel.setCellUnitType(cellUnitType);
        // The row count is reset to the configured timeline rows and then forced to 2 for every
        // unit other than day; e.g. switching to week shows two timeline rows even if more are
        // configured.
        pageShowModel.setTimelineShowRows(pageShowModel.getTimelineRows());
        if (!DateValueEnum.DAY.getName().equals(cellUnitType))
        {
            pageShowModel.setTimelineShowRows(2);
        }
        // Each data model type on the page has its own cached model and build context and its own
        // control, found through the type-to-control map.
        List<String> dataModelTypeList = GanttDataUtils.getDataModelTypeList(commandContext.getPageCache().getPageId());
        Map<String, String> modelTypeToCtrlMap = GanttDataUtils.getModelTypeToCtrlMap(commandContext.getPageCache().getPageId());

        IPageCache pageCache= commandContext.getView().getPageCache();
        for (String dataModelType : dataModelTypeList) {
            String ganttCtl= modelTypeToCtrlMap.get(dataModelType);
            GanttGlobalModel model=(GanttGlobalModel)GanttCacheUtils.getCacheBigObjectWithDataModel(pageCache,dataModelType,"model");
            model.getViewSchem().setCellUnitType(cellUnitType);
            model.getViewSchem().setCellScale(new BigDecimal(scale));
            model.getViewSchem().setTimelineShowRows(pageShowModel.getTimelineShowRows());
            model.getViewSchem().setIsVerticalMode(pageShowModel.getIsVerticalMode());
            GanttBuildContext ganttBuildContext =(GanttBuildContext) GanttCacheUtils.getCacheBigObjectWithDataModel(pageCache, dataModelType,"ganttBuildContext");
            GanttBuildPreModel preModel=ganttBuildContext.getPreModel();
            preModel.setCellUnitType(cellUnitType);
            // The pre-model carries the new unit and scale into dealData, which recomputes the row
            // and task data from these values.
            preModel.setScale(scale);
            //重新构造数据
            List<GanttRowDataModel> rowDatas=(List<GanttRowDataModel>) GanttCacheUtils.getCacheBigObjectWithDataModel(pageCache, dataModelType,"dataList") ;
            List<GanttTaskModel> taskDatas=(List<GanttTaskModel>) GanttCacheUtils.getCacheBigObjectWithDataModel(pageCache, dataModelType,"taskDataList") ;

            // Rebuilds the plan area from the cached lists; the returned map of row-number data is
            // merged into the page data next to the lists.
            Map<String, Object> ganttRowNumModelMap=GanttDealDataUtils.dealData(rowDatas,taskDatas,ganttBuildContext,GanttAreaTypeEnum.PLANAREA);
            //前端左侧处理
            GanttDealDataUtils.dealDataForFornt(rowDatas);

            model.getPageData().put("dataList",rowDatas);
            model.getPageData().put("taskDataList",taskDatas);
            model.getPageData().putAll(ganttRowNumModelMap);
            boolean toDoShow= preModel.getToDoShow();
            if (toDoShow)
            {
                List<GanttRowDataModel> rowDataModelList=(List<GanttRowDataModel>)GanttCacheUtils.getCacheBigObjectWithDataModel(pageCache,dataModelType,"toDoDataList");
                List<GanttTaskModel> taskModelList=(List<GanttTaskModel>)GanttCacheUtils.getCacheBigObjectWithDataModel(pageCache,dataModelType,"toDoTaskDataList");
                Map<String, Object> toDoMap=GanttDealDataUtils.dealData(rowDataModelList,taskModelList,ganttBuildContext,GanttAreaTypeEnum.TODOAREA);
                model.getTodo().put("dataList",rowDataModelList);
                model.getTodo().put("taskDataList",taskModelList);
                model.getTodo().putAll(toDoMap);
            }

            //汇总视图构建
            if (ganttBuildContext.getSchemModel().getSummaryShow())
            {
                GanttModelSummaryViewDataBuild build =new GanttModelSummaryViewDataBuild();
                build.buildSummaryData(ganttBuildContext);
                model.setSummary(build.getSummaryResult());
            }
            CustomControl custCtl=(CustomControl)commandContext.getView().getControl(ganttCtl);
            // The whole model is serialized to JSON and sent to this data model's control, so the
            // client redraws with the new unit and scale.
            custCtl.setData((JSONObject)JSONObject.toJSON(model));
            //重新更新数据
            GanttCacheUtils.cacheBigObjectWithDataModel(pageCache,dataModelType,"model",model);
            GanttCacheUtils.cacheBigObjectWithDataModel(pageCache,dataModelType,"ganttBuildContext",ganttBuildContext);

        }
        // The page settings are saved only after every data model has been rebuilt, and then
        // stored as the user's personal configuration.
        GanttCacheUtils.cacheBigObject(commandContext.getView().getPageId(), "pageShowSet",pageShowModel);
        //用户个性化修改
        GanttUserConfigUtils.setConfig((ListView) commandContext.getView(),pageShowModel);
    }
    
    /**
     * 拖动验证失败时清空甘特图数据
     * @param commandContext
     */
    public static void returnNullData(GanttCommandContext commandContext)
    {
        // Clearing the control's data is how the failed drag checks below cancel a drag on the
        // client.
        CustomControl ctrl=(CustomControl)commandContext.getView().getControl("ganttctl");
        ctrl.setData(null);
    }


    /**
     * 当前视图是否为任务类型的视图
     * @param commandContext
     * @return
     */
    @Deprecated
    public static boolean isTaskView(GanttCommandContext commandContext)
    {
        // The cached current view entity is compared with the ids, as strings, of the entityselect
        // rows whose gantttype is "B".
        String currentEntity=GanttCacheUtils.getCache(commandContext.getPageCache(), "viewSchemEntity");
        DynamicObject mGanttSourceObj = GanttCacheUtils.getCacheBigObject(commandContext.getPageCache().getPageId(), "datasource");
        DynamicObjectCollection entitySelects = mGanttSourceObj.getDynamicObjectCollection("entityselect");
        //为任务的类型构建
        List<DynamicObject> taskEntitySelects =entitySelects.stream().filter(x -> "B".equals(x.getString("gantttype"))).collect(Collectors.toList());
        if (!CollectionUtils.isEmpty(taskEntitySelects))
        {
            List<String> taskDataModelList= taskEntitySelects.stream().map(x->Long.toString(x.getLong("id"))).collect(Collectors.toList());
            if (taskDataModelList.contains(currentEntity))
            {
                return true;
            }
        }
        return false;
    }
    
    /**
     * 获取计划数据第一级的资源对象ID
     * @param planDataList
     * @param taskEntityIds
     * @return
     */
    public static String getFirstResourceId(List<GanttRowDataModel> planDataList,String  taskEntityIds,String objId )
    {

        //过滤其他层级树数据
        List<GanttRowDataModel> ganttRowDataModels= planDataList.stream().filter(x->objId.equals(x.getObjId())).collect(Collectors.toList());
       if (CollectionUtils.isEmpty(ganttRowDataModels))
       {
           return null;
       }
       GanttRowDataModel ganttRowDataModel=ganttRowDataModels.get(0);
       //找到资源为止
       if ( taskEntityIds.contains(ganttRowDataModel.getEntityFlag()))
       {
           return getFirstResourceId(planDataList, taskEntityIds,ganttRowDataModel.getParentObjId());
       }
       else
       {
           return ganttRowDataModel.getObjId();
       }
    }

    /**
     * 验证时间
     * @param commandContext
     * @param startTime
     * @param endTime
     */
    public static String verifyTime(GanttCommandContext commandContext, long startTime, long endTime) {
        String showMsg=null;
        // The bounds come from the page cache as epoch strings; if either is blank no range is
        // enforced and the drag passes.
        String filterStartTimeStr =  GanttCacheUtils.getCache(commandContext.getPageCache(),"filterStartTime");
        String filterEndTimeStr = GanttCacheUtils.getCache(commandContext.getPageCache(),"filterEndTime");
        if (StringUtils.isNotBlank(filterStartTimeStr)&& StringUtils.isNotBlank(filterEndTimeStr)) {
            long filterStartTime = Long.parseLong(filterStartTimeStr);
            long filterEndTime = Long.parseLong(filterEndTimeStr);
            // A bar is rejected only when it lies wholly outside the filter range; e.g. with range
            // 100..200, a bar 150..250 passes, while 200..300 fails because the end bound 200 is
            // not after the start 200.
            if (filterStartTime > endTime || filterEndTime <= startTime) {
                showMsg=ResManager.loadKDString("横道不可拖拽至时间范围外。","GanttCommandUtils_1","bd-mpdm-gantt", new Object[0]);
                commandContext.getView().showTipNotification(showMsg); 
                // A failure shows the tip, clears the chart data and returns the message text;
                // callers take a null return as success.
                returnNullData(commandContext);
                return showMsg;
            }
        }
        //验证成功
        return null;
    }

    /**
     * 根据id和实体打开页面
     * @param commandContext 命令上下文
     * @param objId 对象id
     * @param metaKey 实体
     */
    public static void showBillForm(GanttCommandContext commandContext, long objId, String metaKey) {
        // The form is opened on the shared pool with the current request and operation contexts
        // passed along, so the worker runs as the same user.
        Future<?> future = executorService.submit(() -> {
            FormShowParameter formShowParamter = createFormShowParamter(objId, metaKey);
            showBillForm(commandContext, formShowParamter);
            return null;
        },MMCCommonThreadPoolUtil.TaskTypeEnum.PMC_TASK.getTaskTypeName(), RequestContext.get(), OperationContext.get());

        try {
            // Waits at most 3 seconds; a timeout becomes a network timeout error, and any other
            // failure, including one thrown inside the task, becomes an error that includes its
            // message.
            future.get(3000, TimeUnit.MILLISECONDS);
        } catch (TimeoutException e) {
            throw new KDBizException(ResManager.loadKDString("网络超时，请刷新后重试。", "GanttCommandUtils_4", "bd-mpdm-gantt", new Object[0]));
        } catch (Exception e) {
            throw new KDBizException(String.format(ResManager.loadKDString("页面打开失败，请检查%s。", "GanttCommandUtils_5", "bd-mpdm-gantt", new Object[0]), e.getMessage()));
        }
    }

    public static FormShowParameter createFormShowParamter(long objId, String metaKey) {
        BillShowParameter showParameter = new BillShowParameter();
        // Opens in a new main tab with the record's primary key; the form id is set last because
        // it may be switched to the milestone form below.
        showParameter.getOpenStyle().setShowType(ShowType.MainNewTabPage);
        showParameter.setPkId(objId);
        if (metaKey.equals(TASK_ENTITY) || metaKey.equals(WBS_ENTITY)) {
            // Task and WBS forms register a close callback named "close" on the plugin class given
            // here.
            showParameter.setCloseCallBack(new CloseCallBack("kd.pmc.pmts.formplugin.gantt.GanttListPlugin", "close"));
            if (metaKey.equals(TASK_ENTITY)) {
                QFilter qFilter = new QFilter("id", "=", objId);
                // Reads only the schedule type of this task; when it equals "3" the record opens
                // in the pmts_milestone form instead of the task form.
                DynamicObject dynamicObject = QueryServiceHelper.queryOne(metaKey, SCHEDULETYPE, qFilter.toArray());
                if (dynamicObject.getString(SCHEDULETYPE).equals("3")) {
                    metaKey = "pmts_milestone";
                }
            }
        }

        showParameter.setFormId(metaKey);
        return showParameter;
    }
    /**
     * 根据页面显示参数打开页面
     * @param showParameter 页面参数
     */
    public static void showBillForm(GanttCommandContext commandContext, FormShowParameter showParameter) {
        StringBuilder errorMsg = new StringBuilder();
        String metaKey = showParameter.getFormId();
        // The cast assumes the parameter is a BillShowParameter, as createFormShowParamter builds;
        // another type throws ClassCastException.
        Object objId = ((BillShowParameter)showParameter).getPkId();
        // Tries to take the modify lock on this record; on failure the platform writes the reason
        // into errorMsg.
        boolean modify = MutexHelper.require(showParameter.getFormId(), objId, "modify", errorMsg);
        if (modify) {
            // The lock is taken only to test that no one else holds it and is released right away,
            // then the form opens in edit mode.
            MutexHelper.release(metaKey, "modify", String.valueOf(objId));
            showParameter.setStatus(OperationStatus.EDIT);
            commandContext.getView().showForm(showParameter);
        } else {

           // 单据编辑控制与其他人冲突，询问是否查看单据
             ConfirmCallBackListener confirmCallBackListener = new ConfirmCallBackListener("showFormConfirmCallBack", commandContext.getPlugin());
             Map<Integer, String> btnNameMaps = new HashMap<Integer, String>(1);
             btnNameMaps.put(6, ResManager.loadKDString("查看单据", "GanttCommandUtils_2", "bd-mpdm-gantt", new Object[0]));
             List<MessageBoxLink> links = new ArrayList<>(1);
             commandContext.getView().showConfirm(errorMsg.toString(), links, MessageBoxOptions.OKCancel, ConfirmTypes.Default,
            		 			confirmCallBackListener, btnNameMaps);
             // The parameter is switched to view mode and cached under showForm so the confirm
             // callback can open it read-only.
             showParameter.setStatus(OperationStatus.VIEW);
             GanttCacheUtils.cacheBigObject(commandContext.getView().getPageId(), "showForm", showParameter);
        }
    }

    /**
     * 根据id和实体打开页面，历史数据，不用考虑并发
     * @param commandContext 命令上下文
     * @param objId 对象id
     * @param metaKey 实体
     */
    public static void showBillFormHistory(GanttCommandContext commandContext, long objId, String metaKey) {
        BillShowParameter showParameter = new BillShowParameter();
        showParameter.getOpenStyle().setShowType(ShowType.MainNewTabPage);
        showParameter.setPkId(objId);
        // The page id is the current user id and the object id joined by an underscore; e.g. user
        // 10 opening object 42 gets page id "10_42".
        showParameter.setPageId( Long.toString(RequestContext.get().getCurrUserId()).concat("_").concat(Long.toString(objId)) );
        // As in createFormShowParamter, a task whose schedule type is "3" opens in the milestone
        // form; the WBS close callback is not set here.
        if(metaKey.equals(TASK_ENTITY)) {
            QFilter qFilter = new QFilter("id", "=", objId);
            DynamicObject dynamicObject = QueryServiceHelper.queryOne(metaKey, SCHEDULETYPE, qFilter.toArray());
            if (dynamicObject.getString(SCHEDULETYPE).equals("3")) {
                metaKey = "pmts_milestone";
            }
        }
        showParameter.setFormId(metaKey);
        //默认浏览状态
        showParameter.setStatus(OperationStatus.VIEW);
        //去除修改权限
    	showParameter.addCustPlugin("kd.bd.mpdm.formplugin.gantt.RemoveModifyPlugin");
        commandContext.getView().showForm(showParameter);
    }
    
    /**
     * 解析数据源的规则
     * @param context
     * @param mGanttSourceObj
     */
    public static void resolutionGanttSourceToRule(GanttBuildContext  context ,DynamicObject  mGanttSourceObj)
    {
        // A null highlight group flag leaves the context's existing value in place.
        String highGroupFlag = mGanttSourceObj.getString("highlightgroupflag");
        if (highGroupFlag != null) {
            context.setHighGroupFlag(highGroupFlag);
        }
        // When the data source defines an entry tag, ids are read from that entry rather than the
        // bill header, so the maps are keyed by entry row id.
        String entryTag= GanttDataUtils.getEntryTag(mGanttSourceObj);
        // 特征配色分组处理
        Map<String,String> idMapColor=new HashMap<>(16);
        DynamicObjectCollection featureColorGroups = mGanttSourceObj.getDynamicObjectCollection("colorentryentity");
        String taskEntityName=GanttUtils.getTaskEntityNumber(mGanttSourceObj);
        // Each color row holds a serialized filter condition; rows with a blank condition, or
        // whose condition builds no QFilter, are skipped.
        for (DynamicObject colorGroup : featureColorGroups) {
            String colorconditon = colorGroup.getString("colorcondfilter_tag");
            String colorValue = colorGroup.getString("colorvalue");
            if (StringUtils.isBlank(colorconditon)){
                continue;
            }
            // 将Filter中的Condition解析成头部筛选中的条件
            FilterCondition filterCondition = SerializationUtils.fromJsonString(colorconditon, FilterCondition.class);
            // 转换成QFilter
            MainEntityType mainType = MetadataServiceHelper.getDataEntityType(taskEntityName);
            FilterBuilder fb = new FilterBuilder(mainType, filterCondition);
            fb.buildFilter(false);
            List<QFilter> filters = fb.getQFilters();
            String selectField = "id";
            if (CollectionUtils.isEmpty(filters)){
                continue;
            }
            if (StringUtils.isNotBlank(entryTag))
            {
                selectField=String.format("%s.id id",entryTag);
            }
            // 先查一次
            DataSet datas = QueryServiceHelper.queryDataSet("colorentryentity_query", taskEntityName, selectField, filters.toArray(new QFilter[]{}), null);
            while (datas.hasNext()) {
                Row data = datas.next();
                Long id = data.getLong("id");
                String idStr=String.valueOf(id);
                // The first color row that matches an id wins; later rows never overwrite it, so
                // the order of the color rows sets priority.
                if (StringUtils.isBlank(idMapColor.get(idStr))){
                    idMapColor.put(idStr, colorValue);
                }
            }
            datas.close();
        }
        //以上的id和配色的id以及名称，需要考虑单据在那一层，直接预处理一次
        context.setFeatureColorGroupMap(idMapColor);

        // 图标配置处理
        Map<String,List<String>> idMapIcon=new HashMap<>(16);
        Map<String,List<String>> idMapPicture=new HashMap<>(16);
        DynamicObjectCollection colls=mGanttSourceObj.getDynamicObjectCollection("crossset");
        // Each cross-setting row carries an object, an optional type and its own list of icon
        // conditions; rows without icon conditions are skipped.
        for (DynamicObject coll : colls)
        {
            String tCrossObj = coll.getString("crossobj");
            DynamicObject crossTypeObj = coll.getDynamicObject("crosstype");
            // A missing cross type becomes an empty string, so the key still has three parts.
            String tCrossType =  Objects.isNull(crossTypeObj) ? "" : crossTypeObj.getString("crosstype");
            DynamicObjectCollection crossIconEntry = coll.getDynamicObjectCollection("crossiconset");
            if (CollectionUtils.isEmpty(crossIconEntry))
            {
                continue;
            }
            for (DynamicObject iconDyn : crossIconEntry) {
                String iconCondition = iconDyn.getString("iconconditionvalue_tag");
                if (StringUtils.isBlank(iconCondition)){
                    continue;
                }
                String iconUrl = iconDyn.getString("iconurl");
                String pictureUrl = iconDyn.getString("pictureurl");
                FilterCondition filterCondition = SerializationUtils.fromJsonString(iconCondition, FilterCondition.class);
                // 转换成QFilter
                MainEntityType mainType = MetadataServiceHelper.getDataEntityType(taskEntityName);
                FilterBuilder fb = new FilterBuilder(mainType, filterCondition);
                fb.buildFilter(false);
                List<QFilter> filters = fb.getQFilters();
                String selectField = "id";
                if (CollectionUtils.isEmpty(filters)) {
                    continue;
                }
                if (StringUtils.isNotBlank(entryTag)) {
                 selectField = String.format("%s.id id", entryTag);
                }
                // 先查一次
                try (DataSet datas = QueryServiceHelper.queryDataSet("iconEntryEntity_query", taskEntityName, selectField, filters.toArray(new QFilter[]{}), null);) {
                    while (datas.hasNext()) {
                        Row data = datas.next();
                        Long id = data.getLong("id");
                        // Keys join cross object, cross type and id with underscores; e.g. object
                        // "x", no type, id 42 gives "x__42".
                        String corssIdKey=tCrossObj.concat("_").concat(tCrossType).concat("_").concat(String.valueOf(id));
                        // Unlike the color map, icons and pictures accumulate: every matching
                        // condition appends its URL to the list for that key, blank URLs skipped.
                        if (StringUtils.isNotBlank(iconUrl)) {
                            List<String> iconUrls = idMapIcon.getOrDefault(corssIdKey, new ArrayList<>());
                            iconUrls.add(iconUrl);
                            idMapIcon.put(corssIdKey, iconUrls);
                        }
                        if (StringUtils.isNotBlank(pictureUrl)) {
                            List<String> pictureUrls = idMapPicture.getOrDefault(corssIdKey, new ArrayList<>());
                            pictureUrls.add(pictureUrl);
                            idMapPicture.put(corssIdKey, pictureUrls);
                        }
                    }
                }
            }
        }
        context.setBarIconMap(idMapIcon);
        context.setBarPictureMap(idMapPicture);
    }

  


	/**
	 * Returns 0 for a null object and its id otherwise.
	 */
	public static long getIdJundeNull(DynamicObject groupObj) {
		if (Objects.isNull(groupObj)) {  
       	 return 0L;
        }else {
         return groupObj.getLong("id");
        }
	}

    /**
     * Runs the area rule first and the time range second; it returns the first failure message or
     * null when the drag is allowed.
     */
    public static String judgeCanDrag(GanttCommandContext commandContext, String ganttType,String targetGanttType, long startTime, long endTime) {
        //只能计划拖拽在计划
        if (GanttAreaTypeEnum.PLANAREA.getValue().equals(ganttType) && !GanttAreaTypeEnum.PLANAREA.getValue().equals(targetGanttType))
        {
            String showMsg = ResManager.loadKDString("计划区横道不可拖拽至其他区。","GanttCommandUtils_3","bd-mpdm-gantt", new Object[0]);
            commandContext.getView().showTipNotification(showMsg);
            returnNullData(commandContext);
            return showMsg;
        }
        String verifyResult = verifyTime(commandContext, startTime, endTime);
        if (StringUtils.isNotBlank(verifyResult)) {
            return verifyResult;
        } else {
            return null;
        }
    }

    /**
     * 获取任务实体的上级实体编码
     * @param mGanttSourceObj
     * @param taskEntityNumber
     * @return
     */
    public static String getTaskUpEntityNumber( DynamicObject mGanttSourceObj,String taskEntityNumber,String dataModeType)
    {
        DynamicObjectCollection col = mGanttSourceObj.getDynamicObjectCollection("entityselect");
        for (DynamicObject dynamicObject : col) {
            String viewStr=Long.toString(dynamicObject.getLong("id"));
            // The data model type is matched against the entityselect row id as a string. Returns
            // the upper-level entity of the first relation whose entity equals taskEntityNumber, or
            // null.
            if (StringUtils.equals(dataModeType,viewStr))
                {
                    DynamicObjectCollection relationColl = dynamicObject.getDynamicObjectCollection("entityrelation");
                    for (DynamicObject relation : relationColl) {
                        String relationNumber=relation.getString("rentity.number");
                        if (StringUtils.equals(relationNumber,taskEntityNumber))
                        {
                            return relation.getString("ruplevelentity.number");
                        }
                    }
                }
        }
        return null;
    }

	public static void openGanttDealDefaultScheme(ListShowParameter listShowParameter) {
		//获取默认方案，取消默认，并记录方案id
		FilterScheme defaultScheme=null;
        SchemeQuery schemeQuery = new SchemeQuery();
        String billFormId = listShowParameter.getBillFormId();
        List<FilterScheme> schemes = schemeQuery.getScheme(billFormId, Long.toString(RequestContext.get().getCurrUserId()));
        if (!CollectionUtils.isEmpty(schemes)) {
            // Only the first scheme marked default is handled; with no schemes or no default the
            // parameter is left untouched.
            defaultScheme = schemes.stream().filter(x -> x.isDefault()).findFirst().orElse(null);
        }
        if (defaultScheme !=null)
        {
            //取消原始的默认方案
            FilterModel filterModel = new FilterModel();
            filterModel.setFormId(billFormId);
            StringBuilder errorMsg = new StringBuilder();
            // The scheme is updated with its default flag set to false; errors are collected in
            // errorMsg.
            boolean sucess= filterModel.updateScheme(defaultScheme.getId(), false, errorMsg);
            if (!sucess )
            {
                //取消失败仅记录日志
                logger.error(String.format(ResManager.loadKDString("取消默认方案%1$s失败：%2$s","GanttCommandUtils_12","bd-mpdm-gantt", new Object[0]),defaultScheme.getId(),errorMsg.toString()));
            }
            // 记录默认方案
            listShowParameter.setCustomParam("defaultScheme", defaultScheme.getId());
        }
	}
}
