/*
 * Dialog plugin for the current user's gantt display settings of one bill. On open it loads the
 * saved GanttPageShowModel for the billEntityId custom parameter and copies fifteen flags into
 * form fields of the same name. On OK it loads the saved model again, overwrites those fifteen
 * flags from the form, and returns the model to the parent under 'pageShowSet'. Both directions go
 * through getPageShowSet, so a bill with no saved settings shows and returns default values. The
 * field keys must stay matched one-to-one with the getter and setter pairs.
 */
package kd.bd.mpdm.formplugin.gantt;

import java.util.Collections;
import java.util.EventObject;

import kd.bd.mpdm.common.gantt.ganttmodel.GanttPageShowModel;
import kd.bd.mpdm.common.gantt.util.GanttUserConfigUtils;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.form.control.Control;
import kd.bos.form.plugin.AbstractFormPlugin;

/**
 * 甘特图显示设置弹窗：显示当前用户该单据的显示设置，确定时返回修改后的显示设置（pageShowSet）
 *
 */
public class GanttShowSetEdit extends AbstractFormPlugin {

    @Override
    public void registerListener(EventObject e) {
        super.registerListener(e);
        this.addClickListeners("btnok", "btncancel");
    }

    @Override
    public void afterCreateNewData(EventObject e) {
        super.afterCreateNewData(e);
        // The settings are read from the stored config rather than passed in, so the dialog always
        // starts from what is saved.
        GanttPageShowModel pageShowSet = getPageShowSet();
        IDataModel model = this.getModel();
        // Field keys are the lower-case property names, so a new flag needs a line here and a
        // matching setter line in click.
        model.setValue("islineshow", pageShowSet.getIsLineShow());
        model.setValue("isverticalmode", pageShowSet.getIsVerticalMode());
        model.setValue("normalbarsshow", pageShowSet.getNormalBarsShow());
        model.setValue("emptybarsshow", pageShowSet.getEmptyBarsShow());
        model.setValue("showrisk", pageShowSet.getShowRisk());
        model.setValue("notaskborderradiusshow", pageShowSet.getNoTaskBorderRadiusShow());
        model.setValue("showpercentvalue", pageShowSet.getShowPercentValue());
        model.setValue("projecttimeshow", pageShowSet.getProjectTimeShow());
        model.setValue("istaskbordershow", pageShowSet.getIsTaskBorderShow());
        model.setValue("isweekcodemode", pageShowSet.getIsWeekCodeMode());
        model.setValue("isrankmode", pageShowSet.getIsRankMode());
        model.setValue("showindex", pageShowSet.getShowIndex());
        model.setValue("isrowcheckboxshow", pageShowSet.getIsRowCheckBoxShow());
        model.setValue("applygroupcolor", pageShowSet.getApplyGroupColor());
        model.setValue("weekedbgshow", pageShowSet.getWeekedBgShow());
    }

    @Override
    public void click(EventObject evt) {
        super.click(evt);
        String key = ((Control)evt.getSource()).getKey();
        if ("btnok".equals(key)) {
            // 未在弹窗显示的设置（比例、时间单位、时间轴行数、宽度）保持已保存的值
            GanttPageShowModel pageShowSet = getPageShowSet();
            IDataModel model = this.getModel();
            // Each value is cast to Boolean, so these fields must hold Boolean values; any other
            // type throws ClassCastException here.
            pageShowSet.setIsLineShow((Boolean)model.getValue("islineshow"));
            pageShowSet.setIsVerticalMode((Boolean)model.getValue("isverticalmode"));
            pageShowSet.setNormalBarsShow((Boolean)model.getValue("normalbarsshow"));
            pageShowSet.setEmptyBarsShow((Boolean)model.getValue("emptybarsshow"));
            pageShowSet.setShowRisk((Boolean)model.getValue("showrisk"));
            pageShowSet.setNoTaskBorderRadiusShow((Boolean)model.getValue("notaskborderradiusshow"));
            pageShowSet.setShowPercentValue((Boolean)model.getValue("showpercentvalue"));
            pageShowSet.setProjectTimeShow((Boolean)model.getValue("projecttimeshow"));
            pageShowSet.setIsTaskBorderShow((Boolean)model.getValue("istaskbordershow"));
            pageShowSet.setIsWeekCodeMode((Boolean)model.getValue("isweekcodemode"));
            pageShowSet.setIsRankMode((Boolean)model.getValue("isrankmode"));
            pageShowSet.setShowIndex((Boolean)model.getValue("showindex"));
            pageShowSet.setIsRowCheckBoxShow((Boolean)model.getValue("isrowcheckboxshow"));
            pageShowSet.setApplyGroupColor((Boolean)model.getValue("applygroupcolor"));
            pageShowSet.setWeekedBgShow((Boolean)model.getValue("weekedbgshow"));
            // The returned map has a single entry. This plugin saves nothing itself; storing the
            // returned model is up to the form that receives it.
            this.getView().returnDataToParent(Collections.singletonMap("pageShowSet", pageShowSet));
            this.getView().close();
        } else if ("btncancel".equals(key)) {
            this.getView().close();
        }
    }

    /**
     * 当前用户该单据（billEntityId）已保存的显示设置，未保存时为默认设置
     */
    private GanttPageShowModel getPageShowSet() {
        // The opening form supplies billEntityId, and it selects which bill's saved settings are
        // read.
        String billEntityId = (String)this.getView().getFormShowParameter().getCustomParam("billEntityId");
        GanttPageShowModel pageShowSet = GanttUserConfigUtils.getConfig(billEntityId);
        // A new GanttPageShowModel supplies the default values, so callers never get null.
        return pageShowSet == null ? new GanttPageShowModel() : pageShowSet;
    }
}
