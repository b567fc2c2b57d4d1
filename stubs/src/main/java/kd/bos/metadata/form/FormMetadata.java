// Stand-in for the host class kd.bos.metadata.form.FormMetadata, to run the plug-ins here.
package kd.bos.metadata.form;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.LocaleString;

/** 表单元数据：名称、实体与布局项 */
public class FormMetadata {

    private final LocaleString name;

    private final String entityId;

    private final List<ControlAp<?>> items;

    public FormMetadata(LocaleString name, String entityId, List<ControlAp<?>> items) {
        this.name = name;
        this.entityId = entityId;
        this.items = items == null ? new ArrayList<>() : items;
    }

    public LocaleString getName() {
        return name;
    }

    public String getEntityId() {
        return entityId;
    }

    public List<ControlAp<?>> getItems() {
        return items;
    }
}
