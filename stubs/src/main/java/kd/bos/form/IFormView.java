// Stand-in for the host interface kd.bos.form.IFormView, to run the plug-ins here.
package kd.bos.form;

import java.util.List;
import java.util.Map;

import kd.bos.entity.datamodel.IDataModel;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.form.control.Control;

/** 表单视图 */
public interface IFormView {

    String getPageId();

    FormShowParameter getFormShowParameter();

    IDataModel getModel();

    IPageCache getPageCache();

    /** The control of the page layout with this key, or null when the layout has none. */
    <T extends Control> T getControl(String key);

    void setVisible(Boolean visible, String... keys);

    void setEnable(Boolean enable, String... keys);

    void updateControlMetadata(String key, Map<String, Object> metadata);

    void showTipNotification(String message);

    void showSuccessNotification(String message);

    void showErrorNotification(String message);

    void showMessage(String message);

    void showErrMessage(String message, String detail);

    void showConfirm(String message, MessageBoxOptions options, ConfirmTypes confirmTypes,
            ConfirmCallBackListener listener);

    void showConfirm(String message, List<MessageBoxLink> links, MessageBoxOptions options, ConfirmTypes confirmTypes,
            ConfirmCallBackListener listener, Map<Integer, String> btnNameMaps);

    void showForm(FormShowParameter parameter);

    OperationResult invokeOperation(String operateKey);

    IFormView getView(String pageId);

    IFormView getViewNoPlugin(String pageId);

    void sendFormAction(IFormView view);

    /** The data handed to the parent page's close call-back when this page closes. */
    void returnDataToParent(Object returnData);

    void close();
}
