/*
 * Opens a modal display-settings dialog for the list's bill entity and applies the page display
 * model it returns. execute only shows the form with a close callback. closedCallBack compares
 * fifteen flags of the returned model with the stored user config and stops if none changed.
 * Otherwise it adjusts timeline rows and saves the model to the user config and page cache. It
 * then copies the settings into each data model's cached view scheme and global model. Finally it
 * either sends each gantt control a view-scheme message, sets the vertical field, or refreshes the
 * whole gantt.
 */
package kd.bd.mpdm.formplugin.gantt.command;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import kd.bd.mpdm.common.enums.DateValueEnum;
import kd.bd.mpdm.common.gantt.ganttevent.itf.AbstractGanttCommand;
import kd.bd.mpdm.common.gantt.ganttevent.itf.IGanttCommandClosedCallBack;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttCommandContext;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttGlobalModel;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttPageShowModel;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttViewSchemModel;
import kd.bd.mpdm.common.gantt.util.GanttCacheUtils;
import kd.bd.mpdm.common.gantt.util.GanttDataUtils;
import kd.bd.mpdm.common.gantt.util.GanttUserConfigUtils;
import kd.bd.mpdm.common.gantt.util.GanttUtils;
import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.form.CloseCallBack;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.form.ShowType;
import kd.bos.form.events.ClosedCallBackEvent;
import kd.bos.mvc.list.ListView;

public class ShowSetCommand extends AbstractGanttCommand implements IGanttCommandClosedCallBack {
    @Override
    public void execute(GanttCommandContext gtctx) {
        IFormView view = gtctx.getView();
        //给弹窗参数赋值，传递需要偏好设置的billEntityId，弹窗根据billEntityId获取配置值
        String billEntityId = ((ListView)view).getListModel().getEntityId();

        FormShowParameter showParameter = new FormShowParameter();
        showParameter.setFormId("mpdm_gantt_showsett");
        showParameter.setStatus(OperationStatus.EDIT);
        showParameter.getOpenStyle().setShowType(ShowType.Modal);
        // The action id "showset" is the same string this command returns as its number.
        showParameter.setCloseCallBack(new CloseCallBack(gtctx.getPlugin(), "showset"));
        showParameter.setCustomParam("billEntityId", billEntityId);
        view.showForm(showParameter);
    }

    @Override
    public String getCommondName() {
        return ResManager.loadKDString("显示设置", "ShowSetCommand_0", "bd-mpdm-gantt");
    }

    @Override
    public String getCommondNumber() {
        return "showset";
    }

