/*
 * Covers the gantt page's print path end to end: the settings dialog, the preview and print
 * buttons, and the sendPrintInfo event that the chart control fires with its uploaded picture. The
 * static helpers are shared with the progress tests. Settings have to be saved before preview does
 * anything, and sendPicture stands for the control's answer after a click has sent gtPrintPicture
 * to the chart. The picture is cut into printstore pages at the chosen zoom, width in pages and
 * orientation. The pages then go either to the progress form for preview or to printer P1 as a
 * printer job.
 */
package kd.bd.mpdm.formplugin.gantt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.cache.AppCache;
import kd.bos.fileservice.FileServiceFactory;
import kd.bos.form.FormShowParameter;
import kd.bos.mvc.form.FormView;
import kd.bos.mvc.list.ListView;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.store.EntityStore;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.permission.PermissionServiceHelper;
import kd.bos.servicehelper.print.NotePrintService;

/** 打印预览、打印、打印设置与图片回传（sendPrintInfo） */
class GanttPrintTest {

    @BeforeEach
    void setUp() {
        GanttTestSupport.reset();
        EntityStore.loadResource("print-data.json");
        // Printer jobs are held outside the page, so they are cleared to let each case count from
        // zero.
        NotePrintService.clearPrinterJobs();
    }

    /** Print settings as the settings dialog returns them. */
    static Map<String, Object> settings(String templateId, Object compratio, int printpage, String radiogroup) {
        Map<String, Object> s = new HashMap<>();
        // The printer is always P1, which the print case checks on the job.
        s.put("printerid", "P1");
        s.put("templateid", templateId);
        s.put("compratio", compratio);
        s.put("printpage", printpage);
        s.put("radiogroup", radiogroup);
        return s;
    }

    /** printset: the dialog opens from the page. */
    static FormView openSettings(ListView page) {
        page.click("printset");
        List<FormShowParameter> shown = page.getShownForms();
        // The dialog is the last form the click showed, run with the settings edit plugin.
        return FormView.open(shown.get(shown.size() - 1), new GanttPrintSetEdit());
    }

    /** The dialog takes these settings, OK. */
    static void saveSettings(ListView page, Map<String, Object> settings) {
        FormView dialog = openSettings(page);
        // Each entry is set on the dialog model under its own key before OK.
        settings.forEach(dialog.getModel()::setValue);
        dialog.click("btnok");
    }

