// Stand-in for the host class kd.bos.ext.form.control.CustomControl, to run the plug-ins here.
package kd.bos.ext.form.control;

import java.util.ArrayList;
import java.util.List;

import kd.bos.form.control.Control;

/** 自定义控件：保留每次发给前端的数据 */
public class CustomControl extends Control {

    private final List<Object> dataList = new ArrayList<>();

    public void setData(Object data) {
        dataList.add(data);
    }

    /** Every payload sent, in order. */
    public List<Object> getDataList() {
        return dataList;
    }

    /** The last payload sent, or null. */
    public Object getLastData() {
        return dataList.isEmpty() ? null : dataList.get(dataList.size() - 1);
    }
}
