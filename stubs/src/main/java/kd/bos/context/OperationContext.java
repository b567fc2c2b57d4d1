// Stand-in for the host class kd.bos.context.OperationContext, to run the plug-ins here.
package kd.bos.context;

import java.io.Serializable;

/** 操作上下文，按线程保存，线程池任务时随任务传递 */
public class OperationContext implements Serializable {
    private static final long serialVersionUID = 1L;

    private static final ThreadLocal<OperationContext> CURRENT = new ThreadLocal<>();

    /** 当前线程的操作上下文，没有时新建一个 */
    public static OperationContext get() {
        OperationContext ctx = CURRENT.get();
        if (ctx == null) {
            ctx = new OperationContext();
            CURRENT.set(ctx);
        }
        return ctx;
    }

    /** 设置当前线程的操作上下文，null 表示清除 */
    public static void set(OperationContext ctx) {
        if (ctx == null) {
            CURRENT.remove();
        } else {
            CURRENT.set(ctx);
        }
    }
}
