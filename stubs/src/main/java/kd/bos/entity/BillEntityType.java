// Stand-in for the host class kd.bos.entity.BillEntityType, to run the plug-ins here.
package kd.bos.entity;

/** 单据实体类型 */
public class BillEntityType extends MainEntityType {

    private static final long serialVersionUID = 1L;

    public BillEntityType(String name) {
        super(name);
    }
}
