// Stand-in for the host class kd.bos.servicehelper.operation.SaveServiceHelper, to run the plug-ins here.
package kd.bos.servicehelper.operation;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.store.EntityStore;

/** 保存（内存实体仓库）：按实体名和主键写入，没有主键的给新主键 */
public class SaveServiceHelper {

    public static DynamicObject[] save(DynamicObject[] dataEntities) {
        for (DynamicObject obj : dataEntities) {
            EntityStore.save(obj.getDynamicObjectType().getName(), obj);
        }
        return dataEntities;
    }

    public static void update(DynamicObject dataEntity) {
        save(new DynamicObject[] {dataEntity});
    }

    public static void update(DynamicObject[] dataEntities) {
        save(dataEntities);
    }
}
