/*
 * Turns an uploaded gantt chart picture into printable pages and then either previews or prints
 * them. The command reads JSON arguments holding a success status and an image url, loads the
 * image from the image file service, and cuts it into pages using the user's saved print settings.
 * It then loads the mpdm_gantt_printstore records for the returned batch id. When the page cache's
 * "preAction" is "printpre", it builds print jobs and places them in the progress form's custom
 * parameters; otherwise it sends them straight to the configured printer. Each helper re-reads the
 * print settings from the user's config, and jobs are split into new and old print services by the
 * template's type.
 */
package kd.bd.mpdm.formplugin.gantt.command;

import com.alibaba.fastjson.JSONObject;

import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bd.mpdm.common.gantt.ganttevent.itf.AbstractGanttCommand;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttCommandContext;
import kd.bd.mpdm.common.gantt.util.GanttCacheUtils;
import kd.bd.mpdm.common.gantt.util.GanttImageCutterUtil;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.cache.AppCache;
import kd.bos.entity.cache.IAppCache;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.exception.KDBizException;
import kd.bos.fileservice.FileService;
import kd.bos.fileservice.FileServiceFactory;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.lang.Lang;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.metadata.dao.MetaCategory;
import kd.bos.metadata.dao.MetadataDao;
import kd.bos.metadata.form.FormMetadata;
import kd.bos.mvc.list.ListView;
import kd.bos.orm.query.QFilter;
import kd.bos.print.PrintJob;
import kd.bos.print.api.PrintTask;
import kd.bos.print.api.PrintWork;
import kd.bos.print.core.service.PrtAttach;
import kd.bos.print.service.BosPrintServiceHelper;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.print.NotePrintService;
import kd.bos.servicehelper.user.UserConfigServiceHelper;
import kd.bos.template.orgctrl.service.PrintTemplateServiceFactory;
import kd.bos.template.orgctrl.utils.ParamUtils;

/**
 * Registered as command number "sendPrintInfo"; the view it runs on must be a ListView because
 * both execute and getPrintSetting cast to it.
 */
public class SendPrintInfokCommand extends AbstractGanttCommand {
    private static final Log logger = LogFactory.getLog(SendPrintInfokCommand.class);

