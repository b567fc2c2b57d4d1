/*
 * Reads and writes per-user gantt display settings through the user configuration service, keyed
 * by the current user id and the bill form id plus a suffix. Display settings are stored as JSON
 * of GanttPageShowModel under the _pageShowSetConfig key. Column widths are stored as a JSON map
 * from column index to width under the _columsWidthConfig key. The show-risk, show-index and
 * page-show-set getters first try the saved user setting; when none is saved, they fall back to
 * the model cached for the view's page under "pageShowSet". clearConfig removes both keys for the
 * current user.
 */
package kd.bd.mpdm.common.gantt.util;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import kd.bd.mpdm.common.gantt.ganttmodel.GanttPageShowModel;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.mvc.list.ListView;
import kd.bos.servicehelper.user.UserConfigServiceHelper;

import org.apache.commons.lang.StringUtils;

/**
 * 用户配置工具类
 * 
 */
public class GanttUserConfigUtils {

	/**
	 * These suffixes must match the ones the clearing form plugin builds, so that its keys name
	 * the same stored settings.
	 */
	private static final String KEY_SUFFIX = "_pageShowSetConfig";
	private static final String COLUMS_SUFFIX = "_columsWidthConfig";

	/**
	 * 根据页面单据标识从当前用户配置中获取显示设置
	 *
	 * @return GanttPageShowModel 用户配置的显示设置
	 */
	public static GanttPageShowModel getConfig(ListView view) {
		return getConfig(view.getBillFormId());
	}

	/**
	 * 根据单据标识从当前用户配置中获取显示设置（显示设置弹窗按billEntityId取值）
	 *
	 * @return GanttPageShowModel 用户配置的显示设置，未保存时为null
	 */
	public static GanttPageShowModel getConfig(String billFormId) {
		String setting = UserConfigServiceHelper.getSetting(RequestContext.get().getCurrUserId(),
				billFormId.concat(KEY_SUFFIX));
		// A missing or blank stored setting yields null rather than a default model, and the
		// getters below check for that null and fall back to the page cache.
		if (StringUtils.isNotBlank(setting)) {
			return SerializationUtils.fromJsonString(setting, GanttPageShowModel.class);
		}
		return null;
	}

	/**
	 * 设置并保存当前用户指定甘特图参数配置
	 * 
	 * @param ganttPageShowModel 甘特图参数状态Model
	 */
	public static void setConfig(ListView view,GanttPageShowModel ganttPageShowModel) {
		UserConfigServiceHelper.setSetting(RequestContext.get().getCurrUserId(),
				view.getBillFormId().concat(KEY_SUFFIX), SerializationUtils.toJsonString(ganttPageShowModel));
	}

	/**
	 * 清空当前用户所有甘特图参数配置
	 * 
	 * @param view
	 *            列表视图
	 */
	public static void clearConfig(ListView view) {
		UserConfigServiceHelper.clearSetting(RequestContext.get().getCurrUserId(),
				view.getBillFormId().concat(KEY_SUFFIX));
		UserConfigServiceHelper.clearSetting(RequestContext.get().getCurrUserId(),
				view.getBillFormId().concat(COLUMS_SUFFIX));
	}
	
	
	public static boolean getShowRisk(ListView view) {
		String pageId = view.getPageId();
		GanttPageShowModel showModel = GanttUserConfigUtils.getConfig(view);
		if(Objects.isNull(showModel)) {
			showModel = GanttCacheUtils.getCacheBigObject(pageId, "pageShowSet");
		}
        return showModel.getShowRisk();
	}
	
	public static boolean getShowIndex(ListView view) {
		String pageId = view.getPageId();
		GanttPageShowModel showModel = GanttUserConfigUtils.getConfig(view);
		if(Objects.isNull(showModel)) {
			showModel = GanttCacheUtils.getCacheBigObject(pageId, "pageShowSet");
		}
		return showModel.getShowIndex();
	}
	
	
	public static GanttPageShowModel getPageShowSet(ListView view) {
		String pageId = view.getPageId();
		GanttPageShowModel showModel = GanttUserConfigUtils.getConfig(view);
		if(Objects.isNull(showModel)) {
			showModel = GanttCacheUtils.getCacheBigObject(pageId, "pageShowSet");
		}
		return showModel;
	}
	
	
	/**
	 * This is a read-modify-write: the existing map is loaded, one entry is set and the whole map
	 * is saved back, keeping the other columns' widths. For example, index 2 with width 120 stores
	 * key "2" -> 120 under billFormId + _columsWidthConfig.
	 */
	public static void setColumsWidth(ListView view, int index,int columWidth) {
		Map<String, Integer> columsWidth = getColumsWidth(view);
		if(Objects.isNull(columsWidth)) {
			columsWidth = new HashMap<>(1);
		}
		columsWidth.put(Integer.toString(index), columWidth);
		UserConfigServiceHelper.setSetting(RequestContext.get().getCurrUserId(), view.getBillFormId().concat(COLUMS_SUFFIX),
				SerializationUtils.toJsonString(columsWidth));
	}
	
	@SuppressWarnings("unchecked")
	public static Map<String, Integer> getColumsWidth(ListView view) {
		String columsWidthStr = UserConfigServiceHelper.getSetting(RequestContext.get().getCurrUserId(), view.getBillFormId().concat(COLUMS_SUFFIX));
		if (StringUtils.isNotBlank(columsWidthStr)) {
			return (Map<String, Integer>)SerializationUtils.fromJsonString(columsWidthStr, Map.class);
		}
		return null;
		
	}

}
