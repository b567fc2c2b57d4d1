// Stand-in for the host class kd.bos.dataentity.resource.ResManager, to run the plug-ins here.
package kd.bos.dataentity.resource;

/** 多语言文本：原样返回中文文本 */
public class ResManager {

    /** Returns the text as given; the arguments are not formatted in. */
    public static String loadKDString(String text, String resourceId, String systemType, Object... args) {
        return text;
    }
}
