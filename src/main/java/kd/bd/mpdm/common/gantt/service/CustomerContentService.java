package kd.bd.mpdm.common.gantt.service;

import kd.bd.mpdm.common.gantt.ganttmodel.GanttBuildContext;
import kd.bos.dataentity.entity.DynamicObject;

/**
 * 横道自定义内容：自定义横道内容配置了实现类时，由实现类给出显示的文字
 */
public interface CustomerContentService {

	/**
	 * @param context   构建上下文
	 * @param dyn       任务数据
	 * @param crossObj  横道对象
	 * @param corssType 横道类型
	 * @return 显示的文字
	 */
	String getCustomerValue(GanttBuildContext context, DynamicObject dyn, String crossObj, String corssType);
}
