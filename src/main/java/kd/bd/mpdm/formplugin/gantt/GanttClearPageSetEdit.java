/*
 * Form plugin that, on the OK button, clears the saved gantt page-show settings and column widths
 * for every user, for each bill form picked in the metadatakey field. It turns each selection's
 * number into the two user-config keys and queries the user-config table for all users holding any
 * of those keys. It then clears every key for every user found. When no form is selected, a tip is
 * shown and nothing changes.
 */
package kd.bd.mpdm.formplugin.gantt;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.MulBasedataDynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.db.SqlBuilder;
import kd.bos.form.control.Button;
import kd.bos.form.control.Control;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.servicehelper.user.UserConfigServiceHelper;

/**
 * 清空所选单据的用户甘特图页面设置
 *
 */
public class GanttClearPageSetEdit extends AbstractFormPlugin {

    /**
     * These suffixes have to match the ones GanttUserConfigUtils appends, or the built keys would
     * not name the stored settings.
     */
    private static final String KEY_SUFFIX = "_pageShowSetConfig";
    private static final String COLUMS_SUFFIX = "_columsWidthConfig";

    @Override
    public void registerListener(EventObject e) {
        super.registerListener(e);
        Button btnOk = this.getView().getControl("btnok");
        btnOk.addClickListener(this);
    }

    @Override
    public void click(EventObject evt) {
        super.click(evt);
        Control control = (Control)evt.getSource();
        String key = control.getKey();
        if ("btnok".equals(key)) {
            MulBasedataDynamicObjectCollection metadataKeys = (MulBasedataDynamicObjectCollection)this.getModel()
                .getValue("metadatakey");
            if (metadataKeys.size() == 0) {
                this.getView()
                    .showTipNotification(
                        ResManager.loadKDString("请选择元数据标识符。", "GanttClearPageSetEdit_0", "bd-mpdm-gantt"));
                return;
            }
            Set<String> configKeys = new HashSet<>(10);
            for (DynamicObject metadataKey : metadataKeys) {
                // The selected base data's number serves as the bill form id, e.g. number "abc"
                // gives the keys "abc_pageShowSetConfig" and "abc_columsWidthConfig".
                String billFormId = metadataKey.getDynamicObject("fbasedataid").getString("number");
                configKeys.add(billFormId.concat(KEY_SUFFIX));
                configKeys.add(billFormId.concat(COLUMS_SUFFIX));
            }
            // 获取所有需要清空key相关用户的id集合
            if (configKeys.size() > 0) {
                List<Long> userIdList = getUserIdList(configKeys);
                if (userIdList.size() > 0) {
                    // Each key is cleared for each returned user, including users who hold only
                    // the other key.
                    for (Object setKey : configKeys) {
                        for (Long user : userIdList) {
                            UserConfigServiceHelper.clearSetting(user, setKey.toString());
                        }
                    }
                }
            }
            // Success is reported even when no user held any of the keys.
            this.getView()
                .showSuccessNotification(ResManager.loadKDString("清空成功", "GanttClearPageSetEdit_1", "bd-mpdm-gantt"));
        }
    }

    private List<Long> getUserIdList(Set<String> configKeys) {
        SqlBuilder sqlBuilder = new SqlBuilder();
        sqlBuilder.append("SELECT FUSERID FROM T_BAS_USERCONFIG WHERE ");
        sqlBuilder.appendIn("FKEY", new ArrayList<>(configKeys));
        List<Long> userIdList = new ArrayList<>(10);
        // Reads from the sys route; the list gets one entry per matching row and is not
        // de-duplicated.
        try (DataSet dataSet = DB.queryDataSet(this.getClass().getName(), DBRoute.of("sys"), sqlBuilder)) {
            for (Row row : dataSet) {
                userIdList.add(row.getLong("FUSERID"));
            }
        }
        return userIdList;
    }

}
