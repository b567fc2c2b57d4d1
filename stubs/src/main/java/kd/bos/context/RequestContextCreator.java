// Stand-in for the host class kd.bos.context.RequestContextCreator, to run the plug-ins here.
package kd.bos.context;

/** 请求上下文的创建 */
public class RequestContextCreator {

    /** 给线程池任务用的上下文：当前上下文的副本 */
    public static RequestContext createForThreadPool() {
        return RequestContext.get().copy();
    }
}
