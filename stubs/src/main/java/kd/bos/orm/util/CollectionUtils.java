// Stand-in for the host class kd.bos.orm.util.CollectionUtils, to run the plug-ins here.
package kd.bos.orm.util;

import java.util.Collection;

/** 集合工具 */
public class CollectionUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
