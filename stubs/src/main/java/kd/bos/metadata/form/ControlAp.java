// Stand-in for the host class kd.bos.metadata.form.ControlAp, to run the plug-ins here.
package kd.bos.metadata.form;

/** 表单布局中的控件项；T 为控件类型 */
public class ControlAp<T> {

    private String key;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
