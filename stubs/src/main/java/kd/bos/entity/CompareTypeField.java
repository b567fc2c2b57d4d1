// Stand-in for the host class kd.bos.entity.CompareTypeField, to run the plug-ins here.
package kd.bos.entity;

import java.io.Serializable;
import kd.bos.dataentity.entity.LocaleString;

/** 字段自定义比较项 */
public class CompareTypeField implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;

    private LocaleString name;

    // class that works out the item's filter
    private String className;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public LocaleString getName() {
        return name;
    }

    public void setName(LocaleString name) {
        this.name = name;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }
}
