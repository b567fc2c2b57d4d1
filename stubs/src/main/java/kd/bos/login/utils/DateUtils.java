// Stand-in for the host class kd.bos.login.utils.DateUtils, to run the plug-ins here.
package kd.bos.login.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/** 日期格式化 */
public class DateUtils {

    /** params[0] 为格式，如 yyyy-MM-dd；格式有误时抛出 IllegalArgumentException */
    public static String formatDate(Date date, Object... params) {
        String pattern = params != null && params.length > 0 && params[0] != null ? params[0].toString() : "yyyy-MM-dd";
        return new SimpleDateFormat(pattern).format(date);
    }
}
