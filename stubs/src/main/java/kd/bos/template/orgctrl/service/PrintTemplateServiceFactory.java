// Stand-in for the host class kd.bos.template.orgctrl.service.PrintTemplateServiceFactory, to run the plug-ins here.
package kd.bos.template.orgctrl.service;

/** 打印模板服务工厂 */
public class PrintTemplateServiceFactory {
    private static final PrintTemplateService SERVICE = new PrintTemplateService();

    public static PrintTemplateService getService() {
        return SERVICE;
    }
}
