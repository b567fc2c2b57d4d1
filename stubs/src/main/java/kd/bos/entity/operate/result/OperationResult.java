// Stand-in for the host class kd.bos.entity.operate.result.OperationResult, to run the plug-ins here.
package kd.bos.entity.operate.result;

import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.entity.validate.ValidateResultCollection;

/** 操作结果：校验结果与处理过的单据编号（主键 -> 编号） */
public class OperationResult {

    private final ValidateResultCollection validateResult = new ValidateResultCollection();

    private final Map<Object, String> billNos = new LinkedHashMap<>();

    public ValidateResultCollection getValidateResult() {
        return validateResult;
    }

    public Map<Object, String> getBillNos() {
        return billNos;
    }

    /**
     * Write-only here, unlike the host class, which has isSuccess() and getMessage().
     */
    private boolean success = true;

    private String message;

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
