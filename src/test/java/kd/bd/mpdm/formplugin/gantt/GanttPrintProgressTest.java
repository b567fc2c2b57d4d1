/*
 * Drives the print progress form that preview opens from the gantt list page, ticking its progress
 * bar by hand while watching the schedule helper and the page's shown forms. Before the picture
 * arrives, the bar climbs by two up to a cap of 50. The picture dispatches one PrintTask job
 * carrying the printstore page ids. Later ticks reach 99 and then open a preview tab, or the
 * result view when there are more than three attachments, and close the form. A failed task puts
 * its reason on the form, and cancel stops all that would follow.
 */
package kd.bd.mpdm.formplugin.gantt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.UnaryOperator;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.google.common.io.ByteStreams;

import kd.bos.fileservice.FileServiceFactory;
import kd.bos.form.FormShowParameter;
import kd.bos.form.control.ProgressBar;
import kd.bos.mvc.form.FormView;
import kd.bos.mvc.list.ListView;
import kd.bos.orm.store.EntityStore;
import kd.bos.print.core.service.PrtAttach;
import kd.bos.print.service.BosPrintServiceHelper;
import kd.bos.schedule.api.JobInfo;
import kd.bos.servicehelper.schedule.ScheduleServiceHelper;

/** 打印进度表单：进度、后台打印任务、预览页签或结果页、取消 */
class GanttPrintProgressTest {

    /**
     * A fresh gantt list page for each case; the preview tabs and result views show up among its
     * shown forms.
     */
    private ListView page;

    @BeforeEach
    void setUp() {
        GanttTestSupport.reset();
        EntityStore.loadResource("print-data.json");
        page = GanttTestSupport.openGanttPage(GanttTestSupport.LIST);
    }

    /**
     * Counts every job dispatched so far; cases take it before an action so that the job the
     * action adds can be found by position.
     */
    private static int dispatched() {
        return ScheduleServiceHelper.getDispatchedJobs().size();
    }

    @Test
    @SuppressWarnings("unchecked")
    void previewPrintsInTheBackgroundAndOpensAPreviewTab() throws IOException {
        // openPreview saves settings with template 2001 and language en_US, searches, clicks
        // preview and wraps the progress form.
        FormView progress = GanttPrintTest.openPreview(page);
        ProgressBar bar = progress.getControl("progressbarap");
        assertTrue(bar.isStarted());
        // until the picture is cut: 1, 3, .. 49, then 50
        for (int i = 0; i < 25; i++) {
            assertEquals(1 + 2 * i, bar.tick());
        }
        // Without a picture the bar holds at 50: this tick and the next both return 50.
        assertEquals(50, bar.tick());
        assertEquals(50, bar.tick());

        // Taken before the picture, so the job it dispatches sits at position jobs in the
        // dispatched list.
        int jobs = dispatched();
        GanttPrintTest.sendPicture(page, GanttPrintTest.chart(900, 900));
        int percent = bar.tick();
        assertTrue(percent >= 50 && percent < 100, "" + percent);
        assertEquals(jobs + 1, dispatched());
        JobInfo job = new ArrayList<>(ScheduleServiceHelper.getDispatchedJobs().values()).get(jobs);
        assertEquals("kd.bos.mvc.print.PrintTask", job.getTaskClassname());
        List<Object> pkids = (List<Object>) job.getParams().get("pkids");
        // A 900 x 900 chart at zoom 1 on portrait A4 (794 x 1123) is two pages wide and one page
        // high, giving two page ids.
        assertEquals(2, pkids.size());

        // Counted now so that resultsSince sees only the forms the final ticks open.
        int shown = page.getShownForms().size();
        // After 99, one more tick finishes the work: it opens the preview tab, closes the progress
        // form and stops the bar.
        assertEquals(99, bar.tick());
        bar.tick();
        List<FormShowParameter> tabs = resultsSince(shown);
        assertEquals(1, tabs.size());
        assertEquals("bos_printpreview", tabs.get(0).getFormId());
        String src = (String) tabs.get(0).getCustomParam("src");
        // The preview src names the task by the printTaskId the job was dispatched with.
        assertTrue(src.contains("taskId=" + job.getParams().get("printTaskId")), src);
        assertTrue(progress.isClosed());
        assertFalse(bar.isStarted());
        // the rendered preview: one page a printstore page, with the template and language of the settings
        List<PrtAttach.AttachDetail> rendered = BosPrintServiceHelper.getRenderedAttachments();
        PrtAttach.AttachDetail attach = rendered.get(rendered.size() - 1);
        // The src ends with the id of the last rendered attachment.
        assertTrue(src.endsWith("attachId=" + attach.getAttachId()), src);
        String text = new String(ByteStreams.toByteArray(
                FileServiceFactory.getImageFileService().getInputStream(attach.getFilePath())), StandardCharsets.UTF_8);
        assertEquals(BosPrintServiceHelper.pageText("mpdm_gantt_printstore", "2001", pkids.get(0), "en_US") + "\n"
                + BosPrintServiceHelper.pageText("mpdm_gantt_printstore", "2001", pkids.get(1), "en_US") + "\n", text);
    }

