/*
 * Finds decorator class names registered in GanttDecoratorSingleton under an entity key and
 * "gantt_global", keeps those of the requested kind, and either chains node decorators onto a
 * component or runs data decorators over filters and area data. Node decorators replace a
 * component with an instance of a subclass that takes over the earlier node through decorate; data
 * decorators are new AbstractGanttDecorator instances made on every call. Class names that cannot
 * be loaded or instantiated are logged and skipped, so a bad registration is dropped instead of
 * failing the build.
 */
package kd.bd.mpdm.common.gantt.ganttmodel.builder;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bd.mpdm.common.gantt.ganttmodel.GanttBuildContext;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttDecoratorSingleton;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttTaskModel;
import kd.bd.mpdm.common.gantt.ganttmodel.composite.AbstractGanttComponent;
import kd.bd.mpdm.common.gantt.ganttmodel.composite.comp.GroupComponent;
import kd.bd.mpdm.common.gantt.ganttmodel.composite.comp.ResourceComponent;
import kd.bd.mpdm.common.gantt.ganttmodel.composite.comp.TaskComponent;
import kd.bd.mpdm.common.gantt.ganttmodel.decorator.AbstractGanttDecorator;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;

/**
 * 装饰器工厂：按注册的类名创建装饰器。
 * 注册在实体标识（任务装饰器还可按 任务实体_单据）或 "gantt_global" 下；
 * 类的种类决定用途：ResourceComponent、GroupComponent、TaskComponent 的子类装饰对应节点，
 * AbstractGanttDecorator 的子类加工取数过滤和区域数据。
 */
public class DecoratorFactoryBuilder {

	private static final Log logger = LogFactory.getLog(DecoratorFactoryBuilder.class);

	/** 对所有实体生效的装饰器注册标识 */
	public static final String GLOBAL_KEY = "gantt_global";

	/**
	 * Private, so only the static methods are used.
	 */
	private DecoratorFactoryBuilder() {
	}

	/** 资源节点装饰器类名 */
	public static List<String> getDecoratorResourceClass(String entityKey) {
		return getClassNames(ResourceComponent.class, entityKey, GLOBAL_KEY);
	}

	/** 分组节点装饰器类名 */
	public static List<String> getDecoratorGroupClass(String entityKey) {
		return getClassNames(GroupComponent.class, entityKey, GLOBAL_KEY);
	}

	/** 任务节点装饰器类名 */
	public static List<String> getTaskDecoratorClass(String taskEntityName, String billFormId) {
		// Key order is entity_bill, then entity, then global, so bill-specific task decorators
		// come first in the chain.
		return getClassNames(TaskComponent.class, taskEntityName + "_" + billFormId, taskEntityName, GLOBAL_KEY);
	}

	/**
	 * 用装饰器类依次替换资源节点；没有装饰器时返回原节点
	 */
	public static ResourceComponent decoratorResource(ResourceComponent component, List<?> decoratorClasses) {
		AbstractGanttComponent decorator = getAbstractGanttComponent(component, decoratorClasses);
		// Because getAbstractGanttComponent only keeps subclasses of the passed node's class, the
		// result is a ResourceComponent whenever any decorator applied.
		if (decorator instanceof ResourceComponent) {
			return (ResourceComponent) decorator;
		}
		return component;
	}

	/**
	 * 用装饰器类依次替换节点：装饰器为节点类的子类，接管原节点的状态；没有装饰器时返回原节点
	 */
	public static AbstractGanttComponent getAbstractGanttComponent(AbstractGanttComponent component,
			List<?> decoratorClasses) {
		if (component == null || decoratorClasses == null || decoratorClasses.isEmpty()) {
			return component;
		}
		// Example with classes [D1, D2]: D1 is built from the original and decorates it, then D2
		// is built from D1's context and data and decorates D1, so D2 is returned; a class that
		// fails to build is skipped and the chain continues from the last good node.
		AbstractGanttComponent current = component;
		for (Object decoratorClass : decoratorClasses) {
			Class<?> clazz = toClass(decoratorClass);
			// The check is against the original node's class, not the latest decorator, so each
			// decorator need only extend the original type.
			if (clazz == null || !component.getClass().isAssignableFrom(clazz)) {
				// 只接受原节点类的子类
				continue;
			}
			AbstractGanttComponent decorator = newComponent(clazz, current);
			if (decorator != null) {
				decorator.decorate(current);
				current = decorator;
			}
		}
		return current;
	}

	/** 资源实体取数过滤装饰 */
	public static void resourceFilterDecorator(String metaKey, GanttBuildContext context, List<QFilter> filters) {
		// Each decorator may add to the same filters list, in registration order, entity-specific
		// before global.
		for (AbstractGanttDecorator decorator : getDataDecorators(metaKey)) {
			decorator.resourceFilterDecorator(metaKey, context, filters);
		}
	}

