// Stand-in for the host class kd.bos.entity.validate.ValidateResultCollection, to run the plug-ins here.
package kd.bos.entity.validate;

import java.util.ArrayList;
import java.util.List;

/** 校验结果集合：没有错误即成功 */
public class ValidateResultCollection {

    private final List<ValidateResult> validateErrors = new ArrayList<>();

    public List<ValidateResult> getValidateErrors() {
        return validateErrors;
    }

    public void addValidateError(ValidateResult result) {
        validateErrors.add(result);
    }

    public boolean isSuccess() {
        for (ValidateResult result : validateErrors) {
            if (!result.getAllErrorInfo().isEmpty()) {
                return false;
            }
        }
        return true;
    }
}
