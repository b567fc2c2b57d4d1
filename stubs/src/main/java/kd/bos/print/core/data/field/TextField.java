// Stand-in for the host class kd.bos.print.core.data.field.TextField, to run the plug-ins here.
package kd.bos.print.core.data.field;

/** 打印数据的文本字段 */
public class TextField {
    private final String value;

    public TextField(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
