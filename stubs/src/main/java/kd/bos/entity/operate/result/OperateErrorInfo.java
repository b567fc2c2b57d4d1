// Stand-in for the host class kd.bos.entity.operate.result.OperateErrorInfo, to run the plug-ins here.
package kd.bos.entity.operate.result;

/** 操作错误信息 */
public class OperateErrorInfo {

    private final String message;

    public OperateErrorInfo(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
