// Stand-in for the host class kd.bos.list.query.SchemeQuery, to run the plug-ins here.
package kd.bos.list.query;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.bos.entity.filter.FilterScheme;

/** 过滤方案查询：按表单和用户保存的方案 */
public class SchemeQuery {

    private static final Map<String, List<FilterScheme>> SCHEMES = new ConcurrentHashMap<>();

    private static String key(String formId, String userId) {
        return formId + "|" + userId;
    }

    /** The schemes the user saved for this form (the stored objects, not copies). */
    public List<FilterScheme> getScheme(String formId, String userId) {
        List<FilterScheme> schemes = SCHEMES.get(key(formId, userId));
        return schemes == null ? new ArrayList<>() : schemes;
    }
}
