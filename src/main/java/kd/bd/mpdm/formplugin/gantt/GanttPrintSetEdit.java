/*
 * Dialog plugin that fills six print-setting fields from the 'printsetting' custom parameter when
 * the form opens. On OK it reads the same six fields back into a map and returns that map to the
 * parent form, while Cancel closes without returning data. FIELDS is the one list that both
 * directions walk, so a new setting needs its key added there and a field of the same name on the
 * form.
 */
package kd.bd.mpdm.formplugin.gantt;

import java.util.EventObject;
import java.util.HashMap;
import java.util.Map;

import kd.bos.form.control.Control;
import kd.bos.form.plugin.AbstractFormPlugin;

/**
 * 甘特图打印设置弹窗：显示当前的打印设置，确定时返回打印设置（模板、打印机、缩放比例、页数、方向、语言）
 *
 */
public class GanttPrintSetEdit extends AbstractFormPlugin {

    /**
     * 打印设置的字段，与打印时（SendPrintInfokCommand）读取的设置项同名
     */
    private static final String[] FIELDS = {"templateid", "printerid", "compratio", "printpage", "radiogroup",
        "printlang"};

    @Override
    public void registerListener(EventObject e) {
        super.registerListener(e);
        this.addClickListeners("btnok", "btncancel");
    }

    @Override
    public void afterCreateNewData(EventObject e) {
        super.afterCreateNewData(e);
        // 未做过打印设置时为null，字段保持为空
        Map<String, Object> printSetting = (Map<String, Object>)this.getView().getFormShowParameter()
            .getCustomParam("printsetting");
        if (printSetting != null) {
            for (String field : FIELDS) {
                // A key missing from the map sets the field to null.
                this.getModel().setValue(field, printSetting.get(field));
            }
        }
    }

    @Override
    public void click(EventObject evt) {
        super.click(evt);
        String key = ((Control)evt.getSource()).getKey();
        if ("btnok".equals(key)) {
            // Values are copied exactly as the model holds them, including null for fields the
            // user left empty.
            Map<String, Object> printSetting = new HashMap<>(FIELDS.length);
            for (String field : FIELDS) {
                printSetting.put(field, this.getModel().getValue(field));
            }
            // Data is returned before the close, so the parent's close callback can read it from
            // getReturnData.
            this.getView().returnDataToParent(printSetting);
            this.getView().close();
        } else if ("btncancel".equals(key)) {
            this.getView().close();
        }
    }
}