    /**
     * 服务端命令执行
     *
     * @param ctx 命令执行上下文
     */
    @Override
    public void execute(GanttCommandContext ctx) throws KDBizException {
        logger.info("SendPrintInfokCommand:Print picture transfer to background ,start ......");
        String args = ctx.geteArgs();

        // The progress form's page id comes from the page cache key "ProgressFormPageId"; if no
        // view is open under that id, the status check and the cancel flag are skipped and
        // processing goes on.
        String progressPageid = ctx.getPageCache().get("ProgressFormPageId");
        IFormView formview = ctx.getView().getView(progressPageid);

        // 主界面展示进度条表单
        FormShowParameter showParameter = null;
        // The arguments are JSON holding a boolean "status" and the "url" of the uploaded picture.
        JSONObject resultObj = JSONObject.parseObject(args);
        if (formview != null) {
            showParameter = ctx.getView().getView(progressPageid).getFormShowParameter();
            // The flag PRINT_PREVIEW_IS_CANCEL is kept in the app cache of the progress form's
            // app, set to true before failing and to false on success.
            IAppCache cache = AppCache.get(formview.getFormShowParameter().getFormConfig().getAppId());
            boolean status = resultObj.getBoolean("status");
            // 生成甘特图片失败
            if (!status) {
                // 如果预览时甘特图片失败，则取消预览
                cache.put("PRINT_PREVIEW_IS_CANCEL", true);
                formview.close();
                throw new KDBizException(
                    ResManager.loadKDString("生成图片失败", "SendPrintInfokCommand_7", "bd-mpdm-gantt", new Object[0]));
            }
            cache.put("PRINT_PREVIEW_IS_CANCEL", false);
        }
        String url = resultObj.getString("url");
        // The url is mapped to a real path in the image file service before it is checked and
        // read.
        String realUrl = FileServiceFactory.getImageFileService().getFileServiceExt().getRealPath(url);
        logger.info("自定义控件上传的甘特图图片url:" + realUrl);
        String pageid = ctx.getView().getPageId();
        Map<String, Object> printSet = getPrintSetting(ctx);
        FileService service = FileServiceFactory.getImageFileService();
        logger.info("自定义控件上传的甘特图图片是否存在:" + service.exists(realUrl));
        InputStream in = service.getInputStream(realUrl);

        // The casts expect the settings to hold compratio as BigDecimal, printpage as Integer and
        // radiogroup as String; another stored type fails with ClassCastException.
        BigDecimal zoomRatio = (BigDecimal)printSet.get("compratio");
        Integer printpage = (Integer)printSet.get("printpage");
        String radiogroup = (String)printSet.get("radiogroup");

        ListView listview = (ListView)ctx.getView();
        // 获取打印mainbillform
        String billformid = listview.getBillFormId();
        String batchId = null;
        try {
            logger.info("SendPrintInfokCommand:Cut Picture ,start ......");
            // The cutter takes the picture stream with the zoom and page settings and returns a
            // batch id as a string, which keys the stored page records loaded below.
            batchId =
                GanttImageCutterUtil.base64CodeToBeImage(billformid, pageid, in, "", zoomRatio, printpage, radiogroup);
            logger.info("SendPrintInfokCommand:Cut Picture ,end ......");
        } catch (Exception ex) {
            // Any failure while cutting is rethrown as KDBizException carrying only the original
            // message.
            throw new KDBizException(ex.getMessage());
        }
        // The batch id must be numeric; a non-numeric value throws NumberFormatException.
        QFilter filter = new QFilter("batchid", "=", Long.parseLong(batchId));
        String preAction = ctx.getPageCache().get("preAction");
        DynamicObject[] objs =
            BusinessDataServiceHelper.load("mpdm_gantt_printstore", "id", new QFilter[] {filter});

        // Primary keys are kept in the order load returned them, and sortJobBillId later orders
        // each job's bill ids by this list.
        List<Object> resultobjs = new ArrayList<>(objs.length);
        for (DynamicObject obj : objs) {
            resultobjs.add(obj.getPkValue());
        }

        // For preview nothing is printed here; the jobs and parameters go to the progress form
        // through its show parameters.
        if ("printpre".equals(preAction)) {
            List<PrintJob> jobs = buildPrintJobsForPC(resultobjs, ctx);
            if (showParameter != null) {
                showProgressForm(showParameter, ctx, jobs, "", resultobjs, resultobjs.size());
            }
            // The show parameter, now holding the print parameters, is cached as a big object
            // under the progress page id with key "ganttprintloading".
            GanttCacheUtils.cacheBigObject(progressPageid, "ganttprintloading", showParameter);
        } else {
            directPrint(resultobjs, ctx);
        }
        logger.info("SendPrintInfokCommand:Print picture transfer to background ,end ......");
    }

