// Stand-in for the host enum kd.bos.lang.Lang, to run the plug-ins here.
package kd.bos.lang;

import java.util.Locale;

import kd.bos.context.RequestContext;

/** 语言 */
public enum Lang {
    zh_CN(Locale.SIMPLIFIED_CHINESE),
    zh_TW(Locale.TRADITIONAL_CHINESE),
    en_US(Locale.US);

    private final Locale locale;

    Lang(Locale locale) {
        this.locale = locale;
    }

    public Locale getLocale() {
        return locale;
    }

    /** 当前请求的语言 */
    public static Lang get() {
        return RequestContext.get().getLang();
    }

    /** "zh_CN" 或 "zh-CN"，不区分大小写；未知的语言抛出异常 */
    public static Lang from(String text) {
        if (text != null) {
            String name = text.trim().replace('-', '_');
            for (Lang lang : values()) {
                if (lang.name().equalsIgnoreCase(name)) {
                    return lang;
                }
            }
        }
        throw new IllegalArgumentException("unknown language: " + text);
    }
}
