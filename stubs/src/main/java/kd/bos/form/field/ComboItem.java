// Stand-in for the host class kd.bos.form.field.ComboItem, to run the plug-ins here.
package kd.bos.form.field;

import kd.bos.dataentity.entity.LocaleString;

/** 下拉选项 */
public class ComboItem {

    private String id;

    private LocaleString caption;

    private String value;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public LocaleString getCaption() {
        return caption;
    }

    public void setCaption(LocaleString caption) {
        this.caption = caption;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
