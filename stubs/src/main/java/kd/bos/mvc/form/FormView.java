// Stand-in for the host's form view, to run the plug-ins here.
package kd.bos.mvc.form;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EventObject;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.entity.datamodel.ListSelectedRow;
import kd.bos.entity.datamodel.ListSelectedRowCollection;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.ext.form.control.CustomControl;
import kd.bos.form.CloseCallBack;
import kd.bos.form.ConfirmCallBackListener;
import kd.bos.form.ConfirmTypes;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.form.IPageCache;
import kd.bos.form.MessageBoxLink;
import kd.bos.form.MessageBoxOptions;
import kd.bos.form.MessageBoxResult;
import kd.bos.form.control.Button;
import kd.bos.form.control.Control;
import kd.bos.form.control.ProgressBar;
import kd.bos.form.control.Toolbar;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.form.events.BeforeClosedEvent;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.events.ClosedCallBackEvent;
import kd.bos.form.events.CustomEventArgs;
import kd.bos.form.events.MessageBoxClosedEvent;
import kd.bos.form.events.PreOpenFormEventArgs;
import kd.bos.form.operate.FormOperate;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.list.BillList;
import kd.bos.list.ListShowParameter;
import kd.bos.mvc.SessionManager;
import kd.bos.mvc.cache.PageCache;
import kd.bos.orm.store.EntityStore;

/**
 * 表单视图：按页面布局建控件，按平台顺序触发插件事件，并记下插件所做的一切以便读回。
 */
public class FormView implements IFormView {

    /** A notification or message shown to the user; type is tip, success, error, message or errMessage. */
    public static class Notice {
        private final String type;
        private final String text;

        Notice(String type, String text) {
            this.type = type;
            this.text = text;
        }

        public String getType() {
            return type;
        }

        public String getText() {
            return text;
        }

        @Override
        public String toString() {
            return type + ": " + text;
        }
    }

    /** A confirm shown to the user, waiting for an answer. */
    public static class Confirm {
        private final String message;
        private final ConfirmCallBackListener listener;
        private MessageBoxResult answer;

        Confirm(String message, ConfirmCallBackListener listener) {
            this.message = message;
            this.listener = listener;
        }

        public String getMessage() {
            return message;
        }

        public String getCallBackId() {
            return listener == null ? null : listener.getCallBackId();
        }
    }

    private final FormShowParameter parameter;

    private final List<AbstractFormPlugin> plugins;

    private final FormLayout layout;

    private final FormDataModel model;

    private final Map<String, Control> controls = new HashMap<>();

    private final Map<String, Boolean> visible = new LinkedHashMap<>();

    private final Map<String, Boolean> enable = new LinkedHashMap<>();

    private final List<Notice> notices = new ArrayList<>();

    private final List<Confirm> confirms = new ArrayList<>();

    private final List<FormShowParameter> shownForms = new ArrayList<>();

    private final Map<String, List<Map<String, Object>>> controlMetadata = new LinkedHashMap<>();

    private final List<String> operations = new ArrayList<>();

    private final Map<String, Function<ListSelectedRowCollection, OperationResult>> operationActions =
            new HashMap<>();

    private Object returnData;

    private String cancelMessage;

    private boolean opened;

    private boolean closed;

    protected FormView(FormShowParameter parameter, FormLayout layout, AbstractFormPlugin... plugins) {
        this.parameter = parameter;
        this.layout = layout;
        this.plugins = new ArrayList<>(Arrays.asList(plugins));
        this.model = new FormDataModel(this, layout);
    }

    /**
     * Opens a form page with its plug-ins as the platform does: preOpenForm (a cancel stops the
     * opening, see getCancelMessage), then initialize, registerListener, afterCreateNewData,
     * beforeBindData, afterBindData. The layout is read from layout/&lt;formId&gt;.json.
     */
    public static FormView open(FormShowParameter parameter, AbstractFormPlugin... plugins) {
        FormView view = new FormView(parameter, FormLayout.load(parameter.getFormId()), plugins);
        view.start();
        return view;
    }

