// Stand-in for the host class kd.bos.servicehelper.print.NotePrintService, to run the plug-ins here.
package kd.bos.servicehelper.print;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.fileservice.FileServiceFactory;
import kd.bos.print.PrintJob;
import kd.bos.print.service.BosPrintServiceHelper;

/**
 * 打印机服务：把作业送到打印机。
 * The stand-in printer records every job it takes, with its pages (getPrinterJobs); a job with no
 * printer named is not taken (false).
 */
public class NotePrintService {
    private static final List<PrinterJob> JOBS = Collections.synchronizedList(new ArrayList<PrinterJob>());

    /** 打印一个已输出的附件文件，每行一页 */
    public boolean createPrintJob(String taskId, String attachId, String filePath, LocaleString name, Object printerId) {
        if (isBlank(printerId)) {
            return false;
        }
        List<String> pages = new ArrayList<>();
        try (InputStream in = FileServiceFactory.getImageFileService().getInputStream(filePath);
             BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (!line.isEmpty()) {
                    pages.add(line);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        JOBS.add(new PrinterJob(name == null ? null : name.getLocaleValue(), String.valueOf(printerId), pages));
        return true;
    }

    /** 打印若干作业：每个作业一份，页为其单据 */
    public boolean createPrintJob(LocaleString name, List<PrintJob> jobs) {
        String title = name == null ? null : name.getLocaleValue();
        List<PrinterJob> taken = new ArrayList<>();
        for (PrintJob job : jobs) {
            if (isBlank(job.getPrinterId())) {
                return false;
            }
            List<String> pages = new ArrayList<>();
            if (job.getBillIds() != null) {
                for (Object billId : job.getBillIds()) {
                    pages.add(BosPrintServiceHelper.pageText(job.getFormId(), job.getTemplateId(), billId, null));
                }
            }
            taken.add(new PrinterJob(title, String.valueOf(job.getPrinterId()), pages));
        }
        JOBS.addAll(taken);
        return true;
    }

    /** 打印机收到的作业（按时间先后） */
    public static List<PrinterJob> getPrinterJobs() {
        synchronized (JOBS) {
            return new ArrayList<>(JOBS);
        }
    }

    /** 清除记录 */
    public static void clearPrinterJobs() {
        JOBS.clear();
    }

    private static boolean isBlank(Object value) {
        return value == null || String.valueOf(value).trim().isEmpty() || "null".equals(String.valueOf(value));
    }

    /** 打印机收到的一个作业 */
    public static class PrinterJob {
        private final String name;
        private final String printerId;
        private final List<String> pages;

        PrinterJob(String name, String printerId, List<String> pages) {
            this.name = name;
            this.printerId = printerId;
            this.pages = pages;
        }

        public String getName() {
            return name;
        }

        public String getPrinterId() {
            return printerId;
        }

        public List<String> getPages() {
            return pages;
        }
    }
}
