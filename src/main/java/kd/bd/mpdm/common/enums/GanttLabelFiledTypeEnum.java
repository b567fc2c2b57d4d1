/*
 * Six position codes, each resolved by get to a constant whose getName returns a label text loaded
 * from the bd-mpdm-gantt resource set by its own key.
 */
package kd.bd.mpdm.common.enums;

import kd.bos.dataentity.resource.ResManager;

/**
 * 横道标签位置（取值与 GanttContentLocationEnum 相同），用于提示配置有误的标签
 */
public enum GanttLabelFiledTypeEnum {

    UP("1"),
    CENTRE("2"),
    DOWN("3"),
    TIP("4"),
    LEFT("5"),
    RIGHT("6");

    private final String value;

    GanttLabelFiledTypeEnum(String value) {
        this.value = value;
    }

    public String getName() {
        // Each constant loads its own resource key. RIGHT is served by the default branch, so any
        // constant without its own case would also get the right-label text.
        switch (this) {
        case UP:
            return ResManager.loadKDString("上标签", "GanttLabelFiledTypeEnum_0", "bd-mpdm-gantt");
        case CENTRE:
            return ResManager.loadKDString("中标签", "GanttLabelFiledTypeEnum_1", "bd-mpdm-gantt");
        case DOWN:
            return ResManager.loadKDString("下标签", "GanttLabelFiledTypeEnum_2", "bd-mpdm-gantt");
        case TIP:
            return ResManager.loadKDString("提示", "GanttLabelFiledTypeEnum_3", "bd-mpdm-gantt");
        case LEFT:
            return ResManager.loadKDString("左标签", "GanttLabelFiledTypeEnum_4", "bd-mpdm-gantt");
        default:
            return ResManager.loadKDString("右标签", "GanttLabelFiledTypeEnum_5", "bd-mpdm-gantt");
        }
    }

    /** 按取值查找，找不到时返回 null */
    public static GanttLabelFiledTypeEnum get(String value) {
        // Linear scan of the six codes. A null value matches nothing because
        // item.value.equals(null) is false, so the result is null.
        for (GanttLabelFiledTypeEnum item : values()) {
            if (item.value.equals(value)) {
                return item;
            }
        }
        return null;
    }
}
