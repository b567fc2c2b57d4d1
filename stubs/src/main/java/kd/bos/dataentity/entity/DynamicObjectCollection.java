// Stand-in for the host class kd.bos.dataentity.entity.DynamicObjectCollection, to run the plug-ins here.
package kd.bos.dataentity.entity;

import java.util.ArrayList;

/** 动态实体集合（分录行或查询结果行） */
public class DynamicObjectCollection extends ArrayList<DynamicObject> {

    private static final long serialVersionUID = 1L;
}
