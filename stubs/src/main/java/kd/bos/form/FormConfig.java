// Stand-in for the host class kd.bos.form.FormConfig, to run the plug-ins here.
package kd.bos.form;

import kd.bos.dataentity.entity.LocaleString;

/** 表单配置 */
public class FormConfig {

    private String listFormId;

    private String appId;

    private LocaleString caption;

    public String getListFormId() {
        return listFormId;
    }

    public void setListFormId(String listFormId) {
        this.listFormId = listFormId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public LocaleString getCaption() {
        return caption;
    }

    public void setCaption(LocaleString caption) {
        this.caption = caption;
    }
}
