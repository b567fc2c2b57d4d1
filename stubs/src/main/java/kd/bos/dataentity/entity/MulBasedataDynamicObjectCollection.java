// Stand-in for the host class kd.bos.dataentity.entity.MulBasedataDynamicObjectCollection, to run the plug-ins here.
package kd.bos.dataentity.entity;

/** 多选基础资料的行：每行的 fbasedataid 引用一条基础资料 */
public class MulBasedataDynamicObjectCollection extends DynamicObjectCollection {

    private static final long serialVersionUID = 1L;
}
