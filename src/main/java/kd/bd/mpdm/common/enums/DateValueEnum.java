/*
 * Maps each time-scale unit name to the length of one unit in milliseconds, held as BigDecimal.
 */
package kd.bd.mpdm.common.enums;

import java.math.BigDecimal;

/**
 * 时间标尺单位及其毫秒数
 */
public enum DateValueEnum {

    HOUR("hour", new BigDecimal("3600000")),
    /**
     * Derived from HOUR: DAY = 24 × 3600000, WEEK = 7 × 86400000 and MONTH = 30 × 86400000 =
     * 2592000000, which is larger than Integer.MAX_VALUE.
     */
    DAY("day", new BigDecimal("86400000")),
    WEEK("week", new BigDecimal("604800000")),
    MONTH("month", new BigDecimal("2592000000"));

    // 标尺单位，与显示设置的 cellUnitType 相同
    private final String name;
    // 一个单位的毫秒数（月按30天）
    private final BigDecimal value;

    DateValueEnum(String name, BigDecimal value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public BigDecimal getValue() {
        return value;
    }
}
