// Stand-in for the host class kd.bos.print.api.PrintTask, to run the plug-ins here.
package kd.bos.print.api;

import java.util.List;

/** 打印任务：一个表单的一组单据按一个模板打印 */
public class PrintTask {
    private List<Object> pkIds;
    private String formId;
    private String pageId;
    private String tplId;
    private String printType;

    public List<Object> getPkIds() {
        return pkIds;
    }

    public void setPkIds(List<Object> pkIds) {
        this.pkIds = pkIds;
    }

    public String getFormId() {
        return formId;
    }

    public void setFormId(String formId) {
        this.formId = formId;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getTplId() {
        return tplId;
    }

    public void setTplId(String tplId) {
        this.tplId = tplId;
    }

    public void setPrintType(String printType) {
        this.printType = printType;
    }
}