    /**
     * 甘特图片直接打印
     */
    private void directPrint(List<Object> resultobjs, GanttCommandContext ctx) {
        // The current request language is captured so it can serve as the print language when no
        // print language is configured, and is restored once the print is sent.
        Lang curLang = RequestContext.get().getLang();
        // A blank "printlang" leaves the request language unchanged and the current language is
        // used for printing.
        String printLangStr = (String)getPrintSetting(ctx).get("printlang");
        if (StringUtils.isNotBlank(printLangStr)) {
            // This switches the request's language to the print language until the print is sent.
            RequestContext.get().setLang(Lang.from(printLangStr));
        }

        try {
            boolean printResult = true;
            OperationResult result = new OperationResult();
            String message = "";
            // The list holds at most one job, or is empty when no usable template is configured.
            List<PrintJob> printJobs = buildPrintJobsForPC(resultobjs, ctx);
            Map<String, List<PrintJob>> classifyPrintJob = classifyPrintJob(printJobs);

            // Example: with no job both classified lists are empty, printResult stays false and
            // message holds the no-data text, so the error branch below shows that text.
            if (printJobs == null || printJobs.isEmpty()) {
                printResult = false;
                result.setSuccess(false);
                message = ResManager.loadKDString("无可打印数据。", "SendPrintInfokCommand_0", "bd-mpdm-gantt", new Object[0]);
                result.setMessage(message);
            }

            // Jobs whose template type is "B" are rendered to PDF by
            // BosPrintServiceHelper.doPrintDirect, and each produced attachment is then sent to
            // the printer as its own print job.
            List<PrintJob> newPrintJobs = classifyPrintJob.get("newPrintJobs");
            NotePrintService printSvr = new NotePrintService();
            if (newPrintJobs != null && newPrintJobs.size() > 0) {
                List<PrintTask> taskList = new ArrayList<>(10);
                for (PrintJob job : newPrintJobs) {
                    PrintTask task = new PrintTask();
                    task.setPkIds(job.getBillIds());
                    task.setFormId(job.getFormId());
                    task.setPageId(job.getPageId());
                    task.setTplId(String.valueOf(job.getTemplateId()));
                    task.setPrintType("billForm");
                    taskList.add(task);
                }
                // The print language is the configured "printlang" if set, else the request
                // language captured before the switch.
                String lang = curLang.toString();
                if (StringUtils.isNotBlank(printLangStr)) {
                    lang = printLangStr;
                }
                PrintWork work = new PrintWork();
                // All tasks come from jobs built on the same page, so the first task's page id
                // stands for the whole work.
                work.setPageId(taskList.get(0).getPageId());
                work.setPrintLang(lang);
                work.setExpType("pdf");
                work.setTaskList(taskList);
                // String.valueOf turns a missing "printerid" into the text "null".
                String printid = String.valueOf(getDefaultPrinter(ctx));

                PrtAttach prtattach = BosPrintServiceHelper.doPrintDirect(printid, work);
                List<PrtAttach.AttachDetail> details = prtattach.getAttachDetail();

                // 调用新的打印服务
                for (PrtAttach.AttachDetail attach : details) {
                    // The attachment id is passed as both of the first two arguments, with the
                    // file path and file name of that attachment.
                    printResult = printSvr.createPrintJob(attach.getAttachId(), attach.getAttachId(),
                        attach.getFilePath(), new LocaleString(attach.getFileName()), getDefaultPrinter(ctx));
                    if (!printResult) // 如果有一个打印失败，停止打印，提示。
                        break;
                }
            }

            // Old-service jobs are sent only when every new-service job succeeded, or when there
            // were none.
            if (printResult) { // 前面都成功，再打印旧的
                List<PrintJob> oldPrintJobs = classifyPrintJob.get("oldPrintJobs");
                if (oldPrintJobs != null && oldPrintJobs.size() > 0) {
                    // The old service receives the localized name of the mpdm_gantt_printstore
                    // form metadata as the job name.
                    String id = MetadataDao.getIdByNumber("mpdm_gantt_printstore",MetaCategory.Form);
                    FormMetadata formMeta = (FormMetadata)MetadataDao.readMeta(id, MetaCategory.Form);
                    LocaleString name = formMeta.getName();
                    printResult = printSvr.createPrintJob(name, oldPrintJobs);
                    result.setSuccess(printResult);
                }
            }
            if (printResult) {
                message = ResManager.loadKDString("打印任务已发送至打印机，请前往打印机打印。", "SendPrintInfokCommand_1",
                    "bd-mpdm-gantt", new Object[0]);
                ctx.getView().showSuccessNotification(message);
            } else {
                // Only the no-data branch sets a message; a refused print job gets its own.
                if (StringUtils.isBlank(message)) {
                    message = ResManager.loadKDString("打印任务发送失败，请检查打印机。", "SendPrintInfokCommand_8",
                        "bd-mpdm-gantt", new Object[0]);
                }
                ctx.getView().showErrorNotification(message);
            }
        } catch (Exception e) {
            // Exceptions are shown to the user as an error notification instead of being thrown
            // out of the command.
            ctx.getView().showErrorNotification(e.getMessage());
        } finally {
            // Restoring the language in finally returns the request to its original language on
            // every path, including exceptions.
            RequestContext.get().setLang(curLang);
        }
    }

