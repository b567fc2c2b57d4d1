// Stand-in for the host's contract of a custom date compare item's class, to run the plug-ins here.
package kd.bos.entity.filter;

import java.util.Date;

/** 自定义日期比较项：给出日期范围 */
public interface DateRangeCompare {

    /** the range {start, end}: the field's filter is field >= start and field < end */
    Date[] getDateRange();
}
