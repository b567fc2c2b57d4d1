// Stand-in for the host class kd.bos.dataentity.entity.LocaleString, to run the plug-ins here.
package kd.bos.dataentity.entity;

import java.io.Serializable;

/** 多语言文本：只保存当前语言的文本 */
public class LocaleString implements Serializable {

    private static final long serialVersionUID = 1L;

    private String localeValue;

    public LocaleString(String localeValue) {
        this.localeValue = localeValue;
    }

    public String getLocaleValue() {
        return localeValue;
    }

    @Override
    public String toString() {
        return localeValue == null ? "" : localeValue;
    }
}
