// Stand-in for the host's field property of a form's data model, to run the plug-ins here.
package kd.bos.mvc.form;

import kd.bos.dataentity.metadata.IDataEntityProperty;

/** 表单字段属性 */
public class FormFieldProperty implements IDataEntityProperty {

    private final String name;

    public FormFieldProperty(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }
}
