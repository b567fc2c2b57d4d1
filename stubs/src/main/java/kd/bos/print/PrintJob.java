// Stand-in for the host class kd.bos.print.PrintJob, to run the plug-ins here.
package kd.bos.print;

import java.util.List;

/** 打印作业：页面、表单、单据、打印机、模板 */
public class PrintJob {
    private String pageId;
    private String formId;
    private List<Object> billIds;
    private Object printerId;
    private Object templateId;
    private String name;

    public PrintJob() {
    }

    public PrintJob(String pageId, String formId) {
        this.pageId = pageId;
        this.formId = formId;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getFormId() {
        return formId;
    }

    public void setFormId(String formId) {
        this.formId = formId;
    }

    public List<Object> getBillIds() {
        return billIds;
    }

    public void setBillIds(List<Object> billIds) {
        this.billIds = billIds;
    }

    public Object getPrinterId() {
        return printerId;
    }

    public void setPrinterId(Object printerId) {
        this.printerId = printerId;
    }

    public Object getTemplateId() {
        return templateId;
    }

    public void setTemplateId(Object templateId) {
        this.templateId = templateId;
    }

    public void setName(String name) {
        this.name = name;
    }
}
