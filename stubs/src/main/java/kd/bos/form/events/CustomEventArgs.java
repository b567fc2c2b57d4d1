// Stand-in for the host class kd.bos.form.events.CustomEventArgs, to run the plug-ins here.
package kd.bos.form.events;

import java.util.EventObject;

/** 自定义控件事件 */
public class CustomEventArgs extends EventObject {

    private final String key;

    private final String eventName;

    private final String eventArgs;

    public CustomEventArgs(Object source, String key, String eventName, String eventArgs) {
        super(source);
        this.key = key;
        this.eventName = eventName;
        this.eventArgs = eventArgs;
    }

    public String getKey() {
        return key;
    }

    public String getEventName() {
        return eventName;
    }

    public String getEventArgs() {
        return eventArgs;
    }
}