    /**
     * 获取默认打印机
     */
    protected Object getDefaultPrinter(GanttCommandContext ctx) {
        // The settings are read again from user config on each call, so the value reflects what is
        // saved at that moment.
        Map<String, Object> printSetting = getPrintSetting(ctx);
        return printSetting.get("printerid");
    }

    protected Map<String, Object> getPrintSetting(GanttCommandContext ctx) {
        ListView listview = ((ListView)ctx.getView());
        String billformid = listview.getBillFormId();
        // Settings are stored per bill form and per user; for a bill form id "abc" the key is
        // "abc_printsetting".
        String configKey = billformid + "_printsetting";

        String userId = String.valueOf(RequestContext.get().getCurrUserId());
        String settingData = UserConfigServiceHelper.getSetting(Long.parseLong(userId), configKey);
        if (StringUtils.isNotBlank(settingData)) {
            // The stored JSON text is parsed into a map; a blank setting yields null.
            return SerializationUtils.fromJsonString(settingData, Map.class);
        }
        return null;
    }

    private void showProgressForm(FormShowParameter showParameter, GanttCommandContext ctx, List<PrintJob> printjobs,
        String printdataprovidertype, List<Object> pkids, int selectRows) {
        // The preview language is the saved "printlang", falling back to the current request
        // language when blank.
        String printLangStr = (String)getPrintSetting(ctx).get("printlang");
        if (StringUtils.isBlank(printLangStr)) {
            printLangStr = RequestContext.get().getLang().toString();
        }
        // This map reaches the progress form as the "printParam" custom parameter.
        Map<String, Object> param = new HashMap<>();
        param.put("lang", printLangStr);
        param.put("printdataprovidertype", printdataprovidertype);
        param.put("pageid", ctx.getView().getPageId());
        param.put("formid", "mpdm_gantt_printstore");
        // The default template id sent here comes from the "templateid" setting.
        param.put("defaulttemplateid", getPrintSetting(ctx).get("templateid"));
        param.put("pkids", pkids);

        if (printjobs != null && !printjobs.isEmpty()) {

            // 将打印数据分成新/旧打印服务用的
            Map<String, List<PrintJob>> classifyPrintJob = classifyPrintJob(printjobs);

            // 按照pkids的顺序排序 -- 旧打印服务
            List<PrintJob> oldPrintJobs = classifyPrintJob.get("oldPrintJobs");
            if (!oldPrintJobs.isEmpty()) {
                sortJobBillId(oldPrintJobs, pkids);
                // Jobs are passed as JSON strings after their bill ids are ordered like pkids.
                param.put("oldPrintJobs", SerializationUtils.toJsonString(oldPrintJobs));
            }

            // 按照pkids的顺序排序 -- 新打印服务
            List<PrintJob> newPrintJobs = classifyPrintJob.get("newPrintJobs");
            if (!newPrintJobs.isEmpty()) {
                sortJobBillId(newPrintJobs, pkids);
                param.put("newPrintJobs", SerializationUtils.toJsonString(newPrintJobs));
            }
        }

        // 重新读取打印设置中的默认打印模板id
        String defaultTempId = String.valueOf(getPrintSetting(ctx).get("defaulttemplateid"));
        if (isNewTpl(defaultTempId)) {
            param.put("newDefaultTplId", defaultTempId);
        } else {
            param.put("oldDefaultTplId", defaultTempId);
        }
        // GenPicFinish marks in the custom parameters that the picture has been generated, and
        // selectrows carries the number of stored page records.
        showParameter.getCustomParams().put("GenPicFinish", true);
        showParameter.getCustomParams().put("printParam", param);
        showParameter.getCustomParams().put("selectrows", selectRows);
    }

    private boolean isNewTpl(String tplId) {
        // A template counts as new only when its bos_manageprinttpl row has type "B"; no row or
        // any other type means old.
        DynamicObject dynamicObject = BusinessDataServiceHelper.loadSingleFromCache("bos_manageprinttpl",
            "id,type,printtplid_id", new QFilter[] {new QFilter("PRINTTPLID", "=", tplId)});
        if (dynamicObject == null) {
            return false;
        }
        String type = dynamicObject.getString("type");
        if ("B".equals(type)) {
            return true;
        }
        return false;
    }

