// Stand-in for the host class kd.bos.entity.EntryType, to run the plug-ins here.
package kd.bos.entity;

/** 分录类型 */
public class EntryType extends EntityType {

    private static final long serialVersionUID = 1L;

    public EntryType(String name) {
        super(name);
    }
}
