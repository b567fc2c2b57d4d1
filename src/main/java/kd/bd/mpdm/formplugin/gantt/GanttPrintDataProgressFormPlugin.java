/*
 * Drives a progress-bar dialog for printing a Gantt chart, polled through onProgress on each bar
 * tick. First it waits for a picture-generation flag in a page-keyed big-object cache, creeping
 * the bar toward 50%. Once that flag is set, it copies the cached show parameters onto this
 * dialog, dispatches a background print job and tracks its task id. On later ticks it polls the
 * task and, at its end, opens the results in the parent view. State is shared through page-cache
 * keys (progresscount, isstart, isfinished, print_taskid, print_jobforminfo) and two app-cache
 * flags that carry cancel requests.
 */
package kd.bd.mpdm.formplugin.gantt;

import java.security.SecureRandom;
import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bd.mpdm.common.gantt.util.GanttCacheUtils;
import kd.bd.mpdm.common.gantt.util.GanttUtils;
import kd.bd.mpdm.common.utils.MMCCommonThreadPoolUtil;
import kd.bos.context.OperationContext;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.db.DB;
import kd.bos.entity.cache.AppCache;
import kd.bos.entity.cache.IAppCache;
import kd.bos.form.CloseCallBack;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.form.MessageBoxResult;
import kd.bos.form.ShowType;
import kd.bos.form.control.Control;
import kd.bos.form.control.ProgressBar;
import kd.bos.form.control.events.ProgressEvent;
import kd.bos.form.control.events.ProgresssListener;
import kd.bos.form.events.BeforeClosedEvent;
import kd.bos.form.events.MessageBoxClosedEvent;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.form.plugin.print.PrintDataProgressFormPlugin;
import kd.bos.lang.Lang;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.schedule.api.JobInfo;
import kd.bos.schedule.api.JobType;
import kd.bos.schedule.api.TaskInfo;
import kd.bos.schedule.form.BackgroundTaskSubscriber;
import kd.bos.schedule.form.JobFormInfo;
import kd.bos.schedule.form.TaskClientProxy;
import kd.bos.servicehelper.schedule.ScheduleServiceHelper;
import kd.bos.svc.util.print.PrtTaskResult;
import kd.bos.svc.util.print.PrtTaskResultServiceHelper;
import kd.bos.unifiedthreadpool.api.ThreadExecutorService;
import kd.bos.url.UrlService;

/**
 * @Description 甘特图打印插件
 */
public class GanttPrintDataProgressFormPlugin extends AbstractFormPlugin implements ProgresssListener {
	/**
	 * Entries are logged under the name of the platform's PrintDataProgressFormPlugin class rather
	 * than this one.
	 */
	private static final Log LOG = LogFactory.getLog(PrintDataProgressFormPlugin.class);

	@Override
	public void registerListener(EventObject e) {
		// Hooks the bar so each tick calls onProgress, and routes clicks on btncancel to click.
		ProgressBar progressbar = this.getControl("progressbarap");
		progressbar.addProgressListener(this);
		this.addClickListeners(new String[]{"btncancel"});
	}

	@Override
	public void afterCreateNewData(EventObject e) {
		// The app cache is keyed by app id, not by page, and beforeClosed sets this flag to true,
		// so it is reset here or a new dialog would close on its first tick.
		IAppCache iAppCache = this.getCurrentAppCache();
		iAppCache.put("PRINT_PREVIEW_SOTP", false);
	}

