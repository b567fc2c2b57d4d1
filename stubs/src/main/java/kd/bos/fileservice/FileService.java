// Stand-in for the host class kd.bos.fileservice.FileService, to run the plug-ins here.
package kd.bos.fileservice;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

/**
 * 文件服务：文件放在本地临时目录下，按路径（如 /gantt/a.png）存取。
 */
public class FileService {
    private final Path root;
    private final FileServiceExt ext = new FileServiceExt();

    FileService(Path root) {
        this.root = root;
    }

    /** 上传文件，返回其路径（以 / 开头），可用 exists / getInputStream 读回 */
    public String upload(String path, InputStream in) {
        String normalized = normalize(path);
        Path file = resolve(normalized);
        try {
            Files.createDirectories(file.getParent());
            Files.copy(in, file, StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return normalized;
    }

    public boolean exists(String path) {
        return path != null && Files.isRegularFile(resolve(normalize(path)));
    }

    /** 读文件；文件不存在时抛出异常 */
    public InputStream getInputStream(String path) {
        try {
            return Files.newInputStream(resolve(normalize(path)));
        } catch (IOException e) {
            throw new UncheckedIOException("file not found in the file service: " + path, e);
        }
    }

    public FileServiceExt getFileServiceExt() {
        return ext;
    }

    private Path resolve(String normalized) {
        Path file = root.resolve(normalized.substring(1)).normalize();
        if (!file.startsWith(root)) {
            throw new IllegalArgumentException("path outside the file service: " + normalized);
        }
        return file;
    }

    private static String normalize(String path) {
        String p = path.replace('\\', '/');
        return p.startsWith("/") ? p : "/" + p;
    }
}
