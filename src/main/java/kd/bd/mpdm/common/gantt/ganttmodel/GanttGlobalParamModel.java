/*
 * Base result fields shared by gantt responses: a success flag, an access level, a message and the
 * front-end method to call.
 */
package kd.bd.mpdm.common.gantt.ganttmodel;

import java.io.Serializable;

/**
 * 甘特图全局参数
 */
public class GanttGlobalParamModel implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * success defaults to false and accessLevel to 0, so a response that is never set reports no
     * success.
     */
    private boolean success;// 是否成功
    private int accessLevel;// 访问级别
    private String message;// 提示信息
    private String methodName;// 前端方法名

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getAccessLevel() {
        return accessLevel;
    }

    public void setAccessLevel(int accessLevel) {
        this.accessLevel = accessLevel;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMethodName() {
        return methodName;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }
}
