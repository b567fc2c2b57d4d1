// Stand-in for the host interface kd.bos.dataentity.metadata.IDataEntityProperty, to run the plug-ins here.
package kd.bos.dataentity.metadata;

/** 实体属性 */
public interface IDataEntityProperty {

    String getName();
}
