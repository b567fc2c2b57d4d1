// Stand-in for the host class kd.bos.entity.AppInfo, to run the plug-ins here.
package kd.bos.entity;

/** 应用信息 */
public class AppInfo {

    private final String id;

    private final String number;

    public AppInfo(String id, String number) {
        this.id = id;
        this.number = number;
    }

    public String getId() {
        return id;
    }

    public String getNumber() {
        return number;
    }
}
