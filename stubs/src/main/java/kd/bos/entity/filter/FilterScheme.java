// Stand-in for the host class kd.bos.entity.filter.FilterScheme, to run the plug-ins here.
package kd.bos.entity.filter;

/** 过滤方案 */
public class FilterScheme {

    private String id;

    private boolean isDefault;

    public String getId() {
        return id;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }
}
