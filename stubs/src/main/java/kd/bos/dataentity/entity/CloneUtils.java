// Stand-in for the host class kd.bos.dataentity.entity.CloneUtils, to run the plug-ins here.
package kd.bos.dataentity.entity;

import kd.bos.orm.store.EntityStore;

/** 动态实体深拷贝 */
public class CloneUtils {

    /** The flags (only stored properties, clear primary keys) are not needed here: a full copy is made. */
    public CloneUtils(boolean onlyDbProperty, boolean clearPrimaryKey) {
    }

    public Object clone(Object dataEntity) {
        return EntityStore.copy((DynamicObject) dataEntity);
    }
}
