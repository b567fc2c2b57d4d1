// Stand-in for the host class kd.bos.form.events.HyperLinkClickEvent, to run the plug-ins here.
package kd.bos.form.events;

import java.util.EventObject;

/** 超链接点击，来源为列表控件 */
public class HyperLinkClickEvent extends EventObject {

    public HyperLinkClickEvent(Object source) {
        super(source);
    }
}
