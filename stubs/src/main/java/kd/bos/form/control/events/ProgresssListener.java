// Stand-in for the host interface kd.bos.form.control.events.ProgresssListener, to run the plug-ins here.
package kd.bos.form.control.events;

/** 进度监听 */
public interface ProgresssListener {

    void onProgress(ProgressEvent e);
}