    @Override
    public void closedCallBack(ClosedCallBackEvent closedCallBackEvent) {

        IFormView view = closedCallBackEvent.getView();
        IDataModel model = view.getModel();

        Object returnData = closedCallBackEvent.getReturnData();
        // When the dialog returns no data, nothing is changed.
        if (Objects.nonNull(returnData)) {
            Map<String, Object> returnMap = (Map)returnData;
            GanttPageShowModel pageShowModel = (GanttPageShowModel)returnMap.get("pageShowSet");

            // 获取配置值
            GanttPageShowModel orginPageShowSet = GanttUserConfigUtils.getPageShowSet((ListView)view);
            // If the map has no "pageShowSet", falling back to the stored config makes every
            // comparison equal, so the method returns below.
            if (Objects.isNull(pageShowModel)) {
                pageShowModel = orginPageShowSet;
            }

            // 比较显示设置值是否发生改变 发生改变再刷新整个甘特图
            boolean lineUnchanged = orginPageShowSet.getIsLineShow().equals(pageShowModel.getIsLineShow());
            boolean verticalUnchanged = orginPageShowSet.getIsVerticalMode().equals(pageShowModel.getIsVerticalMode());
            boolean normalUnchanged = orginPageShowSet.getNormalBarsShow().equals(pageShowModel.getNormalBarsShow());
            boolean emptyUnchanged = orginPageShowSet.getEmptyBarsShow().equals(pageShowModel.getEmptyBarsShow());
            boolean showRiskUnchanged = orginPageShowSet.getShowRisk() == pageShowModel.getShowRisk();
            boolean borderRadiusUnchanged = orginPageShowSet.getNoTaskBorderRadiusShow().equals(pageShowModel.getNoTaskBorderRadiusShow());
            boolean showPercentUnchanged = orginPageShowSet.getShowPercentValue().equals(pageShowModel.getShowPercentValue());
            boolean projectTimeShowUnchanged = orginPageShowSet.getProjectTimeShow().equals(pageShowModel.getProjectTimeShow());
            boolean borderShowUnchanged = orginPageShowSet.getIsTaskBorderShow().equals(pageShowModel.getIsTaskBorderShow());
            boolean weekCodeModeUnchanged = orginPageShowSet.getIsWeekCodeMode().equals(pageShowModel.getIsWeekCodeMode());
            boolean rankModeUnchanged = orginPageShowSet.getIsRankMode().equals(pageShowModel.getIsRankMode());
            boolean showIndexUnchanged= orginPageShowSet.getShowIndex().equals(pageShowModel.getShowIndex());
            boolean checkBoxUnchanged = orginPageShowSet.getIsRowCheckBoxShow().equals(pageShowModel.getIsRowCheckBoxShow());
            boolean groupColorUnchanged = orginPageShowSet.getApplyGroupColor().equals(pageShowModel.getApplyGroupColor());
            boolean weekedBgUnchanged = orginPageShowSet.getWeekedBgShow().equals(pageShowModel.getWeekedBgShow());
            if (lineUnchanged && verticalUnchanged && normalUnchanged && emptyUnchanged && showRiskUnchanged && borderRadiusUnchanged && showPercentUnchanged
                    && projectTimeShowUnchanged && borderShowUnchanged && weekCodeModeUnchanged && rankModeUnchanged && showIndexUnchanged
                    && checkBoxUnchanged && groupColorUnchanged && weekedBgUnchanged) {
                // Nothing changed, so there is no caching, messaging or refresh.
                return;
            }
            //根据周序号和绝对时标模式调整时间轴行数（模式改变时）
            if(!weekCodeModeUnchanged || !rankModeUnchanged){
                // Both row counts reset to 2 and become 3 in rank or week-code mode, but the third
                // row is shown only for the day unit. Example: week code on with unit month gives
                // 3 rows, 2 shown.
                pageShowModel.setTimelineRows(2);
                pageShowModel.setTimelineShowRows(2);
                if(pageShowModel.getIsRankMode() || pageShowModel.getIsWeekCodeMode()){
                    pageShowModel.setTimelineRows(3);
                    if(StringUtils.equals(DateValueEnum.DAY.getName(), pageShowModel.getCellUnitType())){
                        pageShowModel.setTimelineShowRows(3);
                    }
                }
            }
            // 覆盖同一视图模式下的配置数据
            GanttUserConfigUtils.setConfig((ListView)view, pageShowModel);
            // The page cache copy is what other commands, such as the scale and time-unit
            // commands, read as "pageShowSet", so it must match the saved config.
            GanttCacheUtils.cacheBigObject(view.getPageId(), "pageShowSet", pageShowModel);

            String pageId = view.getPageId();
            List<String> dataModelTypeList = GanttDataUtils.getDataModelTypeList(pageId);
            Map<String,String> modelTypeToCtrlMap = GanttDataUtils.getModelTypeToCtrlMap(pageId);
            // Each data model type on the shared page has its own gantt control, cached view
            // scheme and global model, and each is updated.
            for(String dataModelType : dataModelTypeList){
                String ganttCtl = modelTypeToCtrlMap.get(dataModelType);
                // 视图模式发生改变
                Map<String, Object> resultMap = GanttUtils.getReResult("gtRefreshViewSchem");
                resultMap.put("success", Boolean.TRUE);
                resultMap.put("viewSchem", pageShowModel);
                GanttViewSchemModel viewSchemModel = (GanttViewSchemModel)GanttCacheUtils.getCacheBigObjectWithDataModel(view.getPageCache(), dataModelType, "viewSchem");
                GanttGlobalModel globalModel = (GanttGlobalModel)GanttCacheUtils.getCacheBigObjectWithDataModel(view.getPageCache(), dataModelType, "model");
                // The new settings are copied into the cached view scheme, which is then attached
                // to the global model and cached under both keys.
                GanttDataUtils.copyProperties(viewSchemModel, pageShowModel);

                globalModel.setViewSchem(viewSchemModel);
                GanttCacheUtils.cacheBigObjectWithDataModel(view.getPageCache(), dataModelType, "model", globalModel);
                GanttCacheUtils.cacheBigObjectWithDataModel(view.getPageCache(), dataModelType, "viewSchem", viewSchemModel);

                // A lighter view-scheme message is sent only when none of the six flags handled
                // below the loop changed. Otherwise the message is skipped.
                if(verticalUnchanged && showRiskUnchanged && showPercentUnchanged && projectTimeShowUnchanged &&
                        showIndexUnchanged && groupColorUnchanged) {
                    GanttUtils.sendGanttMessage(view,ganttCtl, resultMap);
                }
            }

            //维护完成关联界面设置的属性值
            model.setValue("showrisk", pageShowModel.getShowRisk());
            model.setValue("showpercentvalue", pageShowModel.getShowPercentValue());
            model.setValue("projecttimeshow", pageShowModel.getProjectTimeShow());

            if(verticalUnchanged && showRiskUnchanged && showPercentUnchanged && projectTimeShowUnchanged &&
                    showIndexUnchanged && groupColorUnchanged) {
                // Only flags covered by the per-control messages changed, so no further refresh is
                // needed.
                return;
            }
            if(!verticalUnchanged){
                // A vertical-mode change only sets the "verticalshow" field and returns, even if
                // other flags in this group also changed.
                model.setValue("verticalshow", pageShowModel.getIsVerticalMode());
                return;
            }
            // Remaining case: risk, percent, project time, index or group color changed, so the
            // whole gantt is refreshed.
            GanttUtils.ganttRefresh(view);
        }
    }
}
