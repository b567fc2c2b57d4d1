// Stand-in for the host class kd.bos.form.operate.MutexHelper, to run the plug-ins here.
package kd.bos.form.operate;

import java.util.HashMap;
import java.util.Map;

/** 网络互斥锁：按单据、对象、操作组加锁 */
public class MutexHelper {

    private static final Map<String, String> LOCKS = new HashMap<>();

    private static String lockKey(String formId, Object objId, String groupId) {
        return formId + "|" + objId + "|" + groupId;
    }

    /** Takes the lock for this thread's holder; false with a message when another holder has it. */
    public static synchronized boolean require(String formId, Object objId, String groupId, StringBuilder errorMsg) {
        String key = lockKey(formId, objId, groupId);
        String owner = holder();
        String current = LOCKS.get(key);
        if (current != null && !current.equals(owner)) {
            errorMsg.append(String.format("数据已被%s锁定。", current));
            return false;
        }
        LOCKS.put(key, owner);
        return true;
    }

    public static synchronized boolean release(String formId, String groupId, String objId) {
        return LOCKS.remove(lockKey(formId, objId, groupId)) != null;
    }

    /** Lets a test hold a lock as another user. */
    public static synchronized void lockBy(String formId, Object objId, String groupId, String owner) {
        LOCKS.put(lockKey(formId, objId, groupId), owner);
    }

    private static String holder() {
        return "user" + kd.bos.context.RequestContext.get().getCurrUserId();
    }
}
