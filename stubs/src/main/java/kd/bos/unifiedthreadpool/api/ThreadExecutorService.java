// Stand-in for the host class kd.bos.unifiedthreadpool.api.ThreadExecutorService, to run the plug-ins here.
package kd.bos.unifiedthreadpool.api;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import kd.bos.context.OperationContext;
import kd.bos.context.RequestContext;

/**
 * 线程池：一个真实的固定大小线程池（守护线程）。
 * Each task runs with the request and operation context handed in, as the calling user.
 */
public class ThreadExecutorService {
    private final ExecutorService pool;

    /** poolName 为线程名前缀，poolSize 为线程数 */
    public ThreadExecutorService(final String poolName, int poolSize) {
        final AtomicInteger count = new AtomicInteger();
        this.pool = Executors.newFixedThreadPool(poolSize, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, poolName + "-" + count.incrementAndGet());
                t.setDaemon(true);
                return t;
            }
        });
    }

    /** 执行任务；taskType 为任务类型名 */
    public void execute(final Runnable task, String taskType, final RequestContext rc, final OperationContext oc) {
        pool.execute(new Runnable() {
            @Override
            public void run() {
                RequestContext.set(rc);
                OperationContext.set(oc);
                try {
                    task.run();
                } finally {
                    RequestContext.set(null);
                    OperationContext.set(null);
                }
            }
        });
    }

    /** 提交任务，返回其结果 */
    public <T> Future<T> submit(final Callable<T> task, String taskType, final RequestContext rc, final OperationContext oc) {
        return pool.submit(new Callable<T>() {
            @Override
            public T call() throws Exception {
                RequestContext.set(rc);
                OperationContext.set(oc);
                try {
                    return task.call();
                } finally {
                    RequestContext.set(null);
                    OperationContext.set(null);
                }
            }
        });
    }
}
