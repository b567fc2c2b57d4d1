// Stand-in for the host class kd.bos.form.control.Control, to run the plug-ins here.
package kd.bos.form.control;

/** 控件 */
public class Control {

    private String key;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
