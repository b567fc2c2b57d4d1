// Not a host class: a test helper that opens a list page behind the licence check.
package kd.bos.mvc.list;

import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.list.ListShowParameter;
import kd.bos.mvc.form.FormLayout;

/** 测试用列表视图：不经 preOpenForm，直接触发其后的事件 */
public final class BehindLicenceListView extends ListView {

    private BehindLicenceListView(ListShowParameter parameter, AbstractFormPlugin... plugins) {
        super(parameter, FormLayout.load(parameter.getFormId(), parameter.getBillFormId()), plugins);
    }

    /** Opens the page with the events after preOpenForm (initialize .. afterBindData). */
    public static ListView open(ListShowParameter parameter, AbstractFormPlugin... plugins) {
        BehindLicenceListView view = new BehindLicenceListView(parameter, plugins);
        view.startAfterPreOpen();
        return view;
    }
}