    private void sortJobBillId(List<PrintJob> jobs, List<Object> sortRegulation) {
        if (jobs == null || jobs.isEmpty()) {
            return;
        }
        if (sortRegulation == null || sortRegulation.isEmpty()) {
            return;
        }
        for (PrintJob job : jobs) {
            List<Object> billIds = job.getBillIds();
            if (billIds == null || billIds.isEmpty()) {
                continue;
            }
            // Bill ids are sorted in place by their index in sortRegulation. Example: with
            // sortRegulation [7, 3, 9] and billIds [9, 7], the indexes 2 and 0 give [7, 9]. An id
            // absent from the list has index -1 and sorts first.
            Collections.sort(billIds, new Comparator<Object>() {
                @Override
                public int compare(Object o1, Object o2) {
                    int one = sortRegulation.indexOf(o1);
                    int two = sortRegulation.indexOf(o2);
                    return one - two;
                }
            });
        }
    }

    protected Map<String, List<PrintJob>> classifyPrintJob(List<PrintJob> printJobs) {
        List<Object> tplIds =
            printJobs.stream().map(item -> item.getTemplateId()).collect(Collectors.toList());
        // Template types for every job's template id are loaded in one cached query with an "in"
        // filter.
        Map<Object, DynamicObject> dynamicObjectMap = BusinessDataServiceHelper.loadFromCache("bos_manageprinttpl",
            "id,type,printtplid_id", new QFilter[] {new QFilter("PRINTTPLID", "in", tplIds)});
        Map<String, String> config = new HashMap<>(16);
        Iterator<DynamicObject> valueIterator = dynamicObjectMap.values().iterator();
        while (valueIterator.hasNext()) {
            DynamicObject obj = valueIterator.next();
            String type = obj.getString("type");
            String tplId = obj.getString("printtplid_id");
            // The map goes from the template's printtplid_id, as a string, to its type.
            config.put(tplId, type);
        }

        List<PrintJob> oldPrintJobs = new ArrayList<>();
        List<PrintJob> newPrintJobs = new ArrayList<>();
        Iterator<PrintJob> jobIterator = printJobs.iterator();
        while (jobIterator.hasNext()) {
            PrintJob job = jobIterator.next();
            String type = config.get(job.getTemplateId());
            // Jobs with type "B" go to the new service; a job whose template has no row or another
            // type goes to the old one.
            if ("B".equals(type)) {
                newPrintJobs.add(job);
            } else {
                oldPrintJobs.add(job);
            }
        }
        Map<String, List<PrintJob>> result = new HashMap<>();
        // Both keys are always present, with empty lists when no job falls into a group.
        result.put("oldPrintJobs", oldPrintJobs);
        result.put("newPrintJobs", newPrintJobs);
        return result;
    }

