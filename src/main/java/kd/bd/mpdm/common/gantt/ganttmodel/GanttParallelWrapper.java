/*
 * Loads one batch of records of an entity by primary key as a Callable, so each batch can run on
 * its own thread. Each call selects the fields that GanttUtils.queryAllFileds returns and filters
 * on id in the given list.
 */
package kd.bd.mpdm.common.gantt.ganttmodel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kd.bd.mpdm.common.gantt.util.GanttUtils;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;

/**
 * 并行加载一批资源数据（按主键）
 */
public class GanttParallelWrapper implements Callable<DynamicObject[]> {

	private final String entityNumber;

	private final List<Long> pkIds;

	private final String orderBy;

	public GanttParallelWrapper(String entityNumber, List<Long> pkIds, String orderBy) {
		this.entityNumber = entityNumber;
		this.pkIds = pkIds;
		this.orderBy = orderBy;
	}

	@Override
	public DynamicObject[] call() {
		// A null or empty id list returns an empty array without calling the data service.
		if (pkIds == null || pkIds.isEmpty()) {
			return new DynamicObject[0];
		}
		String selectItems = GanttUtils.queryAllFileds(entityNumber, new ArrayList<>(2));
		QFilter[] filters = new QFilter[] { new QFilter("id", "in", pkIds) };
		// orderBy is passed through unchanged and sets the order of the returned array.
		return BusinessDataServiceHelper.load(entityNumber, selectItems, filters, orderBy);
	}
}