	@Override
	public void onProgress(ProgressEvent e) {
		try {
			boolean start = isStart();
			String taskId = getTaskId();
			IAppCache appCache = this.getCurrentAppCache();
			// The stop flag is written by afterCreateNewData and beforeClosed; when it is true,
			// any later tick just stops and closes.
			Boolean isPrintstop = appCache.get("PRINT_PREVIEW_SOTP", boolean.class);
			if (isPrintstop) {//如果点击的是取消
				this.stopBar();
				this.closeForm();
				return;
			}
			// Phase one: until the cached loading parameter exists and its GenPicFinish param is
			// true, the bar shows simulated progress only.
			if (GanttCacheUtils.getCacheBigObject(this.getView().getPageId(), "ganttprintloading") == null || !(Boolean) ((FormShowParameter) GanttCacheUtils.getCacheBigObject(this.getView().getPageId(), "ganttprintloading")).getCustomParam("GenPicFinish")) {
				if (this.getPageCache().get("progresscount") != null) {
					// The counter goes 1, 3, 5 … 49; the next tick computes 51, shows 50 and does
					// not store it, so every later tick stays at 50.
					int n = Integer.parseInt(this.getPageCache().get("progresscount"));
					n += 2;
					if (n > 50) {
						//进度超过50后一直保持为50%
						e.setProgress(50);
						return;
					}
					e.setProgress(n);
					this.getPageCache().put("progresscount", String.valueOf(n));
					return;
				}
				this.getPageCache().put("progresscount", "1");
				e.setProgress(1);
				return;
			} else {
				FormShowParameter fs = GanttCacheUtils.getCacheBigObject(this.getView().getPageId(), "ganttprintloading");

				((FormShowParameter) GanttCacheUtils.getCacheBigObject(this.getView().getPageId(), "ganttprintloading")).setCustomParam("GenPicFinish", true);

				FormShowParameter localShowParameter = this.getView().getFormShowParameter();
				// Merging the cached custom params makes printParam, entityname and selectrows
				// available to buildJobFormInfo, and any print_taskid or print_jobforminfo
				// available to the getters.
				localShowParameter.getCustomParams().putAll(fs.getCustomParams());
				// taskId was read before dispatch, so the inner check below is always true on this
				// path. The bar jumps to a random 50–99, e.g. n = 0.4 gives 20 + 50 = 70.
				if (!start && StringUtils.isBlank(taskId)) {//进度条未开始 且任务id为空
					//启动后台打印任务
					this.dispatchTask();
					// isstart is stored even when dispatch was skipped or returned a blank id; the
					// next tick then takes the branch below and closes.
					this.getPageCache().put("isstart", String.valueOf(true));
					if (StringUtils.isBlank(taskId)) {
						double n = new SecureRandom().nextDouble();
						e.setProgress((int) (50 * n) + 50);
					}
					return;
				} else if (start && StringUtils.isBlank(taskId)) {//进度条开始 且 任务id为空
					this.stopBar();
					this.closeForm();
					return;
				} else {
					TaskInfo taskInfo = ScheduleServiceHelper.queryTask(taskId);
					// The end is handled across two ticks: the first records isfinished and shows
					// 99, the next reads the result and closes.
					if (taskInfo.isTaskEnd()) {
						boolean isFinished = this.isFinished();
						this.setFinished(true);
						//首次检测到任务结束时
						if (!isFinished) {
							//调整进度条至99%，延后检查task的完成
							e.setProgress(99);
							return;
						}
						// Results go to the parent view, and sendFormAction pushes its queued
						// actions to the client during this dialog's request.
						IFormView parentView = this.getView().getViewNoPlugin(this.getView().getFormShowParameter().getParentPageId());
						String taskInfoData = taskInfo.getData();
						if (taskInfoData != null) {
							// The task data is a JSON map; the keys read here are taskId, success,
							// error and msgType.
							Map<String, Object> data = SerializationUtils.fromJsonString(taskInfoData, Map.class);
							if (StringUtils.equalsIgnoreCase("FAILED", taskInfo.getStatus())) {
								this.getView().showErrMessage(taskInfo.getFailureReason(), "");
								this.stopBar();
								this.closeForm();
								return;
							} else {
								Object printTaskId = data.get("taskId");
								if (printTaskId != null) {
									LOG.info("PrintTaskid:" + printTaskId);
									PrtTaskResult taskResult = PrtTaskResultServiceHelper.getPrtResult(String.valueOf(printTaskId));
									List<PrtTaskResult.Attach> attachList = taskResult.getAttach();
									// Up to three attachments each open in their own preview tab
									// (2 attachments give 2 tabs); 4 or more open a single modal
									// result view by print task id.
									if (attachList.size() <= 3) {//附件不超过3个则逐个预览，否则显示结果页面
										for (PrtTaskResult.Attach attach : attachList) {
											String attachId = attach.getAttachId();
											// Both %s placeholders are filled in order: the print
											// task id, then the attachment id.
											String downloadUrl = UrlService.getDomainContextUrl() + "/api/print/download.do?taskId=%s&attachId=%s";
											downloadUrl = String.format(downloadUrl, printTaskId, attachId);
											FormShowParameter para = new FormShowParameter();
											para.setFormId("bos_printpreview");
											para.getOpenStyle().setShowType(ShowType.MainNewTabPage);
											Map<String, String> reservedSpace = new HashMap();
											reservedSpace.put("reservedSpace", "true");
											para.getOpenStyle().setCustParam(reservedSpace);
											para.setCustomParam("src", downloadUrl);
											parentView.showForm(para);
											this.getView().sendFormAction(parentView);
										}
									} else {
										FormShowParameter para = new FormShowParameter();
										para.setFormId("bos_print_resultview");
										para.setCaption(ResManager.loadKDString("打印结果", "GanttPrintDataProgressFormPlugin_0", "bd-mpdm-gantt"));
										para.getOpenStyle().setShowType(ShowType.Modal);
										para.setCustomParam("taskId", printTaskId);
										parentView.showForm(para);
										this.getView().sendFormAction(parentView);
									}
								}
								// success is read as a string; a missing key parses as false, so
								// it is handled as not successful.
								if (!Boolean.parseBoolean((String) data.get("success"))) {
									String msg = String.valueOf(data.get("error"));
									// A msgType of tip gives a notification; any other value gives
									// an error dialog.
									if ("tip".equalsIgnoreCase(String.valueOf(data.get("msgType")))) {
										parentView.showTipNotification(msg);
									} else {
										parentView.showErrMessage(msg, "");
									}

									this.getView().sendFormAction(parentView);
								}
							}
						}

						this.stopBar();
						this.closeForm();
						this.getCurrentAppCache().remove("PRINT_PREVIEW_IS_CANCEL");
					} else {
						// A running task's progress is clamped so the bar never reads complete
						// before end handling: 100 shows 99, 0 shows 90, and 45 stays 45.
						int progress = taskInfo.getProgress();
						if (progress >= 100) {
							progress = 99;
						}
						if (progress == 0) {
							progress = 90;
						}
						e.setProgress(progress);
					}
				}
			}
		} catch (Exception exception) {
			// Any failure during a tick stops the bar, reports the message on the parent view,
			// logs it and closes the dialog.
			this.stopBar();
			IFormView parentView = this.getView().getViewNoPlugin(this.getView().getFormShowParameter().getParentPageId());
			parentView.showErrMessage("Report Error Info:" + exception.getMessage(), "");
			LOG.error(exception);
			this.getView().sendFormAction(parentView);
			this.closeForm();
		}

	}

