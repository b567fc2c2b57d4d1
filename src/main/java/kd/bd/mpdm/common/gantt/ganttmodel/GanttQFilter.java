/*
 * Holds one filter condition as a property name, a comparison operator string and a value, with
 * getters and setters and no checks on any of them.
 */
package kd.bd.mpdm.common.gantt.ganttmodel;

import java.io.Serializable;

/**
 * 可序列化的过滤条件（属性、比较符、值）
 */
public class GanttQFilter implements Serializable {

    private static final long serialVersionUID = 1L;

    private String property;// 属性
    private String cp;// 比较符
    /**
     * Typed as Object, so Java serialization of the filter throws NotSerializableException if the
     * value set here is not itself Serializable.
     */
    private Object value;// 值

    public GanttQFilter() {
    }

    public GanttQFilter(String property, String cp, Object value) {
        this.property = property;
        this.cp = cp;
        this.value = value;
    }

    public String getProperty() {
        return property;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    public String getCp() {
        return cp;
    }

    public void setCp(String cp) {
        this.cp = cp;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