    /** A preview whose print jobs are changed before the task runs; ticks until the form closes. */
    @SuppressWarnings("unchecked")
    private FormView previewWith(UnaryOperator<String> oldPrintJobs) throws IOException {
        FormView progress = GanttPrintTest.openPreview(page);
        // A 300 x 300 chart fits on one portrait page.
        GanttPrintTest.sendPicture(page, GanttPrintTest.chart(300, 300));
        Map<String, Object> printParam = (Map<String, Object>) progress.getFormShowParameter().getCustomParam("printParam");
        // The oldPrintJobs string is rewritten before any tick, so the dispatched task works on
        // the changed value.
        printParam.put("oldPrintJobs", oldPrintJobs.apply((String) printParam.get("oldPrintJobs")));
        ProgressBar bar = progress.getControl("progressbarap");
        // At most five ticks, stopping once the form closes; if five are not enough, the assertion
        // below fails.
        for (int i = 0; i < 5 && !progress.isClosed(); i++) {
            bar.tick();
        }
        assertTrue(progress.isClosed());
        return progress;
    }

    /** The preview tabs and result views shown on the gantt page since the given count of shown forms. */
    private List<FormShowParameter> resultsSince(int from) {
        // The "bos_print" prefix matches both bos_printpreview and bos_print_resultview.
        List<FormShowParameter> shown = page.getShownForms();
        return shown.subList(from, shown.size()).stream()
                .filter(f -> f.getFormId().startsWith("bos_print")).collect(Collectors.toList());
    }

    @Test
    void moreThanThreeAttachmentsOpenTheResultViewAndAFailedTaskShowsItsReason() throws IOException {
        // Strips the outer brackets and repeats the contents four times: "[x]" becomes
        // "[x,x,x,x]", which gives more than three attachments.
        previewWith(jobs -> "[" + String.join(",", Collections.nCopies(4, jobs.substring(1, jobs.length() - 1))) + "]");
        List<FormShowParameter> forms = resultsSince(0);
        assertEquals(1, forms.size());
        assertEquals("bos_print_resultview", forms.get(0).getFormId());
        JobInfo last = new ArrayList<>(ScheduleServiceHelper.getDispatchedJobs().values()).get(dispatched() - 1);
        assertEquals(last.getParams().get("printTaskId"), forms.get(0).getCustomParam("taskId"));

        int shown = page.getShownForms().size();
        // "[{" is not valid JSON, so the task fails; its failure reason is the only errMessage and
        // no result form opens.
        FormView progress = previewWith(jobs -> "[{");
        // The key of the last dispatched job is its task id, used to query the task's status.
        String taskId = new ArrayList<>(ScheduleServiceHelper.getDispatchedJobs().keySet()).get(dispatched() - 1);
        assertEquals("FAILED", ScheduleServiceHelper.queryTask(taskId).getStatus());
        assertFalse(ScheduleServiceHelper.queryTask(taskId).getFailureReason().isEmpty());
        assertEquals(Arrays.asList(ScheduleServiceHelper.queryTask(taskId).getFailureReason()),
                progress.getNotices("errMessage"));
        assertTrue(resultsSince(shown).isEmpty());
    }

    @Test
    void cancelClosesTheFormAndStopsLaterTicks() throws IOException {
        FormView progress = GanttPrintTest.openPreview(page);
        ProgressBar bar = progress.getControl("progressbarap");
        bar.tick();
        // The first tick gave 1, so the second gives 3.
        assertEquals(3, bar.tick());
        progress.click("btncancel");
        assertTrue(progress.isClosed());
        int jobs = dispatched();
        int shown = page.getShownForms().size();
        // A picture that arrives after cancel must dispatch no job, open no form and leave the bar
        // stopped at 3.
        GanttPrintTest.sendPicture(page, GanttPrintTest.chart(300, 300));
        assertEquals(3, bar.tick());
        assertEquals(3, bar.tick());
        assertFalse(bar.isStarted());
        assertEquals(jobs, dispatched());
        assertEquals(shown, page.getShownForms().size());
        assertTrue(page.getNotices("errMessage").isEmpty());
    }
}
