/*
 * Keeps a shared registry that maps a key plus a bill form id to an implementation class name
 * string, stored in GanttBigObjectCache under this class's simple name and the entry
 * "summaryImplClassMap". Registering reads the map, or a fresh empty one if the cache holds none,
 * adds one entry and writes the whole map back. A lookup returns null until a matching pair has
 * been registered.
 */
package kd.bd.mpdm.common.gantt.ganttmodel;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import kd.bd.mpdm.common.gantt.util.GanttBigObjectCache;

public final class GanttSummarySingleton {  

   
	private GanttSummarySingleton(){  
    }  
   
    private static class SingletonClassInstance{  
        private static final GanttSummarySingleton instance=new GanttSummarySingleton();
    }  
   
    public static GanttSummarySingleton getSingleInstance(){
        return SingletonClassInstance.instance;  
    }  
    
    public synchronized void registerSummaryImplClass(String key, String billFormId, String value) {
    	Map<String, String> implMap = this.getImplMap();
    	// The two parts are joined with an underscore, so key "plan" and billFormId "bill01" give
    	// "plan_bill01". Registering the same pair again replaces the earlier value, and a null
    	// part makes concat throw NullPointerException.
    	implMap.put(key.concat("_").concat(billFormId), value);
    	GanttBigObjectCache.put(GanttSummarySingleton.class.getSimpleName(),"summaryImplClassMap", implMap);
    }
    
	public String getSummaryImplClass(String key, String billFormId) {
		Map<String, String> implMap = this.getImplMap();
		return implMap.get(key.concat("_").concat(billFormId));
	}
    
	private Map<String, String> getImplMap(){
		Map<String, String> implMap = (Map<String, String>) GanttBigObjectCache.get(GanttSummarySingleton.class.getSimpleName(),"summaryImplClassMap");
		if(Objects.nonNull(implMap)) {
			return implMap;
		}else {
			return new ConcurrentHashMap<String, String>(16);
		}
	}
}
