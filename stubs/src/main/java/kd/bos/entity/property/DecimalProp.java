// Stand-in for the host class kd.bos.entity.property.DecimalProp, to run the plug-ins here.
package kd.bos.entity.property;

/** 小数字段 */
public class DecimalProp extends FieldProp {

    private static final long serialVersionUID = 1L;

    private final int scale;

    public DecimalProp(String name, int scale) {
        super(name);
        this.scale = scale;
    }

    public int getScale() {
        return scale;
    }
}
