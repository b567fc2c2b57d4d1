// Stand-in for the host class kd.bos.print.core.service.PrtAttach, to run the plug-ins here.
package kd.bos.print.core.service;

import java.util.ArrayList;
import java.util.List;

/** 打印输出的附件 */
public class PrtAttach {
    private final List<AttachDetail> attachDetail = new ArrayList<>();

    public List<AttachDetail> getAttachDetail() {
        return attachDetail;
    }

    /** 一个附件：编号、文件名、文件服务中的路径 */
    public static class AttachDetail {
        private final String attachId;
        private final String fileName;
        private final String filePath;

        public AttachDetail(String attachId, String fileName, String filePath) {
            this.attachId = attachId;
            this.fileName = fileName;
            this.filePath = filePath;
        }

        public String getAttachId() {
            return attachId;
        }

        public String getFileName() {
            return fileName;
        }

        public String getFilePath() {
            return filePath;
        }
    }
}
