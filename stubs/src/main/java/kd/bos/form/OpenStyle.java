// Stand-in for the host class kd.bos.form.OpenStyle, to run the plug-ins here.
package kd.bos.form;

import java.util.Map;

/** 页面打开样式 */
public class OpenStyle {

    private ShowType showType;

    private Map<String, String> custParam;

    public ShowType getShowType() {
        return showType;
    }

    public void setShowType(ShowType showType) {
        this.showType = showType;
    }

    public void setCustParam(Map<String, String> custParam) {
        this.custParam = custParam;
    }
}
