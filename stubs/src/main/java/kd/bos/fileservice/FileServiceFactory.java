// Stand-in for the host class kd.bos.fileservice.FileServiceFactory, to run the plug-ins here.
package kd.bos.fileservice;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

/** 文件服务工厂：一个本地临时目录 */
public class FileServiceFactory {
    private static FileService service;

    public static synchronized FileService getImageFileService() {
        if (service == null) {
            try {
                // This stub keeps files in a local temp directory, unlike the platform's file
                // server.
                service = new FileService(Files.createTempDirectory("gantt-files").toRealPath());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return service;
    }
}