	private boolean isFinished() {
		// A blank or absent value counts as not finished.
		String finished = this.getPageCache().get("isfinished");
		return StringUtils.isBlank(finished) ? false : Boolean.parseBoolean(finished);
	}

	@Override
	public void beforeClosed(BeforeClosedEvent e) {
		// Detaches this page from the task, then raises the stop flag so a tick arriving after
		// close exits at once. It also marks success in the map GanttUtils returns for
		// gtCancelPrint.
		TaskClientProxy.setProgressPageId(this.getTaskId(), "");
		this.getCurrentAppCache().put("PRINT_PREVIEW_SOTP", true);
		Map<String, Object> resultMap = GanttUtils.getReResult("gtCancelPrint");
		resultMap.put("success", Boolean.TRUE);
	}

	private void closeForm() {
		// Clears the task's progress page id before closing, as beforeClosed also does.
		TaskClientProxy.setProgressPageId(this.getTaskId(), "");
		this.getView().close();
	}

	private void stopBar() {
		ProgressBar bar = this.getView().getControl("progressbarap");
		bar.stop();
	}

	@Override
	public void afterBindData(EventObject e) {
		super.afterBindData(e);
		ProgressBar bar = this.getView().getControl("progressbarap");
		// When a task id is already known, the bar opens at that task's current progress, capped
		// at 99.
		bar.start();
		String taskId = this.getTaskId();
		if (StringUtils.isNotBlank(taskId)) {
			TaskInfo taskInfo = ScheduleServiceHelper.queryTask(taskId);
			int progress = taskInfo.getProgress();
			if (progress >= 100) {
				progress = 99;
			}

			bar.setPercent(progress);
		}
	}

	private String getTaskId() {
		// The print_taskid custom param wins whenever its key is present; otherwise the id stored
		// by putTaskId is used.
		return this.getView().getFormShowParameter().getCustomParams().containsKey("print_taskid") ? (String) this.getView().getFormShowParameter().getCustomParam("print_taskid") : this.getPageCache().get("print_taskid");
	}

