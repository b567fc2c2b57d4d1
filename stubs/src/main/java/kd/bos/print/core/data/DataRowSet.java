// Stand-in for the host class kd.bos.print.core.data.DataRowSet, to run the plug-ins here.
package kd.bos.print.core.data;

import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.print.core.data.field.TextField;

/** 打印数据的一行：字段名到字段 */
public class DataRowSet {
    private final Map<String, TextField> fields = new LinkedHashMap<>();

    public void put(String key, TextField field) {
        fields.put(key, field);
    }

    public TextField get(String key) {
        return fields.get(key);
    }
}
