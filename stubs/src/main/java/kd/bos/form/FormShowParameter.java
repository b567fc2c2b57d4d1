// Stand-in for the host class kd.bos.form.FormShowParameter, to run the plug-ins here.
package kd.bos.form;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.entity.LocaleString;

/** 表单显示参数 */
public class FormShowParameter {

    private String formId;

    private String caption;

    private String pageId;

    private String parentPageId;

    private String rootPageId;

    private String appId;

    private OperationStatus status;

    private CloseCallBack closeCallBack;

    private OpenStyle openStyle = new OpenStyle();

    private Map<String, Object> customParams = new HashMap<>();

    private List<String> custPlugins = new ArrayList<>();

    public String getFormId() {
        return formId;
    }

    public void setFormId(String formId) {
        this.formId = formId;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    /** The page id; one is made when none is set, as the page opens under it. */
    public String getPageId() {
        if (pageId == null) {
            pageId = UUID.randomUUID().toString().replace("-", "");
        }
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getParentPageId() {
        return parentPageId;
    }

    public void setParentPageId(String parentPageId) {
        this.parentPageId = parentPageId;
    }

    public String getRootPageId() {
        return rootPageId;
    }

    public void setRootPageId(String rootPageId) {
        this.rootPageId = rootPageId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getServiceAppId() {
        return appId;
    }

    /** The app whose rights are checked: the form's app. */
    public String getCheckRightAppId() {
        return appId;
    }

    public OperationStatus getStatus() {
        return status;
    }

    public void setStatus(OperationStatus status) {
        this.status = status;
    }

    public CloseCallBack getCloseCallBack() {
        return closeCallBack;
    }

    public void setCloseCallBack(CloseCallBack closeCallBack) {
        this.closeCallBack = closeCallBack;
    }

    public OpenStyle getOpenStyle() {
        return openStyle;
    }

    public Map<String, Object> getCustomParams() {
        return customParams;
    }

    public Object getCustomParam(String key) {
        return customParams.get(key);
    }

    public void setCustomParam(String key, Object value) {
        customParams.put(key, value);
    }

    public void addCustPlugin(String className) {
        custPlugins.add(className);
    }

    /** The form's configuration, following this parameter (list form = form id). */
    public FormConfig getFormConfig() {
        // Unlike the platform, which loads the form's configuration from form metadata, this stub
        // builds a fresh one from this parameter's own fields on every call.
        FormConfig config = new FormConfig();
        config.setListFormId(formId);
        config.setAppId(appId);
        config.setCaption(new LocaleString(caption));
        return config;
    }
}