	private boolean isStart() {
		String start = this.getPageCache().get("isstart");
		return StringUtils.isBlank(start) ? false : Boolean.parseBoolean(start);
	}

	private void dispatchTask() {
		// The cancel flag is the string "true" written by click; when it is set, no job is
		// dispatched and the flag is consumed.
		String isStop = this.getCurrentAppCache().get("PRINT_PREVIEW_IS_CANCEL", String.class);
		if (isStop == null || !Boolean.parseBoolean(isStop)) {
			JobFormInfo jobFormInfo = this.buildJobFormInfo();
			String taskId = ScheduleServiceHelper.dispatch(jobFormInfo.getJobInfo());
			if (StringUtils.isBlank(taskId)) {
				this.getView().showMessage(ResManager.loadKDString("后台任务启动失败,请联系管理员处理。", "GanttPrintDataProgressFormPlugin_1", "bd-mpdm-gantt"));
				LOG.info("发布任务失败，调用ScheduleServiceHelper.dispatch，返回了空的任务id");
			}

			// The id is stored even when blank, and the job info is serialized so toBackground can
			// rebuild it later.
			this.putTaskId(taskId);
			this.putJobFormInfo(jobFormInfo);
		} else {
			this.getCurrentAppCache().remove("PRINT_PREVIEW_IS_CANCEL");
		}

	}

	private void putTaskId(String taskId) {
		this.getPageCache().put("print_taskid", taskId);
	}

	/**
	 * Builds a realtime job that runs the print task class as the current user and org.
	 */
	private JobFormInfo buildJobFormInfo() {
		String name = (String) this.getView().getFormShowParameter().getCustomParam("entityname");
		name = name == null ? "" : name;
		JobInfo jobInfo = new JobInfo();
		FormShowParameter fs = this.getView().getFormShowParameter();
		jobInfo.setName(String.format(ResManager.loadKDString("打印%s。", "GanttPrintDataProgressFormPlugin_2", "bd-mpdm-gantt"), name));
		jobInfo.setJobType(JobType.REALTIME);
		jobInfo.setRunByUserId(Long.parseLong(RequestContext.get().getUserId()));
		jobInfo.setRunByOrgId(RequestContext.get().getOrgId());
		jobInfo.setRunByLang(Lang.get());
		jobInfo.setAppId(fs.getServiceAppId());
		jobInfo.setTaskClassname("kd.bos.mvc.print.PrintTask");
		jobInfo.setRunByLang(Lang.get());
		Map<String, Object> params = new HashMap();
		params.put("parentpageid", fs.getParentPageId());
		// printParam is merged after parentpageid, so a parentpageid key inside printParam
		// replaces the one set above.
		params.putAll((Map) fs.getCustomParam("printParam"));
		params.put("fullPath", UrlService.getDomainContextUrlByTenantCode(RequestContext.get().getTenantId()));
		// A lang entry from printParam overrides the request language set earlier.
		Object lang = params.get("lang");
		if (lang != null) {
			jobInfo.setRunByLang(Lang.from(lang.toString()));
		}

		// A fresh id from the print-result sequence becomes the print task id passed to the job.
		String printTaskId = String.valueOf(DB.genLongId("t_svc_printresult"));
		params.put("printTaskId", printTaskId);
		params.put("entityTypeId", "mpdm_gantt_printstore");
		jobInfo.setParams(params);
		JobFormInfo jobFormInfo = new JobFormInfo(jobInfo);
		jobFormInfo.setParentPageId(fs.getParentPageId());
		jobFormInfo.setRootPageId(fs.getRootPageId());
		jobFormInfo.setTimeout(this.getPrintTimes());
		// Every dialog custom param is also copied into the job form params.
		jobFormInfo.getParams().putAll(fs.getCustomParams());
		// A close callback passed in by the caller is kept; otherwise the platform print close
		// callback is used.
		if (fs.getCloseCallBack() != null) {
			jobFormInfo.setCloseCallBack(fs.getCloseCallBack());
		} else {
			jobFormInfo.setCloseCallBack(new CloseCallBack("kd.bos.form.plugin.print.PrintCloseCallBack", ""));
		}

		jobFormInfo.setClickClassName("kd.bos.form.plugin.print.PrintTaskClick");
		return jobFormInfo;
	}

