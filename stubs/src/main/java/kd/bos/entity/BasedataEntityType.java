// Stand-in for the host class kd.bos.entity.BasedataEntityType, to run the plug-ins here.
package kd.bos.entity;

/** 基础资料实体类型 */
public class BasedataEntityType extends MainEntityType {

    private static final long serialVersionUID = 1L;

    public BasedataEntityType(String name) {
        super(name);
    }
}