    protected void start() {
        for (AbstractFormPlugin plugin : plugins) {
            plugin.setView(this);
        }
        PreOpenFormEventArgs preOpen = new PreOpenFormEventArgs(parameter);
        for (AbstractFormPlugin plugin : plugins) {
            plugin.preOpenForm(preOpen);
            if (preOpen.isCancel()) {
                cancelMessage = preOpen.getCancelMessage();
                return;
            }
        }
        startAfterPreOpen();
    }

    /**
     * The events after preOpenForm: the page joins the session, then initialize, registerListener,
     * afterCreateNewData, beforeBindData, afterBindData.
     */
    protected void startAfterPreOpen() {
        for (AbstractFormPlugin plugin : plugins) {
            plugin.setView(this);
        }
        SessionManager.getCurrent().put(this);
        opened = true;
        for (AbstractFormPlugin plugin : plugins) {
            plugin.initialize();
        }
        for (AbstractFormPlugin plugin : plugins) {
            plugin.registerListener(new EventObject(this));
        }
        for (AbstractFormPlugin plugin : plugins) {
            plugin.afterCreateNewData(new EventObject(model));
        }
        for (AbstractFormPlugin plugin : plugins) {
            plugin.beforeBindData(new EventObject(this));
        }
        for (AbstractFormPlugin plugin : plugins) {
            plugin.afterBindData(new EventObject(this));
        }
    }

    protected List<AbstractFormPlugin> getPlugins() {
        return plugins;
    }

    // ---- IFormView ----

    @Override
    public String getPageId() {
        return parameter.getPageId();
    }

    @Override
    public FormShowParameter getFormShowParameter() {
        return parameter;
    }

    @Override
    public IDataModel getModel() {
        return model;
    }

