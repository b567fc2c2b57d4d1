// Stand-in for the host class kd.bos.filter.FilterModel, to run the plug-ins here.
package kd.bos.filter;

import java.util.List;

import kd.bos.context.RequestContext;
import kd.bos.entity.filter.FilterScheme;
import kd.bos.list.query.SchemeQuery;

/** 过滤模型：维护表单的过滤方案 */
public class FilterModel {

    private String formId;

    public void setFormId(String formId) {
        this.formId = formId;
    }

    /**
     * sets or clears the default flag of the current user's scheme of the form; making one default
     * clears the flag on the others. False with a message when the scheme is not found.
     */
    public boolean updateScheme(String schemeId, boolean isDefault, StringBuilder errorMsg) {
        String userId = Long.toString(RequestContext.get().getCurrUserId());
        List<FilterScheme> schemes = new SchemeQuery().getScheme(formId, userId);
        FilterScheme target = null;
        if (schemes != null) {
            for (FilterScheme scheme : schemes) {
                if (scheme.getId() != null && scheme.getId().equals(schemeId)) {
                    target = scheme;
                }
            }
        }
        if (target == null) {
            errorMsg.append("过滤方案不存在：").append(schemeId);
            return false;
        }
        if (isDefault) {
            for (FilterScheme scheme : schemes) {
                scheme.setDefault(false);
            }
        }
        target.setDefault(isDefault);
        return true;
    }
}
