/*
 * Print plugin that adds one custom header/footer row to the ganttplan data source of a gantt
 * print. It loads the printed record, reads its pageid, looks up the project id from that page's
 * filter and loads the project. It then fills header1, header2 and footer1 from the project's
 * customer, engine model, device, number, work scope and contact.
 */
package kd.bd.mpdm.formplugin.gantt;

import java.util.List;

import kd.bd.mpdm.common.gantt.util.GanttUtils;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.print.core.data.DataRowSet;
import kd.bos.print.core.data.datasource.CustomDataSource;
import kd.bos.print.core.data.field.TextField;
import kd.bos.print.core.plugin.AbstractPrintPlugin;
import kd.bos.print.core.plugin.event.CustomDataLoadEvent;
import kd.bos.servicehelper.BusinessDataServiceHelper;

/**
 * 甘特图打印扩展插件
 */
public class GanttPrintDataPrintPlugin extends AbstractPrintPlugin {
	private static final Log logger = LogFactory.getLog(GanttPrintDataPrintPlugin.class);

	public void loadCustomData(CustomDataLoadEvent evt) {
		CustomDataSource dataSource = evt.getDataSource();
		String formid = dataSource.getFormId();
		Object pkid = dataSource.getPkId();
		// The printed record's pageid links this print back to the gantt page whose filter holds
		// the project.
		DynamicObject dynobj = BusinessDataServiceHelper.loadSingleFromCache(pkid, formid);
		String pageid = dynobj.getString("pageid");
		Object projectnumid = GanttUtils.getFilterValue("projectnum.id", pageid);//获取项目id
		try {
			if (projectnumid != null) {
				DynamicObject project = BusinessDataServiceHelper.loadSingleFromCache(projectnumid, "pmpd_project");
				// Rows are added only for the ganttplan data source; other sources get nothing
				// here.
				if (project != null && "ganttplan".equals(dataSource.getDsName())) {
					List<DataRowSet> customDataRows = evt.getCustomDataRows();
					DataRowSet customRow = new DataRowSet();
					DynamicObject customer = project.getDynamicObject("customer");//客户名称
					String customername = (customer == null ? "" : customer.getLocaleString("name").toString());
					DynamicObject engineequipmodel = project.getDynamicObject("engineequipmodel");//机型
					String engineequipmodelname = (engineequipmodel == null ? "" : engineequipmodel.getLocaleString("name").toString());
					DynamicObject devices = project.getDynamicObject("devices");//设备
					String devicesname = (devices == null ? "" : devices.getLocaleString("name").toString());
					String version = "Work Program(RO)";
					String projectNumber = project.getString("number");//项目编号
					
					DynamicObject workscope = project.getDynamicObject("workscope");//工作范围
					String contentdetail = "";
					if(workscope != null) {
						contentdetail = workscope.getString("contentdetail");
					}
					// For example, customer A, model B and device C give "A     B     C    Work
					// Program(RO)", and a missing reference contributes an empty name.
					customRow.put("header1", new TextField(customername + "     " + engineequipmodelname + "     " + devicesname + "    " + version));//客户名称     机型     设备     版本
					// header2 appends " for " and the work scope's contentdetail only when that
					// text is non-empty, e.g. "ProjectID：P1 for X".
					if(contentdetail != null && !"".equals(contentdetail)) {
						customRow.put("header2", new TextField("ProjectID：" + projectNumber + " for " + contentdetail));//项目编号+工作范围
					}else {
						customRow.put("header2", new TextField("ProjectID：" + projectNumber));//项目编号
					}
					
					customRow.put("footer1", new TextField(project.getString("contact")));//联系人
					customDataRows.add(customRow);
				}
			}
		} catch (Exception ex) {
			// Failures while loading the project or building the row are logged, and the print
			// continues without the custom row.
			logger.error("GanttPrintErrorinfo:", ex);
		}
	}

}
