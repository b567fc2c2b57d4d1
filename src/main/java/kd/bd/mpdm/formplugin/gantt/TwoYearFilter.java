/*
 * Date-range comparison for a two-years-ahead filter, computed fresh on each call from a
 * default-time-zone Calendar.
 */
package kd.bd.mpdm.formplugin.gantt;

import java.util.Calendar;
import java.util.Date;

import kd.bos.entity.filter.DateRangeCompare;

/**
 * 时间过滤"未来两年"比较项：范围从今天（零点）起，到两年后的今天（零点）止，不含止点
 */
public class TwoYearFilter implements DateRangeCompare {

    /**
     * 日期范围 {开始, 结束}：过滤为 字段 >= 开始 且 字段 < 结束
     */
    @Override
    public Date[] getDateRange() {
        Calendar calendar = Calendar.getInstance();
        // Clearing the time fields moves the start to midnight, so records earlier today still
        // match.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        Date start = calendar.getTime();
        // Adding years keeps the month and day, and a leap day falls back to the last day of
        // February.
        calendar.add(Calendar.YEAR, 2);
        Date end = calendar.getTime();
        return new Date[] { start, end };
    }
}