    @Override
    public IPageCache getPageCache() {
        return new PageCache(getPageId());
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends Control> T getControl(String key) {
        if (key == null) {
            return null;
        }
        Control control = controls.get(key);
        if (control == null) {
            String kind = layout.getControls().get(key);
            if (kind == null) {
                return null;
            }
            control = createControl(kind);
            control.setKey(key);
            controls.put(key, control);
        }
        return (T) control;
    }

    private static Control createControl(String kind) {
        switch (kind) {
            case "Button":
                return new Button();
            case "Toolbar":
                return new Toolbar();
            case "BillList":
                return new BillList();
            case "CustomControl":
                return new CustomControl();
            case "ProgressBar":
                return new ProgressBar();
            default:
                return new Control();
        }
    }

    @Override
    public void setVisible(Boolean value, String... keys) {
        for (String key : keys) {
            visible.put(key, value);
        }
    }

    @Override
    public void setEnable(Boolean value, String... keys) {
        for (String key : keys) {
            enable.put(key, value);
        }
    }

    @Override
    public void updateControlMetadata(String key, Map<String, Object> metadata) {
        controlMetadata.computeIfAbsent(key, k -> new ArrayList<>()).add(metadata);
    }

    @Override
    public void showTipNotification(String message) {
        notices.add(new Notice("tip", message));
    }

    @Override
    public void showSuccessNotification(String message) {
        notices.add(new Notice("success", message));
    }

    @Override
    public void showErrorNotification(String message) {
        notices.add(new Notice("error", message));
    }

    @Override
    public void showMessage(String message) {
        notices.add(new Notice("message", message));
    }

    @Override
    public void showErrMessage(String message, String detail) {
        notices.add(new Notice("errMessage", message));
    }

    @Override
    public void showConfirm(String message, MessageBoxOptions options, ConfirmTypes confirmTypes,
            ConfirmCallBackListener listener) {
        confirms.add(new Confirm(message, listener));
    }

    @Override
    public void showConfirm(String message, List<MessageBoxLink> links, MessageBoxOptions options,
            ConfirmTypes confirmTypes, ConfirmCallBackListener listener, Map<Integer, String> btnNameMaps) {
        confirms.add(new Confirm(message, listener));
    }

    /** Records the form; it opens under its page id as child of this page (open it with open()). */
    @Override
    public void showForm(FormShowParameter child) {
        if (child.getParentPageId() == null) {
            child.setParentPageId(getPageId());
        }
        if (child.getRootPageId() == null) {
            child.setRootPageId(parameter.getRootPageId() != null ? parameter.getRootPageId() : getPageId());
        }
        shownForms.add(child);
    }

    /**
     * Runs an operation: beforeDoOperation, then unless cancelled the operation and afterDoOperation
     * with its result. The operation is the one given by setOperation; without one the host's work of
     * the operation's kind (named in the layout's "operations") is done on the selected rows of the
     * list control "billlistap", rows of the list's entity: delete removes them, audit sets status C,
     * enable sets enable 1; another kind does nothing. The numbers of the rows done are the result's
     * bill numbers.
     */
    @Override
    public OperationResult invokeOperation(String operateKey) {
        operations.add(operateKey);
        FormOperate operate = new FormOperate(operateKey);
        BeforeDoOperationEventArgs before = new BeforeDoOperationEventArgs(operate);
        for (AbstractFormPlugin plugin : plugins) {
            plugin.beforeDoOperation(before);
        }
        if (before.isCancel()) {
            return null;
        }
        ListSelectedRowCollection rows = new ListSelectedRowCollection();
        Control list = getControl("billlistap");
        if (list instanceof BillList) {
            rows = ((BillList) list).getSelectedRows();
        }
        OperationResult result;
        Function<ListSelectedRowCollection, OperationResult> action = operationActions.get(operateKey);
        if (action != null) {
            result = action.apply(rows);
        } else {
            String kind = layout.getOperations().get(operateKey);
            String entity = parameter instanceof ListShowParameter ? ((ListShowParameter) parameter).getBillFormId()
                : parameter.getFormId();
            result = new OperationResult();
            for (ListSelectedRow row : rows) {
                if (doOperation(kind, entity, row.getPrimaryKeyValue())) {
                    result.getBillNos().put(row.getPrimaryKeyValue(), row.getNumber());
                }
            }
        }
        AfterDoOperationEventArgs after = new AfterDoOperationEventArgs(operate, operateKey, result);
        for (AbstractFormPlugin plugin : plugins) {
            plugin.afterDoOperation(after);
        }
        return result;
    }

    /** The host's work of an operation kind on one row; false when the row is not in the store. */
    private static boolean doOperation(String kind, String entity, Object pk) {
        if ("delete".equals(kind)) {
            return EntityStore.delete(entity, pk);
        }
        if (!"audit".equals(kind) && !"enable".equals(kind)) {
            return true;
        }
        DynamicObject row = EntityStore.findCopy(entity, pk);
        if (row == null) {
            return false;
        }
        if ("audit".equals(kind)) {
            row.set("status", "C");
        } else {
            row.set("enable", "1");
        }
        EntityStore.save(entity, row);
        return true;
    }

    @Override
    public IFormView getView(String pageId) {
        return SessionManager.getCurrent().getView(pageId);
    }

    @Override
    public IFormView getViewNoPlugin(String pageId) {
        return SessionManager.getCurrent().getView(pageId);
    }

    @Override
    public void sendFormAction(IFormView view) {
        // no client here: a view's actions take effect at once
    }

    @Override
    public void returnDataToParent(Object returnData) {
        this.returnData = returnData;
    }

    /**
     * Closes the page: beforeClosed on the plug-ins, then the page is gone from the session, and the
     * parent page's close call-back gets the data given by returnDataToParent (null when none).
     */
    @Override
    public void close() {
        if (closed) {
            return;
        }
        closed = true;
        BeforeClosedEvent evt = new BeforeClosedEvent(this);
        for (AbstractFormPlugin plugin : plugins) {
            plugin.beforeClosed(evt);
        }
        SessionManager.getCurrent().remove(getPageId());
        IFormView parent = getView(parameter.getParentPageId());
        if (parent instanceof FormView) {
            ((FormView) parent).closeChild(parameter, returnData);
        }
    }

    // ---- events fired by the data model ----

    void firePropertyChanged(IDataEntityProperty property) {
        PropertyChangedArgs args = new PropertyChangedArgs(model, property);
        for (AbstractFormPlugin plugin : plugins) {
            plugin.propertyChanged(args);
        }
    }

    // ---- driving: what a user does ----

    /** Clicks the button with this key. */
    public void click(String key) {
        Control control = getControl(key);
        if (!(control instanceof Button)) {
            throw new IllegalArgumentException("no button " + key + " in the layout of " + parameter.getFormId());
        }
        ((Button) control).click();
    }

    /** Clicks an item of the toolbar with this key. */
    public void itemClick(String toolbarKey, String itemKey) {
        Control control = getControl(toolbarKey);
        if (!(control instanceof Toolbar)) {
            throw new IllegalArgumentException("no toolbar " + toolbarKey + " in the layout of " + parameter.getFormId());
        }
        ((Toolbar) control).itemClick(itemKey);
    }

    /** An event sent by the custom control with this key: customEvent on every plug-in. */
    public void customEvent(String key, String eventName, String eventArgs) {
        Control control = getControl(key);
        CustomEventArgs args = new CustomEventArgs(control == null ? this : control, key, eventName, eventArgs);
        for (AbstractFormPlugin plugin : plugins) {
            plugin.customEvent(args);
        }
    }

    /**
     * Answers the last open confirm: confirmCallBack on the listener's plug-in, or on every plug-in
     * when the listener names none.
     */
    public void answerConfirm(MessageBoxResult result) {
        Confirm confirm = null;
        for (int i = confirms.size() - 1; i >= 0 && confirm == null; i--) {
            if (confirms.get(i).answer == null) {
                confirm = confirms.get(i);
            }
        }
        if (confirm == null) {
            throw new IllegalStateException("no open confirm on " + parameter.getFormId());
        }
        confirm.answer = result;
        MessageBoxClosedEvent evt = new MessageBoxClosedEvent(this, confirm.getCallBackId(), result);
        Object target = confirm.listener == null ? null : confirm.listener.getPlugin();
        if (target instanceof AbstractFormPlugin) {
            ((AbstractFormPlugin) target).confirmCallBack(evt);
        } else {
            for (AbstractFormPlugin plugin : plugins) {
                plugin.confirmCallBack(evt);
            }
        }
    }

    /**
     * A form shown from this page closes and returns data: closedCallBack with the close call-back's
     * action id, on its plug-in or on the plug-ins of its class.
     */
    public void closeChild(FormShowParameter child, Object returnData) {
        CloseCallBack callBack = child.getCloseCallBack();
        if (callBack == null) {
            return;
        }
        ClosedCallBackEvent evt = new ClosedCallBackEvent(this, callBack.getActionId(), returnData);
        if (callBack.getPlugin() instanceof AbstractFormPlugin) {
            ((AbstractFormPlugin) callBack.getPlugin()).closedCallBack(evt);
            return;
        }
        for (AbstractFormPlugin plugin : plugins) {
            if (plugin.getClass().getName().equals(callBack.getClassName())) {
                plugin.closedCallBack(evt);
            }
        }
    }

    /** The operation run by invokeOperation(key), given the selected rows. */
    public void setOperation(String operateKey, Function<ListSelectedRowCollection, OperationResult> action) {
        operationActions.put(operateKey, action);
    }

    // ---- read back ----

    public boolean isOpened() {
        return opened;
    }

    /** The message of a preOpenForm cancel, or null. */
    public String getCancelMessage() {
        return cancelMessage;
    }

    public boolean isClosed() {
        return closed;
    }

    /** Last value given by setVisible, or null when never set. */
    public Boolean getVisible(String key) {
        return visible.get(key);
    }

    /** Last value given by setEnable, or null when never set. */
    public Boolean getEnable(String key) {
        return enable.get(key);
    }

    public List<Notice> getNotices() {
        return notices;
    }

    /** The texts of the notices of one type (tip, success, error, message, errMessage). */
    public List<String> getNotices(String type) {
        List<String> texts = new ArrayList<>();
        for (Notice notice : notices) {
            if (notice.getType().equals(type)) {
                texts.add(notice.getText());
            }
        }
        return texts;
    }

    public List<Confirm> getConfirms() {
        return confirms;
    }

    public List<FormShowParameter> getShownForms() {
        return shownForms;
    }

    /** Every metadata update of a control, in order. */
    public List<Map<String, Object>> getControlMetadata(String key) {
        List<Map<String, Object>> updates = controlMetadata.get(key);
        return updates == null ? new ArrayList<>() : updates;
    }

    public List<String> getOperations() {
        return operations;
    }
}