    /** The control uploads its picture and sends sendPrintInfo. */
    static void sendPicture(ListView page, BufferedImage image) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        // The picture is uploaded as PNG, and the returned url goes into the event with status
        // true, as the control would send it.
        String url = FileServiceFactory.getImageFileService().upload("/gantt/chart.png",
                new ByteArrayInputStream(out.toByteArray()));
        page.customEvent("ganttctl", "sendPrintInfo", "{\"status\":true,\"url\":\"" + url + "\"}");
    }

    /** Searched page with settings, preview clicked, progress form open. */
    static FormView openPreview(ListView page) {
        // Template 2001, zoom 1, printpage 0 and radiogroup "0", which the preview case cuts as
        // portrait A4.
        Map<String, Object> settings = settings("2001", 1, 0, "0");
        settings.put("printlang", "en_US");
        saveSettings(page, settings);
        GanttTestSupport.search(page);
        page.click("printpreview");
        List<FormShowParameter> shown = page.getShownForms();
        // The progress form is the last form shown after the preview click.
        return FormView.open(shown.get(shown.size() - 1), new GanttPrintDataProgressFormPlugin());
    }

    /** Every pixel tells its place: x in the high 12 bits, y in the low 12. */
    static BufferedImage chart(int w, int h) {
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Both coordinates stay below 4096, so each pixel's value is unique. Even x = 999
                // gives 999 << 12 = 4,091,904, well inside the 24 RGB bits.
                image.setRGB(x, y, x << 12 | y);
            }
        }
        return image;
    }

    /** The printstore pages with these ids, in page order, read back as images. */
    static BufferedImage[] pages(List<Object> ids) throws IOException {
        // Sorted by pageindex, so the images come back in page order whatever the order of ids.
        DynamicObject[] rows = BusinessDataServiceHelper.load("mpdm_gantt_printstore", "id",
                new QFilter[] {new QFilter("id", "in", ids)}, "pageindex");
        BufferedImage[] images = new BufferedImage[rows.length];
        for (int i = 0; i < rows.length; i++) {
            // Every page must share the batch id of the first.
            assertEquals(rows[0].get("batchid"), rows[i].get("batchid"));
            images[i] = ImageIO.read(FileServiceFactory.getImageFileService().getInputStream(rows[i].getString("picture")));
        }
        return images;
    }

    @Test
    @SuppressWarnings("unchecked")
    void previewCutsThePictureIntoPrintstorePages() throws IOException {
        ListView page = GanttTestSupport.openGanttPage(GanttTestSupport.LIST);
        page.click("printpreview");
        // Preview before any settings gives only this tip.
        assertEquals(Arrays.asList("请先进行打印设置。"), page.getNotices("tip"));

        FormView progress = openPreview(page);
        FormShowParameter shown = progress.getFormShowParameter();
        assertEquals("mpdm_gantt_printprogress", shown.getFormId());
        // The page cache keeps the progress form's page id and the action, so the picture can
        // later be routed to it.
        assertEquals(shown.getPageId(), page.getPageCache().get("ProgressFormPageId"));
        assertEquals("printpre", page.getPageCache().get("preAction"));
        assertEquals("gtPrintPicture", GanttTestSupport.lastChart(page, "ganttctl").getString("methodName"));

        BufferedImage chart = chart(1000, 1200);
        sendPicture(page, chart);
        // zoom 1, portrait A4 (794 x 1123): left to right, then top to bottom
        Map<String, Object> printParam = (Map<String, Object>) shown.getCustomParam("printParam");
        BufferedImage[] pages = pages((List<Object>) printParam.get("pkids"));
        int[][] origins = {{0, 0}, {794, 0}, {0, 1123}, {794, 1123}};
        // Widths: 794 and 1000 - 794 = 206. Heights: 1123 and 1200 - 1123 = 77.
        int[][] sizes = {{794, 1123}, {206, 1123}, {794, 77}, {206, 77}};
        assertEquals(4, pages.length);
        for (int i = 0; i < pages.length; i++) {
            assertEquals(sizes[i][0], pages[i].getWidth());
            assertEquals(sizes[i][1], pages[i].getHeight());
            // Only every seventh pixel in each direction is compared, which keeps the check quick.
            for (int y = 0; y < pages[i].getHeight(); y += 7) {
                for (int x = 0; x < pages[i].getWidth(); x += 7) {
                    assertEquals(chart.getRGB(origins[i][0] + x, origins[i][1] + y), pages[i].getRGB(x, y));
                }
            }
        }
        assertEquals(Boolean.TRUE, shown.getCustomParam("GenPicFinish"));
        assertEquals("2001", String.valueOf(printParam.get("defaulttemplateid")));
        assertEquals("en_US", printParam.get("lang"));
    }

    @Test
    void printSendsThePagesToThePrinter() throws IOException {
        ListView page = GanttTestSupport.openGanttPage(GanttTestSupport.LIST);
        GanttTestSupport.search(page);
        // two pages wide, landscape (1123 x 794): 1000 x 500 becomes 2246 x 1123
        saveSettings(page, settings("2001", 1, 2, "1"));
        // the dialog shows them; cancel keeps them
        FormView dialog = openSettings(page);
        assertEquals(GanttTestSupport.BILL_FORM_ID, dialog.getFormShowParameter().getCustomParam("billFormId"));
        assertEquals("2001 2 1", dialog.getModel().getValue("templateid") + " "
                + dialog.getModel().getValue("printpage") + " " + dialog.getModel().getValue("radiogroup"));
        // Changed and then cancelled, so the saved printpage 2 still holds.
        dialog.getModel().setValue("printpage", 0);
        dialog.click("btncancel");
        page.click("print");
        assertEquals("print", page.getPageCache().get("preAction"));
        // Print opens no progress form.
        assertNull(page.getPageCache().get("ProgressFormPageId"));
        assertEquals("gtPrintPicture", GanttTestSupport.lastChart(page, "ganttctl").getString("methodName"));

        BufferedImage chart = new BufferedImage(1000, 500, BufferedImage.TYPE_INT_RGB);
        // The right half is blue. Scaled by 2246 / 1000, the split at x = 500 lands at 1123,
        // exactly the page border.
        for (int x = 500; x < 1000; x++) {
            for (int y = 0; y < 500; y++) {
                chart.setRGB(x, y, 0x0000FF);
            }
        }
        sendPicture(page, chart);
        assertEquals(Arrays.asList("打印任务已发送至打印机，请前往打印机打印。"), page.getNotices("success"));
        List<NotePrintService.PrinterJob> jobs = NotePrintService.getPrinterJobs();
        assertEquals(1, jobs.size());
        assertEquals("P1", jobs.get(0).getPrinterId());
        assertEquals("甘特图打印", jobs.get(0).getName());
        assertEquals(4, jobs.get(0).getPages().size());
        List<Object> ids = new ArrayList<>();
        for (String line : jobs.get(0).getPages()) {
            assertTrue(line.startsWith("form=mpdm_gantt_printstore template=2001 bill="), line);
            // The bill id is taken from the " bill=<id> " part of each page line.
            ids.add(Long.valueOf(line.replaceAll(".* bill=(\\d+) .*", "$1")));
        }
        BufferedImage[] pages = pages(ids);
        // Heights: 794 and 1123 - 794 = 329. Even pages are the left column, so they are black at
        // (500, 100), and odd pages are blue.
        int[][] sizes = {{1123, 794}, {1123, 794}, {1123, 329}, {1123, 329}};
        for (int i = 0; i < 4; i++) {
            assertEquals(sizes[i][0], pages[i].getWidth());
            assertEquals(sizes[i][1], pages[i].getHeight());
            assertEquals(i % 2 == 0 ? 0 : 0x0000FF, pages[i].getRGB(500, 100) & 0xFFFFFF);
        }

        // a template of the newer print service: rendered first, then one printer job a file
        EntityStore.loadJson("{\"data\":{\"bos_manageprinttpl\":[{\"id\":7,\"type\":\"B\",\"printtplid\":{\"id\":2001}}]}}");
        page.click("print");
        sendPicture(page, chart);
        jobs = NotePrintService.getPrinterJobs();
        assertEquals(2, jobs.size());
        assertTrue(jobs.get(1).getName().endsWith(".pdf"), jobs.get(1).getName());
        assertEquals(4, jobs.get(1).getPages().size());

        // a template with no managed record gives no job, and the reason is shown
        saveSettings(page, settings("2002", 1, 0, "0"));
        page.click("print");
        sendPicture(page, chart);
        assertEquals(2, NotePrintService.getPrinterJobs().size());
        assertEquals(Arrays.asList("当前模板已被删除，请前往“打印设置”重新选择模板。", "无可打印数据。"), page.getNotices("error"));

        // templates isolated by org: the enabled template prints only when the user has it
        saveSettings(page, settings("2001", 1, 0, "0"));
        // The property is global to the JVM, so it is cleared in finally to keep it from reaching
        // other cases.
        System.setProperty("print.template.orgisolated", "true");
        try {
            page.click("print");
            sendPicture(page, chart);
            assertEquals(2, NotePrintService.getPrinterJobs().size());
            PermissionServiceHelper.grant(1L, "mpdm_gantt_printstore", "2001");
            // Printing again after the grant adds the third job.
            page.click("print");
            sendPicture(page, chart);
            assertEquals(3, NotePrintService.getPrinterJobs().size());
        } finally {
            System.clearProperty("print.template.orgisolated");
        }
    }

    @Test
    void aFailedPictureCancelsThePreview() {
        ListView page = GanttTestSupport.openGanttPage(GanttTestSupport.LIST);
        FormView progress = openPreview(page);
        // Status false stands for a picture the control failed to make.
        page.customEvent("ganttctl", "sendPrintInfo", "{\"status\":false}");
        assertEquals(Arrays.asList("生成图片失败"), page.getNotices("tip"));
        assertTrue(progress.isClosed());
        // The cancel flag is stored in the app cache under the progress form's app id.
        assertEquals(Boolean.TRUE, AppCache.get(progress.getFormShowParameter().getFormConfig().getAppId())
                .get("PRINT_PREVIEW_IS_CANCEL", Boolean.class));
    }
}
