/*
 * Starts a print preview. PrintTaskCommand.getPrintCtl first confirms that print settings exist
 * and that data has been queried. The command then opens the modal progress form, records that
 * form's page id and the 'printpre' action in the page cache, and asks the gantt control for its
 * picture. The cache entries are written before the picture request, because the picture comes
 * back in a later event that reads them.
 */
package kd.bd.mpdm.formplugin.gantt.command;

import kd.bd.mpdm.common.gantt.ganttevent.itf.AbstractGanttCommand;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttCommandContext;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.form.ShowType;

/**
 * 打印预览：打开打印进度表单，并请甘特图控件生成并上传图片
 */
public class PrintPreCommand extends AbstractGanttCommand {

    @Override
    public void execute(GanttCommandContext ctx) {
        String ganttCtl = PrintTaskCommand.getPrintCtl(ctx);
        // A null control means a tip has already been shown or no control is mapped, so nothing
        // more is done.
        if (ganttCtl == null) {
            return;
        }
        IFormView view = ctx.getView();
        // 进度表单（GanttPrintDataProgressFormPlugin）
        FormShowParameter showParameter = new FormShowParameter();
        showParameter.setFormId("mpdm_gantt_printprogress");
        showParameter.getOpenStyle().setShowType(ShowType.Modal);
        // The current form's caption in the current language is passed to the progress form as
        // 'entityname'.
        showParameter.setCustomParam("entityname",
                view.getFormShowParameter().getFormConfig().getCaption().getLocaleValue());
        view.showForm(showParameter);
        // SendPrintInfokCommand finds the progress form by this page id and previews through it.
        ctx.getPageCache().put("ProgressFormPageId", showParameter.getPageId());
        // The 'printpre' value marks this picture request as a preview rather than a direct print.
        ctx.getPageCache().put("preAction", "printpre");
        PrintTaskCommand.requestPicture(ctx, ganttCtl);
    }

    @Override
    public String getCommondName() {
        return ResManager.loadKDString("打印预览", "PrintPreCommand_0", "bd-mpdm-gantt");
    }

    @Override
    public String getCommondNumber() {
        return "printpreview";
    }
}
