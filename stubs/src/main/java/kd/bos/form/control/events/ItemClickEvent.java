// Stand-in for the host class kd.bos.form.control.events.ItemClickEvent, to run the plug-ins here.
package kd.bos.form.control.events;

import java.util.EventObject;

/** 工具栏项点击事件 */
public class ItemClickEvent extends EventObject {

    private final String itemKey;

    public ItemClickEvent(Object source, String itemKey) {
        super(source);
        this.itemKey = itemKey;
    }

    public String getItemKey() {
        return itemKey;
    }
}
