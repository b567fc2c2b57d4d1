// Stand-in for the host's file service extension (returned by FileService.getFileServiceExt), to run the plug-ins here.
package kd.bos.fileservice;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/** 文件服务扩展：由地址取文件路径 */
public class FileServiceExt {

    /**
     * 地址中带 path= 参数时取其（解码后的）值，例如
     * http://localhost:8080/app/fileserver/download?path=%2Fgantt%2Fa.png 为 /gantt/a.png；否则地址就是路径。
     */
    public String getRealPath(String url) {
        if (url == null) {
            return null;
        }
        int i = url.indexOf("path=");
        if (i < 0) {
            return url;
        }
        String value = url.substring(i + "path=".length());
        int amp = value.indexOf('&');
        if (amp >= 0) {
            value = value.substring(0, amp);
        }
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
