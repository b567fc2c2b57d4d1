// Stand-in for the host class kd.bos.entity.AppInfo, to run the plug-ins here.
package kd.bos.entity;

/** 应用信息 */
public class AppInfo {

    private final String id;

    public AppInfo(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
