// Stand-in for the host class kd.bos.entity.datamodel.events.PropertyChangedArgs, to run the plug-ins here.
package kd.bos.entity.datamodel.events;

import java.util.EventObject;

import kd.bos.dataentity.metadata.IDataEntityProperty;

/** 字段值改变事件 */
public class PropertyChangedArgs extends EventObject {

    private final IDataEntityProperty property;

    private final Object oldValue;

    private final Object newValue;

    public PropertyChangedArgs(Object source, IDataEntityProperty property, Object oldValue, Object newValue) {
        super(source);
        this.property = property;
        this.oldValue = oldValue;
        this.newValue = newValue;
    }

    public IDataEntityProperty getProperty() {
        return property;
    }

    public Object getOldValue() {
        return oldValue;
    }

    public Object getNewValue() {
        return newValue;
    }
}
