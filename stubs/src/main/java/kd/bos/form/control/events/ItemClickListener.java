// Stand-in for the host interface kd.bos.form.control.events.ItemClickListener, to run the plug-ins here.
package kd.bos.form.control.events;

/** 工具栏项点击监听 */
public interface ItemClickListener {

    void itemClick(ItemClickEvent evt);
}
