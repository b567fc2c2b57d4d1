// Stand-in for the host interface kd.bos.form.control.events.ClickListener, to run the plug-ins here.
package kd.bos.form.control.events;

import java.util.EventObject;

/** 点击监听 */
public interface ClickListener {

    void click(EventObject evt);
}
