// Stand-in for the host class kd.bos.entity.property.BasedataProp, to run the plug-ins here.
package kd.bos.entity.property;

/** 基础资料字段：引用另一实体的一行 */
public class BasedataProp extends FieldProp {

    private static final long serialVersionUID = 1L;

    private final String baseEntityId;

    public BasedataProp(String name, String baseEntityId) {
        super(name);
        this.baseEntityId = baseEntityId;
    }

    /** The name of the referenced entity. */
    public String getBaseEntityId() {
        return baseEntityId;
    }
}
