/*
 * Forms a tree of gantt nodes, each holding its source row and parent link. createGanttModelMethod
 * walks the tree depth first and lets each node emit its own rows and bars, then gathers the
 * children's lists into their parent, so the root ends up with every row and bar in tree order.
 * While a node builds, it can widen the bars of ancestor-level group nodes and the scheme's global
 * time range through the shared build context. decorate copies one node's structural state onto a
 * wrapper.
 */
package kd.bd.mpdm.common.gantt.ganttmodel.composite;

import java.util.ArrayList;
import java.util.List;

import kd.bd.mpdm.common.gantt.ganttmodel.GanttBuildContext;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttRowDataModel;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttTaskModel;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttViewSchemModel;
import kd.bd.mpdm.common.gantt.ganttmodel.composite.comp.GroupComponent;
import kd.bos.dataentity.entity.DynamicObject;

/**
 * 甘特图组件（组合模式）：资源、分组、任务节点的公共部分
 */
public abstract class AbstractGanttComponent {

	/**
	 * The shared build context; updateGlobalTime reads the view scheme model from it.
	 */
	private GanttBuildContext context;

	private DynamicObject dynobj;

	/**
	 * Upward link followed by updateGroupTime; null at the root ends that walk.
	 */
	private AbstractGanttComponent parentComponent;

	/**
	 * Kept in insertion order; that order decides the order of the gathered rows and bars.
	 */
	private List<AbstractGanttComponent> ganttChildComponent = new ArrayList<>(16);

	// 本节点及其子孙生成的行数据、任务条数据
	private List<GanttRowDataModel> ganttRowDataModel = new ArrayList<>(16);

	private List<GanttTaskModel> ganttTaskModel = new ArrayList<>(16);

	// 本节点自己的行数据
	private GanttRowDataModel rowdata;

	private int level;

	private boolean isleaf;

	private boolean expand;

	private boolean draggable;

	public AbstractGanttComponent() {
	}

	public AbstractGanttComponent(GanttBuildContext context, DynamicObject dynobj) {
		this.context = context;
		this.dynobj = dynobj;
	}

	protected void add(AbstractGanttComponent component) {
		ganttChildComponent.add(component);
	}

	protected void remove(AbstractGanttComponent component) {
		ganttChildComponent.remove(component);
	}

	/**
	 * 生成本节点的行数据或任务条
	 */
	public abstract void createGanttModel();

	/**
	 * 先生成本节点，再深度优先生成子节点，子节点的行和任务条汇总到本节点
	 */
	public void createGanttModelMethod() {
		// The node builds itself before any child. A group bar therefore exists before the tasks
		// under it report their times through updateGroupTime.
		createGanttModel();
		for (AbstractGanttComponent child : ganttChildComponent) {
			// A null child is skipped rather than failing the whole walk.
			if (child == null) {
				continue;
			}
			child.createGanttModelMethod();
			// A child's lists already hold its own subtree, so each level adds only its direct
			// children. Calling this twice on one tree appends the entries again, so it is meant
			// to run once per tree.
			ganttRowDataModel.addAll(child.getGanttRowDataModel());
			ganttTaskModel.addAll(child.getGanttTaskModel());
		}
	}

	/**
	 * 装饰器接管被装饰组件的全部状态
	 */
	public void decorate(AbstractGanttComponent component) {
		this.context = component.context;
		this.dynobj = component.dynobj;
		this.parentComponent = component.parentComponent;
		// The child list is shared by reference, not copied, so adding to either node changes
		// both. The row list, task list and rowdata are not taken over, so the wrapper starts with
		// its own empty lists.
		this.ganttChildComponent = component.ganttChildComponent;
		this.level = component.level;
		this.isleaf = component.isleaf;
		this.expand = component.expand;
		this.draggable = component.draggable;
	}

	/**
	 * 按任务时间扩展各上级节点下分组条的起止时间
	 */
	protected void updateGroupTime(Long startTime, Long endTime) {
		// Starts at the parent, not at this node. At each ancestor, every GroupComponent among
		// that ancestor's children has every bar currently in its list widened. Example: a group
		// bar at 100–200 and a task at 50–150 give 50–200.
		AbstractGanttComponent parent = this.getParentComponent();
		while (parent != null) {
			for (AbstractGanttComponent child : parent.getGanttChildComponent()) {
				if (!(child instanceof GroupComponent)) {
					continue;
				}
				for (GanttTaskModel groupTask : child.getGanttTaskModel()) {
					groupTask.setStartDate(minTime(groupTask.getStartDate(), startTime));
					groupTask.setEndDate(maxTime(groupTask.getEndDate(), endTime));
				}
			}
			parent = parent.getParentComponent();
		}
	}

	/**
	 * 扩展甘特图全局起止时间
	 */
	protected void updateGlobalTime(Long startTime, Long endTime) {
		GanttViewSchemModel schemModel = this.getContext().getmGanttViewSchemModel();
		if (schemModel == null) {
			return;
		}
		// Works on the scheme object held by the context, so every node's times add up into one
		// global range.
		schemModel.setStart(minTime(schemModel.getStart(), startTime));
		schemModel.setEnd(maxTime(schemModel.getEnd(), endTime));
	}

	// 0 表示未设置
	private static Long minTime(Long current, Long time) {
		if (time == null || time == 0L) {
			return current == null ? 0L : current;
		}
		if (current == null || current == 0L || time < current) {
			return time;
		}
		return current;
	}

	/**
	 * Mirror of minTime that keeps the later value. Example: current 0 and time 500 give 500, and
	 * current 800 and time 500 keep 800.
	 */
	private static Long maxTime(Long current, Long time) {
		if (time == null || time == 0L) {
			return current == null ? 0L : current;
		}
		if (current == null || current == 0L || time > current) {
			return time;
		}
		return current;
	}

	public GanttBuildContext getContext() {
		return context;
	}

	public DynamicObject getDynobj() {
		return dynobj;
	}

	public AbstractGanttComponent getParentComponent() {
		return parentComponent;
	}

	public void setParentComponent(AbstractGanttComponent parentComponent) {
		this.parentComponent = parentComponent;
	}

	public List<AbstractGanttComponent> getGanttChildComponent() {
		return ganttChildComponent;
	}

	public List<GanttRowDataModel> getGanttRowDataModel() {
		return ganttRowDataModel;
	}

	public List<GanttTaskModel> getGanttTaskModel() {
		return ganttTaskModel;
	}

	public GanttRowDataModel getRowdata() {
		return rowdata;
	}

	public void setRowdata(GanttRowDataModel rowdata) {
		this.rowdata = rowdata;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public boolean isIsleaf() {
		return isleaf;
	}

	public void setIsleaf(boolean isleaf) {
		this.isleaf = isleaf;
	}

	public boolean isExpand() {
		return expand;
	}

	public void setExpand(boolean expand) {
		this.expand = expand;
	}

	public void setDraggable(boolean draggable) {
		this.draggable = draggable;
	}
}
