/*
 * Keeps two separate registries of command strings, one for adjust commands and one for drag
 * commands, each keyed by a key and a bill form id joined with an underscore. Both live in
 * GanttBigObjectCache under this class's simple name, with the entry names "registerAdjustCommand"
 * and "registerDragCommand". Each synchronized register method reads its map, or a fresh empty
 * one, adds or replaces one entry and writes the whole map back. Lookups return null for a pair
 * that was never registered.
 */
package kd.bd.mpdm.common.gantt.ganttmodel;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import kd.bd.mpdm.common.gantt.util.GanttBigObjectCache;

public final class GanttTaskMoveSingleton {  

   
	private GanttTaskMoveSingleton(){  
    }  
   
    private static class SingletonClassInstance{  
        private static final GanttTaskMoveSingleton instance=new GanttTaskMoveSingleton();
    }  
   
    public static GanttTaskMoveSingleton getSingleInstance(){
        return SingletonClassInstance.instance;  
    }  
    
    public synchronized void registerAdjustCommand(String key, String billFormId, String value) {
    	Map<String, String> adjustMap = this.getAdjustMap();
    	// For key "plan" and billFormId "bill01", the entry key is "plan_bill01". Registering the
    	// same pair again overwrites the earlier command.
    	adjustMap.put(key.concat("_").concat(billFormId), value);
    	GanttBigObjectCache.put(GanttTaskMoveSingleton.class.getSimpleName(),"registerAdjustCommand", adjustMap);
    }
    
	public String getAdjustCommand(String key, String billFormId) {
		Map<String, String> adjustMap = this.getAdjustMap();
		return adjustMap.get(key.concat("_").concat(billFormId));
	}
    
	/**
	 * 注册自定义甘特图拖拽命令
	 */
	public synchronized void registerDragCommand(String key, String billFormId, String value) {
		Map<String, String> dragMap = this.getDragMap();
		// Uses the same key scheme as the adjust map but a different cache entry, so an adjust
		// command and a drag command for one pair do not overwrite each other.
		dragMap.put(key.concat("_").concat(billFormId), value);
		GanttBigObjectCache.put(GanttTaskMoveSingleton.class.getSimpleName(), "registerDragCommand", dragMap);
	}
	
	public String getDragCommand(String key, String billFormId) {
		Map<String, String> dragMap = this.getDragMap();
		return dragMap.get(key.concat("_").concat(billFormId));
	}

	private Map<String, String> getAdjustMap(){
		Map<String, String> adjustMap = (Map<String, String>) GanttBigObjectCache.get(GanttTaskMoveSingleton.class.getSimpleName(), "registerAdjustCommand");
		if(Objects.nonNull(adjustMap)) {
			return adjustMap;
		}else {
			return new ConcurrentHashMap<String, String>(16);
		}
	}
	
	private Map<String, String> getDragMap(){
		Map<String, String> dragMap = (Map<String, String>) GanttBigObjectCache.get(GanttTaskMoveSingleton.class.getSimpleName(),"registerDragCommand");
		if(Objects.nonNull(dragMap)) {
			return dragMap;
		}else {
			return new ConcurrentHashMap<String, String>(16);
		}
	}
}
