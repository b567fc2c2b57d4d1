/*
 * Holds the default display scale as BigDecimal.ONE; the private constructor keeps the class from
 * being instantiated.
 */
package kd.bd.mpdm.common.gantt.consts;

import java.math.BigDecimal;

/**
 * 甘特图默认数据
 */
public class GanttDefaultDataConst {

    // 未设置显示比例时的默认比例（100%）
    public static final BigDecimal SHOW_SCALE = BigDecimal.ONE;

    private GanttDefaultDataConst() {
    }
}
