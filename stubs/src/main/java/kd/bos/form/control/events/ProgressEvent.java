// Stand-in for the host class kd.bos.form.control.events.ProgressEvent, to run the plug-ins here.
package kd.bos.form.control.events;

import java.util.EventObject;

/** 进度事件 */
public class ProgressEvent extends EventObject {

    private int progress;

    public ProgressEvent(Object source) {
        super(source);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
