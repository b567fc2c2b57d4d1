/*
 * Fetches gantt version numbers from the code-rule service for the mpdm_gantt_version entity,
 * either generating a new one or reading one without persisting. When the service returns null, it
 * substitutes a timestamp-based number.
 */
package kd.bd.mpdm.common.gantt.util;

import java.text.SimpleDateFormat;
import java.util.Date;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.coderule.CodeRuleServiceHelper;

/**
 * 甘特图版本控制工具类
 * 
 */
public class GanttVersionUtils {

	/**
	 * 获取版本编码,没有则新增
	 * 
	 * @param version
	 *            版本对象
	 * @return 版本编码
	 */
	public static String getVersionNumber(DynamicObject version) {
		String versionNo = CodeRuleServiceHelper.getNumber("mpdm_gantt_version", version, "");
		return emptyVersionDeal(versionNo);
	}

	/**
	 * 获取版本编码，和getVersionNumber区别为此方法无需对象持久化即可获取，但在一个对象多次获取时，获取到的编码是同一个
	 * 
	 * @param version
	 *            版本对象
	 * @return 版本编码
	 */
	public static String readVersionNumber(DynamicObject version) {
		String versionNo = CodeRuleServiceHelper.readNumber("mpdm_gantt_version", version, "");
		return emptyVersionDeal(versionNo);
	}

	/**
	 * 处理空版本
	 */
	private static String emptyVersionDeal(String versionNo) {
		// A null number becomes "version" followed by the current local time in yyyy-MM-dd
		// HH:mm:ss form, and a new formatter is created on each call.
		if (versionNo == null) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			versionNo = "version" + sdf.format(new Date());
		}
		return versionNo;
	}
}
