// Stand-in for the host class kd.bos.mvc.list.ListView, to run the plug-ins here.
package kd.bos.mvc.list;

import kd.bos.entity.datamodel.IListModel;
import kd.bos.entity.datamodel.ListSelectedRow;
import kd.bos.form.events.FilterContainerInitArgs;
import kd.bos.form.events.HyperLinkClickArgs;
import kd.bos.form.events.HyperLinkClickEvent;
import kd.bos.form.events.SetFilterEvent;
import kd.bos.form.field.events.BeforeFilterF7SelectEvent;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.list.BillList;
import kd.bos.list.ListShowParameter;
import kd.bos.list.plugin.AbstractListPlugin;
import kd.bos.mvc.form.FormLayout;
import kd.bos.mvc.form.FormView;

/** 列表视图：列表页面 formId 显示单据 billFormId 的数据，列表控件为 billlistap */
public class ListView extends FormView {

    protected ListView(ListShowParameter parameter, FormLayout layout, AbstractFormPlugin... plugins) {
        super(parameter, layout, plugins);
    }

    /**
     * Opens a list page with its plug-ins (see FormView.open). The layout is that of the list form
     * id, else that of the bill form id.
     */
    public static ListView open(ListShowParameter parameter, AbstractFormPlugin... plugins) {
        ListView view = new ListView(parameter,
                FormLayout.load(parameter.getFormId(), parameter.getBillFormId()), plugins);
        view.start();
        return view;
    }

    @Override
    public ListShowParameter getFormShowParameter() {
        return (ListShowParameter) super.getFormShowParameter();
    }

    public String getBillFormId() {
        return getFormShowParameter().getBillFormId();
    }

    /** The list shows the rows of the bill form's entity. */
    public IListModel getListModel() {
        final String entityId = getBillFormId();
        return new IListModel() {
            @Override
            public String getEntityId() {
                return entityId;
            }
        };
    }

    private BillList billList() {
        BillList list = getControl("billlistap");
        if (list == null) {
            throw new IllegalStateException("no billlistap in the layout of " + getFormShowParameter().getFormId());
        }
        return list;
    }

    // ---- driving: what a user does ----

    /** Selects these rows of the list; the last one is the current row. */
    public void selectRows(ListSelectedRow... rows) {
        billList().select(rows);
    }

    /** Clicks the link of a field in a row: the row becomes current, billListHyperLinkClick fires. */
    public HyperLinkClickArgs hyperLinkClick(String fieldName, ListSelectedRow row) {
        BillList list = billList();
        list.select(row);
        HyperLinkClickArgs args = new HyperLinkClickArgs(new HyperLinkClickEvent(list));
        for (AbstractFormPlugin plugin : getPlugins()) {
            if (plugin instanceof AbstractListPlugin) {
                ((AbstractListPlugin) plugin).billListHyperLinkClick(args);
            }
        }
        return args;
    }

    /** The filter panel is built: filterContainerInit on the list plug-ins. */
    public void fireFilterContainerInit(FilterContainerInitArgs args) {
        for (AbstractFormPlugin plugin : getPlugins()) {
            if (plugin instanceof AbstractListPlugin) {
                ((AbstractListPlugin) plugin).filterContainerInit(args);
            }
        }
    }

    /** A filter column's look-up filter is asked: filterColumnSetFilter on the list plug-ins. */
    public void fireFilterColumnSetFilter(SetFilterEvent args) {
        for (AbstractFormPlugin plugin : getPlugins()) {
            if (plugin instanceof AbstractListPlugin) {
                ((AbstractListPlugin) plugin).filterColumnSetFilter(args);
            }
        }
    }

    /** A filter column's look-up opens: filterContainerBeforeF7Select on the list plug-ins. */
    public void fireBeforeF7Select(BeforeFilterF7SelectEvent args) {
        for (AbstractFormPlugin plugin : getPlugins()) {
            if (plugin instanceof AbstractListPlugin) {
                ((AbstractListPlugin) plugin).filterContainerBeforeF7Select(args);
            }
        }
    }

    /** The list searches (opening or the search button): setFilter on the list plug-ins. */
    public void fireSetFilter(SetFilterEvent e) {
        for (AbstractFormPlugin plugin : getPlugins()) {
            if (plugin instanceof AbstractListPlugin) {
                ((AbstractListPlugin) plugin).setFilter(e);
            }
        }
    }
}
