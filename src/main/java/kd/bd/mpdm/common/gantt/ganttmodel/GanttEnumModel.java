/*
 * Serializable value for one context-menu entry: callback code, display name and sort index.
 * Equality and hash cover all three fields.
 */
package kd.bd.mpdm.common.gantt.ganttmodel;

import java.io.Serializable;
import java.util.Objects;

/**
 * 右键菜单项
 */
public class GanttEnumModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String cbNumber;// 菜单回调编码
    private String name;// 菜单名称
    private int index;// 排序号

    public GanttEnumModel() {
    }

    public GanttEnumModel(String cbNumber, String name, int index) {
        this.cbNumber = cbNumber;
        this.name = name;
        this.index = index;
    }

    public String getCbNumber() {
        return cbNumber;
    }

    public void setCbNumber(String cbNumber) {
        this.cbNumber = cbNumber;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /** 注册菜单时按此判断重复 */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof GanttEnumModel)) {
            return false;
        }
        GanttEnumModel other = (GanttEnumModel) obj;
        // Example: ("edit", "Edit", 1) and ("edit", "Edit", 2) are not equal, so a duplicate check
        // with equals keeps both; null codes or names compare equal through Objects.equals.
        return index == other.index && Objects.equals(cbNumber, other.cbNumber) && Objects.equals(name, other.name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(cbNumber, name, index);
    }

}
