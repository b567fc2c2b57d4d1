// Stand-in for the host class kd.bos.orm.ORMHint, to run the plug-ins here.
package kd.bos.orm;

import kd.bos.lang.Lang;

/** 查询提示：这里的数据只有一种语言，语言只记下 */
public class ORMHint {

    private Lang lang;

    public void setLang(Lang lang) {
        this.lang = lang;
    }
}
