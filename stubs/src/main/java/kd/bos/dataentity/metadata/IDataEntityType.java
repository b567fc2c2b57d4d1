// Stand-in for the host interface kd.bos.dataentity.metadata.IDataEntityType, to run the plug-ins here.
package kd.bos.dataentity.metadata;

/** 实体类型 */
public interface IDataEntityType {

    String getName();
}
