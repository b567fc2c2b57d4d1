/*
 * Helpers for gantt data. Two readers return the data model lists cached for a page, or empty
 * ones. copyProperties copies bean properties by matching public setters to getters through
 * reflection. changeTimes and getEntryTag work out whether the bar start and end fields live on a
 * child entry of the task and strip that entry prefix.
 */
package kd.bd.mpdm.common.gantt.util;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.exception.KDBizException;

/**
 * 甘特图数据工具：页面缓存的数据模型信息、模型属性复制、横道时间字段解析
 */
public final class GanttDataUtils {

    private GanttDataUtils() {
    }

    /**
     * 本页面本次查询选中的数据模型类型（setFilter 缓存）；尚未查询时为空列表
     */
    public static List<String> getDataModelTypeList(String pageId) {
        // A serializable list comes back as a copy from the big-object cache, so edits to it are
        // lost unless it is cached again.
        List<String> dataModelTypeList = GanttCacheUtils.getCacheBigObject(pageId, "dataModelTypeList");
        // The empty fallback is a new list that is not cached, so adding to it has no effect on
        // the page.
        return dataModelTypeList == null ? new ArrayList<String>(0) : dataModelTypeList;
    }

    /**
     * 数据模型类型与甘特图控件标识的对应关系（afterCreateNewData 缓存）；没有时为空
     */
    public static Map<String, String> getModelTypeToCtrlMap(String pageId) {
        Map<String, String> modelTypeToCtrlMap = GanttCacheUtils.getCacheBigObject(pageId, "modelTypeToCtrlMap");
        return modelTypeToCtrlMap == null ? new HashMap<String, String>(0) : modelTypeToCtrlMap;
    }

    /**
     * 把源对象的同名属性复制到目标对象：源有取值方法（getX/isX）、目标有设置方法 setX 且类型相容时复制；
     * 源属性值为null时不覆盖目标
     */
    public static void copyProperties(Object dest, Object orig) {
        if (dest == null || orig == null) {
            return;
        }
        // getMethods lists public methods only, including inherited ones, so setters declared on a
        // superclass are copied too.
        for (Method setter : dest.getClass().getMethods()) {
            String setterName = setter.getName();
            // A bare "set", a setter with other than one parameter, or a static method is not a
            // property setter and is skipped.
            if (!setterName.startsWith("set") || setterName.length() <= 3 || setter.getParameterCount() != 1
                    || Modifier.isStatic(setter.getModifiers())) {
                continue;
            }
            // The property name is what follows "set". Example: setBarColor looks for getBarColor,
            // then isBarColor.
            Method getter = findGetter(orig.getClass(), setterName.substring(3));
            if (getter == null) {
                continue;
            }
            // Both sides are boxed before comparing, so int and Integer match. Example: an int
            // getter and an Integer setter copy. A Long getter and an Integer setter, or an Object
            // getter and a String setter, are skipped.
            Class<?> paramType = wrap(setter.getParameterTypes()[0]);
            if (!paramType.isAssignableFrom(wrap(getter.getReturnType()))) {
                continue;
            }
            try {
                Object value = getter.invoke(orig);
                // Skipping null keeps the target's value and avoids passing null to a primitive
                // setter, for which invoke throws IllegalArgumentException.
                if (value != null) {
                    setter.invoke(dest, value);
                }
            } catch (ReflectiveOperationException e) {
                // Only the message is kept and the cause is not attached. An exception thrown
                // inside a getter or setter arrives wrapped in InvocationTargetException, whose
                // message may be null.
                throw new KDBizException(e.getMessage());
            }
        }
    }

    private static Method findGetter(Class<?> type, String propName) {
        // "get" is tried before "is", so when both exist the get method wins. A void or static
        // match counts as no getter.
        for (String prefix : new String[] { "get", "is" }) {
            try {
                Method getter = type.getMethod(prefix.concat(propName));
                if (getter.getReturnType() != void.class && !Modifier.isStatic(getter.getModifiers())) {
                    return getter;
                }
            } catch (NoSuchMethodException e) {
                // try the next prefix
            }
        }
        return null;
    }

    /**
     * Maps each primitive to its wrapper so isAssignableFrom can compare primitive and boxed
     * types.
     */
    private static Class<?> wrap(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) {
            return Integer.class;
        } else if (type == long.class) {
            return Long.class;
        } else if (type == boolean.class) {
            return Boolean.class;
        } else if (type == double.class) {
            return Double.class;
        } else if (type == float.class) {
            return Float.class;
        } else if (type == short.class) {
            return Short.class;
        } else if (type == byte.class) {
            return Byte.class;
        } else if (type == char.class) {
            return Character.class;
        }
        // void is the only primitive type left at this point.
        return Void.class;
    }

    /**
     * 横道时间字段在子分录上时（如 "entry_repair.sectionstarttime"），去掉分录前缀，返回分录标识；
     * 字段都在单据头上时返回null。times 就地修改，只去掉与第一个分录字段同一分录的前缀。
     */
    public static String changeTimes(String[] times) {
        // Example: {"entry_repair.sectionstarttime", "entry_repair.sectionendtime"} becomes
        // {"sectionstarttime", "sectionendtime"} and returns "entry_repair". With {"a.x", "b.y"},
        // only "a.x" becomes "x" and "a" is returned. An empty array returns null.
        String entryName = null;
        for (int i = 0; i < times.length; i++) {
            String time = times[i];
            if (time == null) {
                continue;
            }
            int dot = time.indexOf('.');
            // No dot, or a dot in first position as in ".x", means a header field, which is left
            // as it is.
            if (dot <= 0) {
                continue;
            }
            String prefix = time.substring(0, dot);
            if (entryName == null) {
                entryName = prefix;
            }
            if (entryName.equals(prefix)) {
                times[i] = time.substring(dot + 1);
            }
        }
        return entryName;
    }

    /**
     * 数据源的任务分录标识：横道设置（crossset）的开始、结束时间字段取自任务的子分录时，为该分录标识；否则为null
     */
    public static String getEntryTag(DynamicObject mGanttSourceObj) {
        if (mGanttSourceObj == null) {
            return null;
        }
        // Rows are read in order and the first row whose start or end field has an entry prefix
        // decides the tag. The times array is local, so the crossset values are not changed.
        DynamicObjectCollection crossSets = mGanttSourceObj.getDynamicObjectCollection("crossset");
        if (crossSets == null) {
            return null;
        }
        for (DynamicObject crossSet : crossSets) {
            String[] times = new String[] { crossSet.getString("startdatefiled"), crossSet.getString("enddatefiled") };
            String entryTag = changeTimes(times);
            if (entryTag != null) {
                return entryTag;
            }
        }
        return null;
    }
}
