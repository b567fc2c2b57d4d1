// Stand-in for the host enum kd.bos.metadata.dao.MetaCategory, to run the plug-ins here.
package kd.bos.metadata.dao;

/** 元数据类别 */
public enum MetaCategory {
    Form
}
