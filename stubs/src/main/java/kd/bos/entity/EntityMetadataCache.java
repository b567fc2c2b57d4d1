// Stand-in for the host class kd.bos.entity.EntityMetadataCache, to run the plug-ins here.
package kd.bos.entity;

import kd.bos.orm.store.EntityStore;

/** 实体元数据（只有向仓库声明过的实体；实体的 id 即其名称） */
public class EntityMetadataCache {

    /** The declared entity; an entity not declared to the stand-in is an error. */
    public static MainEntityType getDataEntityType(String entityName) {
        MainEntityType type = EntityStore.getType(entityName);
        if (type == null) {
            throw new IllegalArgumentException("entity not declared to the stand-in: " + entityName);
        }
        return type;
    }

    public static MainEntityType getDataEntityTypeById(String entityId) {
        return getDataEntityType(entityId);
    }
}
