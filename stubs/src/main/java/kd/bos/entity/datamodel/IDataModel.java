// Stand-in for the host interface kd.bos.entity.datamodel.IDataModel, to run the plug-ins here.
package kd.bos.entity.datamodel;

/** 表单数据模型：字段值 */
public interface IDataModel {

    Object getValue(String key);

    void setValue(String key, Object value);
}