    /**
     * Builds at most one job covering all given primary keys, and shows collected errors as a
     * notification.
     */
    private List<PrintJob> buildPrintJobsForPC(List<Object> pkids, GanttCommandContext ctx) {
        StringBuilder errorCommandMsg = new StringBuilder();

        List<PrintJob> pcJobs = new ArrayList<>();

        Map<String, Object> printSetting = getPrintSetting(ctx);

        Object defaultPrinter = printSetting.get("printerid");// 默认打印机
        Object defaultTemplateId = printSetting.get("templateid");// 默认模板Id
        Object defaultTemplate = printSetting.get("template");// 已开启默认
        Object selectTpl = printSetting.get("selecttpl");// 仅打印本次
        // Template precedence: "templateid" if set; otherwise the "template" number, or
        // "selecttpl" when that is blank, converted to a form metadata id. Example: with
        // templateid blank, template blank and selecttpl "n1", the id is
        // MetadataDao.getIdByNumber("n1").
        if (StringUtils.isBlank(defaultTemplateId)) {
            if (StringUtils.isBlank(defaultTemplate)) {
                defaultTemplate = selectTpl;
            }
            if (StringUtils.isNotBlank(defaultTemplate)) {
                // 右侧模板传递number
                defaultTemplateId = MetadataDao.getIdByNumber(defaultTemplate.toString(), MetaCategory.Form);
            }
        }

        if (StringUtils.isNotBlank(defaultTemplateId)) {
            // Code 1 builds the job, 0 reports a deleted template, 3 a template without
            // permission, and any other code a disabled template.
            int result = getTtplInManangeToolisenable((String)defaultTemplateId);
            if (result == 1) {
                String caption =
                    ctx.getView().getFormShowParameter().getFormConfig().getCaption().getLocaleValue();
                // The job targets the current page and form mpdm_gantt_printstore, uses the
                // configured printer, and is named after the view's caption.
                PrintJob jb = new PrintJob(ctx.getView().getPageId(), "mpdm_gantt_printstore");
                jb.setBillIds(pkids);
                jb.setPrinterId(defaultPrinter);
                jb.setTemplateId(defaultTemplateId);
                jb.setName(caption);
                pcJobs.add(jb);
            } else if (result == 0) {
                // An unusable template yields an empty job list; the collected error text is
                // shown below.
                if (errorCommandMsg.length() == 0) {
                    errorCommandMsg.append(ResManager.loadKDString("当前模板已被删除，请前往“打印设置”重新选择模板。",
                        "SendPrintInfokCommand_3", "bd-mpdm-gantt", new Object[0]));
                }
            } else if (3 == result) {
                errorCommandMsg.append(ResManager.loadKDString("当前单据设置的打印模板无权限，请到【打印设置】重新选择模板。",
                    "SendPrintInfokCommand_4", "bd-mpdm-gantt", new Object[0]));
            } else {
                if (errorCommandMsg.length() == 0) {
                    errorCommandMsg.append(ResManager.loadKDString("当前模板已禁用，请前往“打印设置”重新选择模板。",
                        "SendPrintInfokCommand_5", "bd-mpdm-gantt", new Object[0]));
                }
            }
        }
        // All error texts are shown in a single notification, and the job list is returned even
        // when it is empty.
        if (errorCommandMsg.length() > 0) {
            ctx.getView().showErrorNotification(errorCommandMsg.toString());
        }
        return pcJobs;
    }

    /**
     * Returns 0 when no bas_manageprinttpl row matches the template or its enable value is neither
     * "1" nor empty. It returns 1 when the template is enabled, and 2 when template org isolation
     * is on and the user lacks the template.
     */
    protected int getTtplInManangeToolisenable(String tplId) {
        int result = 0;
        QFilter[] qFilters = new QFilter[] {new QFilter("printtplid.id", "=", tplId)};
        // 查询是否禁用
        DynamicObject defaultObj = QueryServiceHelper.queryOne("bas_manageprinttpl", "enable", qFilters);
        if (defaultObj != null) {
            String enable = (String)defaultObj.get("enable");
            // An enable value of "1" or empty counts as enabled.
            if (enable.equals("1") || enable.equals("")) {
                result = 1;
                if (ParamUtils.isTemplateOrgIsolated()) {
                    boolean havePerm = PrintTemplateServiceFactory.getService()
                        .checkUserHaveTemplate("mpdm_gantt_printstore", tplId);
                    if (!havePerm) {
                        result = 3;
                        result = 2;
                    }
                }
            }
        }
        return result;
    }

    private OperateOption createOperateOption() {
        // The option sets flags for ignoring warnings, interaction and validation, and turns off
        // workflow with "WF" set to "false".
        OperateOption operateOption = OperateOption.create();
        operateOption.setVariableValue("ignorewarn", String.valueOf(true));
        operateOption.setVariableValue("ignoreinteraction", String.valueOf(true));
        operateOption.setVariableValue("strictvalidation", String.valueOf(true));
        operateOption.setVariableValue("ishasright", String.valueOf(true));
        operateOption.setVariableValue("ignoreValidation", String.valueOf(true));
        operateOption.setVariableValue("WF", "false");
        return operateOption;
    }

    @Override
    public String getCommondNumber() {
        // The command number that identifies this command.
        return "sendPrintInfo";
    }

    @Override
    public String getCommondName() {
        return ResManager.loadKDString("打印返回图片", "SendPrintInfokCommand_6", "bd-mpdm-gantt", new Object[0]);
    }

}
