/*
 * Collects lookups shared by the components of one build. These are bar start and end fields keyed
 * by bar setting id, move properties, decorator class lists, right-click menus, editable resources
 * and the task parent field. The bar time, move property and decorator maps have getters only, so
 * they are filled in place; the menu maps, the edit set and taskUpFlag can also be replaced
 * through setters.
 */
package kd.bd.mpdm.common.gantt.ganttmodel;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * 甘特图一次构建中各组件共用的预取信息
 */
public class GanttBuildCycleModel implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The only LinkedHashMap here, so iteration returns bar settings in the order they were put,
     * while the other maps give no order guarantee.
     */
    private Map<String, String[]> ganttBarTimeMap = new LinkedHashMap<>(16);// 横道设置id -> 起止时间字段（去掉分录前缀）
    private Map<String, String> ganttBarTimeEntryMap = new HashMap<>(16);// 横道设置id -> 时间字段所在分录
    /**
     * Unlike ganttBarTimeMap, keeps the start and end field names with their entry prefix; the
     * entry itself is recorded in ganttBarTimeEntryMap.
     */
    private Map<String, String[]> ganttBarOrginTimeMap = new HashMap<>(16);// 横道设置id -> 原始起止时间字段
    private Map<String, DynamicObject> barMovePropMap = new HashMap<>(16);// 横道设置id -> 横道移动属性
    /**
     * Declared as List<?>, so each list can be read, but nothing other than null can be added
     * through these references.
     */
    private Map<String, List<?>> resourceDecoratorClassMap = new HashMap<>(16);// 实体 -> 资源装饰器类名
    private Map<String, List<?>> groupDecoratorClassMap = new HashMap<>(16);// 实体 -> 分组装饰器类名
    private Map<String, List<?>> taskDecoratorClassMap = new HashMap<>(16);// 单据+任务实体 -> 任务装饰器类名
    private Map<String, List<GanttEnumModel>> resourceMenusMap = new HashMap<>(16);// 资源右键菜单
    /**
     * A set, so adding the same resource twice keeps one entry.
     */
    private Set<String> resourceEditSet = new HashSet<>(16);// 可编辑的资源
    private Map<String, List<GanttEnumModel>> taskMenusMap = new HashMap<>(16);// 任务右键菜单
    private String taskUpFlag;// 任务实体的上层级字段

    public Map<String, String[]> getGanttBarTimeMap() {
        return ganttBarTimeMap;
    }

    public Map<String, String> getGanttBarTimeEntryMap() {
        return ganttBarTimeEntryMap;
    }

    public Map<String, String[]> getGanttBarOrginTimeMap() {
        return ganttBarOrginTimeMap;
    }

    public Map<String, DynamicObject> getBarMovePropMap() {
        return barMovePropMap;
    }

    public Map<String, List<?>> getResourceDecoratorClassMap() {
        return resourceDecoratorClassMap;
    }

    public Map<String, List<?>> getGroupDecoratorClassMap() {
        return groupDecoratorClassMap;
    }

    public Map<String, List<?>> getTaskDecoratorClassMap() {
        return taskDecoratorClassMap;
    }

    public Map<String, List<GanttEnumModel>> getResourceMenusMap() {
        return resourceMenusMap;
    }

    public void setResourceMenusMap(Map<String, List<GanttEnumModel>> resourceMenusMap) {
        this.resourceMenusMap = resourceMenusMap;
    }

    public Set<String> getResourceEditSet() {
        return resourceEditSet;
    }

    public void setResourceEditSet(Set<String> resourceEditSet) {
        this.resourceEditSet = resourceEditSet;
    }

    public Map<String, List<GanttEnumModel>> getTaskMenusMap() {
        return taskMenusMap;
    }

    public void setTaskMenusMap(Map<String, List<GanttEnumModel>> taskMenusMap) {
        this.taskMenusMap = taskMenusMap;
    }

    public String getTaskUpFlag() {
        return taskUpFlag;
    }

    public void setTaskUpFlag(String taskUpFlag) {
        this.taskUpFlag = taskUpFlag;
    }
}
