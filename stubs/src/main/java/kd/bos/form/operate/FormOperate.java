// Stand-in for the host class kd.bos.form.operate.FormOperate, to run the plug-ins here.
package kd.bos.form.operate;

/** 表单操作 */
public class FormOperate {

    private final String operateKey;

    public FormOperate(String operateKey) {
        this.operateKey = operateKey;
    }

    public String getOperateKey() {
        return operateKey;
    }
}
