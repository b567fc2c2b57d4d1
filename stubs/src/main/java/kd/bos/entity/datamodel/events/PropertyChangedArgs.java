// Stand-in for the host class kd.bos.entity.datamodel.events.PropertyChangedArgs, to run the plug-ins here.
package kd.bos.entity.datamodel.events;

import java.util.EventObject;

import kd.bos.dataentity.metadata.IDataEntityProperty;

/** 字段值改变事件 */
public class PropertyChangedArgs extends EventObject {

    private final IDataEntityProperty property;

    public PropertyChangedArgs(Object source, IDataEntityProperty property) {
        super(source);
        this.property = property;
    }

    public IDataEntityProperty getProperty() {
        return property;
    }
}
