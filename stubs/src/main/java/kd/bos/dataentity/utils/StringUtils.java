// Stand-in for the host class kd.bos.dataentity.utils.StringUtils, to run the plug-ins here.
package kd.bos.dataentity.utils;

/** 字符串工具 */
public class StringUtils {

    /** Null, or a value whose text is only blanks. */
    public static boolean isBlank(Object value) {
        return value == null || value.toString().trim().isEmpty();
    }

    public static boolean isNotBlank(Object value) {
        return !isBlank(value);
    }

    public static boolean equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean equalsIgnoreCase(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }
}
