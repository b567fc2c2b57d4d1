// Stand-in for the host class kd.bos.entity.filter.CompareType, to run the plug-ins here.
package kd.bos.entity.filter;

import kd.bos.dataentity.entity.LocaleString;

/** 比较项 */
public class CompareType {

    private String id;

    private LocaleString name;

    public CompareType(String id, LocaleString name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public LocaleString getName() {
        return name;
    }

    public void setName(LocaleString name) {
        this.name = name;
    }
}
