// Stand-in for the host class kd.bos.form.control.Control, to run the plug-ins here.
package kd.bos.form.control;

import kd.bos.form.IFormView;

/** 控件 */
public class Control {

    private String key;

    private IFormView view;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public IFormView getView() {
        return view;
    }

    public void setView(IFormView view) {
        this.view = view;
    }
}
