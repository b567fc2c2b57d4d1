// Stand-in for the host class kd.bos.servicehelper.MetadataServiceHelper, to run the plug-ins here.
package kd.bos.servicehelper;

import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;

/** 实体元数据（只有向仓库声明过的实体） */
public class MetadataServiceHelper {

    public static MainEntityType getDataEntityType(String entityName) {
        return EntityMetadataCache.getDataEntityType(entityName);
    }
}
