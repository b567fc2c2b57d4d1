// Stand-in for the host class kd.bos.form.events.HyperLinkClickEvent, to run the plug-ins here.
package kd.bos.form.events;

import java.util.EventObject;

/** 超链接点击，来源为列表控件 */
public class HyperLinkClickEvent extends EventObject {

    private final String fieldName;

    public HyperLinkClickEvent(Object source, String fieldName) {
        super(source);
        this.fieldName = fieldName;
    }

    public String getFieldName() {
        return fieldName;
    }
}
