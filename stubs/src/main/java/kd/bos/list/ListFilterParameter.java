// Stand-in for the host class kd.bos.list.ListFilterParameter, to run the plug-ins here.
package kd.bos.list;

import kd.bos.orm.query.QFilter;

/** 列表过滤参数 */
public class ListFilterParameter {

    private QFilter filter;

    public QFilter getFilter() {
        return filter;
    }

    public void setFilter(QFilter filter) {
        this.filter = filter;
    }
}
