/*
 * Serializable event log entry. The four-argument constructor fixes the entity, bill numbers, bill
 * id and description. The first three have no setters, so they cannot change after construction
 * and stay null with the no-argument constructor, while the other fields are set one by one.
 */
package kd.bd.mpdm.common.gantt.ganttmodel;

import java.io.Serializable;

/**
 * 甘特图事件日志模型，保存为 mpdm_gantteventlog 的一条记录
 */
public class GanttLogModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String entityNumber;// 操作对象实体
    private String billNo;// 单据编号，多个以逗号分隔
    private String billId;// 单据id
    private String description;// 操作说明
    private String number;// 功能编码
    private String name;// 功能名称
    /**
     * "1" 成功，"0" 失败；新建时为成功，失败时由调用方改为 "0"。
     */
    private String result = "1";
    private String failCause;// 失败原因
    /**
     * Null until set, because neither constructor fills it.
     */
    private String billFormId;// 业务类型(甘特图对应的单据)

    /**
     * Leaves every field null except result, which is still "1".
     */
    public GanttLogModel() {
    }

    public GanttLogModel(String entityNumber, String billNo, String billId, String description) {
        this.entityNumber = entityNumber;
        this.billNo = billNo;
        this.billId = billId;
        this.description = description;
    }

    public String getEntityNumber() {
        return entityNumber;
    }

    public String getBillNo() {
        return billNo;
    }

    public String getBillId() {
        return billId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getResult() {
        return result;
    }

    /**
     * Takes any string; nothing here limits it to "1" or "0".
     */
    public void setResult(String result) {
        this.result = result;
    }

    public String getFailCause() {
        return failCause;
    }

    public void setFailCause(String failCause) {
        this.failCause = failCause;
    }

    public String getBillFormId() {
        return billFormId;
    }

    public void setBillFormId(String billFormId) {
        this.billFormId = billFormId;
    }
}
