// Stand-in for the host class kd.bos.form.control.ProgressBar, to run the plug-ins here.
package kd.bos.form.control;

import java.util.ArrayList;
import java.util.List;

import kd.bos.form.control.events.ProgressEvent;
import kd.bos.form.control.events.ProgresssListener;

/** 进度条：运行时客户端定时询问进度 */
public class ProgressBar extends Control {

    private final List<ProgresssListener> listeners = new ArrayList<>();

    private boolean started;

    private int percent;

    public void addProgressListener(ProgresssListener listener) {
        listeners.add(listener);
    }

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public boolean isStarted() {
        return started;
    }

    /** One poll of the client: listeners get onProgress and the bar shows the progress they set. */
    public int tick() {
        ProgressEvent evt = new ProgressEvent(this);
        evt.setProgress(percent);
        for (ProgresssListener listener : new ArrayList<>(listeners)) {
            listener.onProgress(evt);
        }
        percent = evt.getProgress();
        return percent;
    }
}
