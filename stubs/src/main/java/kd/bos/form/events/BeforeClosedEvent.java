// Stand-in for the host class kd.bos.form.events.BeforeClosedEvent, to run the plug-ins here.
package kd.bos.form.events;

import java.util.EventObject;

/** 页面关闭前事件 */
public class BeforeClosedEvent extends EventObject {

    public BeforeClosedEvent(Object source) {
        super(source);
    }
}
