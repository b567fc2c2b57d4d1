/*
 * Fills the summary area by looking up an implementation class configured for the context's entity
 * id and bill form id, creating it by reflection and asking it for the summary map. When no class
 * is configured or any step fails, the empty summary result is kept instead.
 */
package kd.bd.mpdm.common.gantt.ganttmodel.build.impl;

import java.util.Map;

import kd.bd.mpdm.common.gantt.ganttmodel.GanttBuildContext;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttSummarySingleton;
import kd.bd.mpdm.common.gantt.ganttmodel.build.AbstractGanttSummaryDataBuild;
import kd.bd.mpdm.common.gantt.service.GanttSummaryDataService;
import kd.bd.mpdm.common.gantt.util.GanttReturnUtils;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;

/**
 * 统计区数据组装
 */
public class GanttModelSummaryViewDataBuild extends AbstractGanttSummaryDataBuild {

    private static final Log logger = LogFactory.getLog(GanttModelSummaryViewDataBuild.class);

    @Override
    public void buildSummaryData(GanttBuildContext context){
        //1、获取统计取数类
        String summaryImplClass = GanttSummarySingleton.getSingleInstance().getSummaryImplClass(context.getEntityId(), context.getBillFormId());
        //2、如果统计取数类为空，返回空统计结果
        Map<String, Object> groupData = GanttReturnUtils.getSummaryNullResult();
        if(StringUtils.isNotBlank(summaryImplClass)){
            try{
                //3、获取统计取数类实现类，如果实现类可获取到
                Class<?> c=Class.forName(summaryImplClass);
                // The class needs a public no-argument constructor and must implement
                // GanttSummaryDataService. A missing class, failed construction, failed cast or an
                // exception from assemSummaryData is caught below, logged, and leaves the empty
                // default in place.
                Object obj = c.newInstance();

                GanttSummaryDataService summaryDataService = (GanttSummaryDataService) obj;
                groupData = summaryDataService.assemSummaryData(context);

            } catch (Exception ex) {
                logger.error("统计区组装数据失败",ex);
            }

        }
        // The result is merged into the inherited summaryData map rather than replacing it.
        summaryData.putAll(groupData);
    }


}
