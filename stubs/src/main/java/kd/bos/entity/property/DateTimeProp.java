// Stand-in for the host class kd.bos.entity.property.DateTimeProp, to run the plug-ins here.
package kd.bos.entity.property;

import kd.bos.entity.CompareTypeConfig;

/** 日期时间字段 */
public class DateTimeProp extends FieldProp {

    private static final long serialVersionUID = 1L;

    public DateTimeProp(String name) {
        super(name);
    }

    // the field's own compare items (filter panel)
    private CompareTypeConfig compareTypeConfig;

    public CompareTypeConfig getCompareTypeConfig() {
        return compareTypeConfig;
    }

    public void setCompareTypeConfig(CompareTypeConfig compareTypeConfig) {
        this.compareTypeConfig = compareTypeConfig;
    }
}
