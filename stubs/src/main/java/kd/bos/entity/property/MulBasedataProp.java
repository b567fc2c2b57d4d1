// Stand-in for the host class kd.bos.entity.property.MulBasedataProp, to run the plug-ins here.
package kd.bos.entity.property;

/** 多选基础资料字段：行的 fbasedataid 引用另一实体 */
public class MulBasedataProp extends FieldProp {

    private static final long serialVersionUID = 1L;

    private final String baseEntityId;

    public MulBasedataProp(String name, String baseEntityId) {
        super(name);
        this.baseEntityId = baseEntityId;
    }

    /** The name of the referenced entity. */
    public String getBaseEntityId() {
        return baseEntityId;
    }
}
