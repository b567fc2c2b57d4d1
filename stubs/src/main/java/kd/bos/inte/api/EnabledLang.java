// Stand-in for the host class kd.bos.inte.api.EnabledLang, to run the plug-ins here.
package kd.bos.inte.api;

/** 已启用的语言 */
public class EnabledLang {
    private final String number;

    public EnabledLang(String number) {
        this.number = number;
    }

    /** 语言编码，如 zh_CN */
    public String getNumber() {
        return number;
    }
}
