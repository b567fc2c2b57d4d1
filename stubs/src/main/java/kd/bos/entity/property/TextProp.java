// Stand-in for the host class kd.bos.entity.property.TextProp, to run the plug-ins here.
package kd.bos.entity.property;

/** 文本字段 */
public class TextProp extends FieldProp {

    private static final long serialVersionUID = 1L;

    public TextProp(String name) {
        super(name);
    }
}
