// Stand-in for the host interface kd.bos.entity.datamodel.IListModel, to run the plug-ins here.
package kd.bos.entity.datamodel;

/** 列表数据模型 */
public interface IListModel {

    /** The entity whose rows the list shows. */
    String getEntityId();
}
