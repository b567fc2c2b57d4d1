/*
 * Holds one style-scheme constant, a maximum bar height of 50; no instances can be created.
 */
package kd.bd.mpdm.common.gantt.consts;

/**
 * 样式方案常量
 */
public class JobViewSchemConst {

    // 横道最大占格高度（一行的高度）
    public static final int MAX_CROSS_HEIGHT = 50;

    private JobViewSchemConst() {
    }
}
