// Stand-in for the host class kd.bos.url.UrlService, to run the plug-ins here.
package kd.bos.url;

/** 服务地址：本地替身的地址 */
public class UrlService {
    private static final String DOMAIN_CONTEXT_URL = "http://localhost:8080/app";

    public static String getDomainContextUrl() {
        return DOMAIN_CONTEXT_URL;
    }

    /** 租户的地址，本地只有一个地址 */
    public static String getDomainContextUrlByTenantCode(String tenantCode) {
        return DOMAIN_CONTEXT_URL;
    }
}
