// Stand-in for the host class kd.bos.orm.ORM, to run the plug-ins here.
package kd.bos.orm;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.db.DB;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.store.EntityStore;
import kd.bos.orm.store.StoreQuery;

/** 实体数据访问（内存实体仓库） */
public class ORM {

    private final ORMHint hint = new ORMHint();

    public static ORM create() {
        return new ORM();
    }

    public ORMHint hint() {
        return hint;
    }

    public DynamicObjectCollection query(String entityName, String selectFields, QFilter[] filters) {
        return StoreQuery.query(entityName, selectFields, filters, null);
    }

    public DynamicObject newDynamicObject(String entityName) {
        return new DynamicObject(EntityStore.typeOf(entityName));
    }

    public long genLongId(String entityName) {
        return DB.genLongId(entityName);
    }
}
