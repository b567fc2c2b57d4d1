// Stand-in for the host enum kd.bos.bill.OperationStatus, to run the plug-ins here.
package kd.bos.bill;

/** 单据状态 */
public enum OperationStatus {
    EDIT, VIEW
}