	private void setFinished(boolean finished) {
		this.getPageCache().put("isfinished", String.valueOf(finished));
	}

	@Override
	public void confirmCallBack(MessageBoxClosedEvent messageboxclosedevent) {
		super.confirmCallBack(messageboxclosedevent);
		// CLOSE_START: Yes closes and No restarts the bar. CLOSE_UNSTART: Yes closes and No
		// dispatches the job. Any other callback id: Yes sends the task to the background and No
		// restarts the bar. Every path then clears the cancel flag.
		if ("CLOSE_START".equals(messageboxclosedevent.getCallBackId())) {
			if (messageboxclosedevent.getResult() == MessageBoxResult.Yes) {
				ProgressBar bar = this.getControl("progressbarap");
				bar.stop();
				this.closeForm();
			} else {
				ProgressBar bar = this.getControl("progressbarap");
				bar.start();
			}
		} else if ("CLOSE_UNSTART".equals(messageboxclosedevent.getCallBackId())) {
			if (messageboxclosedevent.getResult() == MessageBoxResult.Yes) {
				ProgressBar bar = this.getControl("progressbarap");
				bar.stop();
				this.closeForm();
			} else {
				this.dispatchTask();
			}
		} else if (messageboxclosedevent.getResult() == MessageBoxResult.Yes) {
			this.toBackground();
		} else {
			ProgressBar bar = this.getControl("progressbarap");
			bar.start();
		}

		this.getCurrentAppCache().remove("PRINT_PREVIEW_IS_CANCEL");
	}

	private void toBackground() {
		// The dialog closes first. Without a task id nothing more happens.
		this.closeForm();
		String taskId = this.getTaskId();
		if (StringUtils.isBlank(taskId)) {
			return;
		}
		TaskInfo taskInfo = ScheduleServiceHelper.queryTask(taskId);
		// A task not yet known to the client proxy is registered with the saved job info, and a
		// subscriber is run on the common pool with the current request and operation contexts.
		if (!TaskClientProxy.isExistTask(taskId)) {
			JobFormInfo jobFormInfo = this.getJobFormInfo();
			TaskClientProxy.addTask(this.getView(), jobFormInfo, taskInfo);
			BackgroundTaskSubscriber subscriber = new BackgroundTaskSubscriber(RequestContext.get(), jobFormInfo, taskId);
			ThreadExecutorService threadExecutorService = MMCCommonThreadPoolUtil.getThreadExecutorService();
			threadExecutorService.execute(subscriber, MMCCommonThreadPoolUtil.TaskTypeEnum.PMC_TASK.getTaskTypeName(), RequestContext.get(), OperationContext.get());
		}

	}

	private void putJobFormInfo(JobFormInfo jobFormInfo) {
		// Passing null removes the saved entry instead of storing an empty value.
		if (jobFormInfo == null) {
			this.getPageCache().remove("print_jobforminfo");
		} else {
			this.getPageCache().put("print_jobforminfo", SerializationUtils.toJsonString(jobFormInfo));
		}
	}

	private JobFormInfo getJobFormInfo() {
		String str = null;
		if (this.getView().getFormShowParameter().getCustomParams().containsKey("print_jobforminfo")) {
			str = (String) this.getView().getFormShowParameter().getCustomParam("print_jobforminfo");
		} else {
			str = this.getPageCache().get("print_jobforminfo");
		}

		// Custom param first, then page cache; a blank string yields null.
		return StringUtils.isBlank(str) ? null : SerializationUtils.fromJsonString(str, JobFormInfo.class);
	}

	private IAppCache getCurrentAppCache() {
		// Scoped by the form config's app id rather than by page, unlike getPageCache.
		return AppCache.get(this.getView().getFormShowParameter().getFormConfig().getAppId());
	}

	@Override
	public void click(EventObject evt) {
		Control c = (Control) evt.getSource();
		if ("btncancel".equals(c.getKey())) {
			//记录点击取消打印后台会用到
			this.getCurrentAppCache().put("PRINT_PREVIEW_IS_CANCEL", "true");
			this.getView().close();
		}

	}

	private int getPrintTimes() {
		// selectrows becomes the job timeout with a floor of 120: 80 gives 120, 300 stays 300.
		int selectRow = (Integer) this.getView().getFormShowParameter().getCustomParam("selectrows");
		if (selectRow <= 120) {
			selectRow = 120;
		}
		return selectRow;
	}
}