	/** 任务实体取数过滤装饰 */
	public static void taskFilterDecorator(String taskEntityNumber, GanttBuildContext context, List<QFilter> filters) {
		for (AbstractGanttDecorator decorator : getDataDecorators(taskEntityNumber)) {
			decorator.taskFilterDecorator(taskEntityNumber, context, filters);
		}
	}

	/** 区域数据组装后的装饰 */
	public static void schemeDecorator(String entityKey, GanttBuildContext context, Map<String, Object> data) {
		for (AbstractGanttDecorator decorator : getDataDecorators(entityKey)) {
			decorator.schemeDecorator(context, data);
		}
	}

	/** 时间线生成后的最后装饰 */
	public static void afterDecorator(String entityKey, GanttBuildContext context, Map<String, Object> data) {
		for (AbstractGanttDecorator decorator : getDataDecorators(entityKey)) {
			decorator.afterDecorator(context, data);
		}
	}

	/**
	 * 资源视图：装饰器由全部任务生成的任务条；没有装饰器处理时返回空集合
	 */
	public static List<GanttTaskModel> decoratorAllTasks(GanttBuildContext context, DynamicObject[] tasks,
			String pageId, String entryTag, String taskEntityName, DynamicObject mGanttSourceObj) {
		List<GanttTaskModel> result = new ArrayList<>(16);
		// Empty or null tasks return before any decorator is created; otherwise the task models
		// from all decorators are concatenated in order and null returns are ignored.
		if (tasks == null || tasks.length == 0) {
			return result;
		}
		for (AbstractGanttDecorator decorator : getDataDecorators(taskEntityName)) {
			List<GanttTaskModel> taskModels = decorator.decoratorAllTasks(context, tasks, entryTag);
			if (taskModels != null) {
				result.addAll(taskModels);
			}
		}
		return result;
	}

	/**
	 * Uses the no-arg constructor, so a decorator class without one is logged and left out.
	 */
	private static List<AbstractGanttDecorator> getDataDecorators(String entityKey) {
		List<AbstractGanttDecorator> decorators = new ArrayList<>(4);
		for (String className : getClassNames(AbstractGanttDecorator.class, entityKey, GLOBAL_KEY)) {
			try {
				decorators.add((AbstractGanttDecorator) Class.forName(className).newInstance());
			} catch (Exception e) {
				logger.error("甘特图装饰器创建失败：" + className, e);
			}
		}
		return decorators;
	}

	/**
	 * 各标识下注册的、属于指定种类的类名，按标识顺序，去重
	 */
	private static List<String> getClassNames(Class<?> kind, String... keys) {
		// Example for a task node: keys "task_bill", "task", "gantt_global"; a class listed under
		// both "task" and "gantt_global" appears once, at its "task" position, and null keys or
		// keys with no registration are skipped.
		List<String> result = new ArrayList<>(4);
		for (String key : keys) {
			if (key == null) {
				continue;
			}
			List<String> classNames = GanttDecoratorSingleton.getSingleInstance().getDecoratorClass(key);
			if (classNames == null) {
				continue;
			}
			for (String className : classNames) {
				Class<?> clazz = toClass(className);
				if (clazz != null && kind.isAssignableFrom(clazz) && !result.contains(className)) {
					result.add(className);
				}
			}
		}
		return result;
	}

	/**
	 * Accepts either a Class or anything whose toString is a class name; null yields null.
	 */
	private static Class<?> toClass(Object decoratorClass) {
		if (decoratorClass instanceof Class) {
			return (Class<?>) decoratorClass;
		}
		if (decoratorClass == null) {
			return null;
		}
		try {
			return Class.forName(decoratorClass.toString());
		} catch (ClassNotFoundException e) {
			logger.error("甘特图装饰器类不存在：" + decoratorClass, e);
			return null;
		}
	}

	/**
	 * 装饰器节点：优先用 (上下文, 数据对象) 构造，其次无参构造
	 */
	private static AbstractGanttComponent newComponent(Class<?> clazz, AbstractGanttComponent source) {
		// Constructor arguments come from the node being decorated, so the decorator starts with
		// the same context and data object; without that constructor the no-arg one is used, and
		// decorate is then called on it just the same.
		try {
			Constructor<?> constructor = clazz.getConstructor(GanttBuildContext.class, DynamicObject.class);
			return (AbstractGanttComponent) constructor.newInstance(source.getContext(), source.getDynobj());
		} catch (NoSuchMethodException e) {
			try {
				return (AbstractGanttComponent) clazz.newInstance();
			} catch (Exception ex) {
				logger.error("甘特图节点装饰器创建失败：" + clazz.getName(), ex);
				return null;
			}
		} catch (Exception e) {
			logger.error("甘特图节点装饰器创建失败：" + clazz.getName(), e);
			return null;
		}
	}
}
