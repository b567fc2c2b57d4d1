// Stand-in for the host class kd.bos.entity.CompareTypeConfig, to run the plug-ins here.
package kd.bos.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** 字段比较项配置 */
public class CompareTypeConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<CompareTypeField> compareTypeFields = new ArrayList<>();

    /** the field's own compare items, shown before the standard ones */
    public List<CompareTypeField> getCompareTypeFields() {
        return compareTypeFields;
    }
}
