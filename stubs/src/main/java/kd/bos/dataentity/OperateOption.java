// Stand-in for the host class kd.bos.dataentity.OperateOption, to run the plug-ins here.
package kd.bos.dataentity;

import java.util.HashMap;
import java.util.Map;

/** 操作选项：按名称保存的变量 */
public class OperateOption {

    private final Map<String, String> variables = new HashMap<>();

    public static OperateOption create() {
        return new OperateOption();
    }

    public void setVariableValue(String name, String value) {
        variables.put(name, value);
    }
}
