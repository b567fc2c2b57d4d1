// Stand-in for the host class kd.bos.context.RequestContext, to run the plug-ins here.
package kd.bos.context;

import java.io.Serializable;

import kd.bos.lang.Lang;

/**
 * 请求上下文：当前用户、组织、语言、租户。
 * Each thread may carry its own context (set); a thread without one uses the shared default
 * context, so a test sets the current user with RequestContext.get().setUserId("...").
 */
public class RequestContext implements Serializable {
    private static final long serialVersionUID = 1L;

    private static final ThreadLocal<RequestContext> CURRENT = new ThreadLocal<>();
    private static final RequestContext DEFAULT = new RequestContext();

    private String userId = "1";
    private long orgId = 1L;
    private Lang lang = Lang.zh_CN;
    private String tenantId = "tenant";

    /** 当前线程的上下文，未设置时为共享的默认上下文 */
    public static RequestContext get() {
        RequestContext ctx = CURRENT.get();
        return ctx != null ? ctx : DEFAULT;
    }

    /** 设置当前线程的上下文，null 表示回到默认上下文 */
    public static void set(RequestContext ctx) {
        if (ctx == null) {
            CURRENT.remove();
        } else {
            CURRENT.set(ctx);
        }
    }

    /** 复制一份上下文（线程池用） */
    public RequestContext copy() {
        RequestContext ctx = new RequestContext();
        ctx.userId = userId;
        ctx.orgId = orgId;
        ctx.lang = lang;
        ctx.tenantId = tenantId;
        return ctx;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getCurrUserId() {
        return Long.parseLong(userId);
    }

    public long getOrgId() {
        return orgId;
    }

    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }

    public Lang getLang() {
        return lang;
    }

    public void setLang(Lang lang) {
        this.lang = lang;
    }

    public String getTenantId() {
        return tenantId;
    }
}
