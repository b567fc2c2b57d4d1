// Stand-in for the host class kd.bos.servicehelper.basedata.BaseDataServiceHelper, to run the plug-ins here.
package kd.bos.servicehelper.basedata;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.store.EntityStore;

/** 基础资料控制：组织可用的基础资料 */
public class BaseDataServiceHelper {

    /**
     * The basedata an organisation may use: "createorg = org" or "id in (rows whose createorg or useorg
     * is the org)". The stand-in knows no sharing rules beyond these two fields.
     */
    public static QFilter getBaseDataFilter(String entityName, Long orgId) {
        List<Object> ids = new ArrayList<>();
        for (DynamicObject row : EntityStore.rows(entityName)) {
            DynamicObject copy = EntityStore.copy(row);
            if (orgId.equals(copy.getLong("createorg.id")) || orgId.equals(copy.getLong("useorg.id"))) {
                ids.add(copy.getPkValue());
            }
        }
        return new QFilter("createorg", "=", orgId).or(new QFilter("id", "in", ids));
    }
}
