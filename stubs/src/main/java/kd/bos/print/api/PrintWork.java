// Stand-in for the host class kd.bos.print.api.PrintWork, to run the plug-ins here.
package kd.bos.print.api;

import java.util.List;

/** 打印工作：若干打印任务，按语言导出为一种格式 */
public class PrintWork {
    private String pageId;
    private String printLang;
    private String expType;
    private List<PrintTask> taskList;

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getPrintLang() {
        return printLang;
    }

    public void setPrintLang(String printLang) {
        this.printLang = printLang;
    }

    public String getExpType() {
        return expType;
    }

    public void setExpType(String expType) {
        this.expType = expType;
    }

    public List<PrintTask> getTaskList() {
        return taskList;
    }

    public void setTaskList(List<PrintTask> taskList) {
        this.taskList = taskList;
    }
}
