// Stand-in for the host class kd.bos.print.service.BosPrintServiceHelper, to run the plug-ins here.
package kd.bos.print.service;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import kd.bos.fileservice.FileServiceFactory;
import kd.bos.print.api.PrintTask;
import kd.bos.print.api.PrintWork;
import kd.bos.print.core.service.PrtAttach;

/**
 * 打印服务（输出）：每个打印任务输出一个附件，放在文件服务中。
 * The stand-in renderer writes a plain text file, one line a page (one page a bill id), not a real PDF;
 * every rendered attachment is recorded (getRenderedAttachments).
 */
public class BosPrintServiceHelper {
    private static final AtomicLong SEQ = new AtomicLong();
    private static final List<PrtAttach.AttachDetail> RENDERED = Collections.synchronizedList(new ArrayList<PrtAttach.AttachDetail>());

    /** 按打印机直接打印前的输出：返回各任务的附件，由调用方送到打印机 */
    public static PrtAttach doPrintDirect(String printerId, PrintWork work) {
        return render(work);
    }

    /** 输出打印工作的每个任务 */
    public static PrtAttach render(PrintWork work) {
        PrtAttach attach = new PrtAttach();
        String ext = work.getExpType() == null ? "pdf" : work.getExpType();
        for (PrintTask task : work.getTaskList()) {
            long n = SEQ.incrementAndGet();
            StringBuilder pages = new StringBuilder();
            if (task.getPkIds() != null) {
                for (Object pkId : task.getPkIds()) {
                    pages.append(pageText(task.getFormId(), task.getTplId(), pkId, work.getPrintLang())).append('\n');
                }
            }
            String fileName = task.getFormId() + "_" + n + "." + ext;
            String path = FileServiceFactory.getImageFileService().upload("/print/" + n + "/" + fileName,
                    new ByteArrayInputStream(pages.toString().getBytes(StandardCharsets.UTF_8)));
            PrtAttach.AttachDetail detail = new PrtAttach.AttachDetail(String.valueOf(n), fileName, path);
            attach.getAttachDetail().add(detail);
            RENDERED.add(detail);
        }
        return attach;
    }

    /** 一页的文字 */
    public static String pageText(String formId, Object tplId, Object pkId, String lang) {
        return "form=" + formId + " template=" + tplId + " bill=" + pkId + " lang=" + lang;
    }

    /** 已输出的附件（按时间先后） */
    public static List<PrtAttach.AttachDetail> getRenderedAttachments() {
        synchronized (RENDERED) {
            return new ArrayList<>(RENDERED);
        }
    }
}
