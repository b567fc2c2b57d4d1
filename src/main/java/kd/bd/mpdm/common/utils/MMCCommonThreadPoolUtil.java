package kd.bd.mpdm.common.utils;

import kd.bos.unifiedthreadpool.api.ThreadExecutorService;

/**
 * 公共线程池工具：甘特图的并行构建与后台打印任务在同一个线程池上执行
 */
public final class MMCCommonThreadPoolUtil {

    private static final String POOL_NAME = "mpdm-common-pool";

    // one worker per processor, at least two
    private static final int POOL_SIZE = Math.max(2, Runtime.getRuntime().availableProcessors());

    private MMCCommonThreadPoolUtil() {
    }

    /**
     * Holder idiom: the pool is made on the first call, and class initialization makes that thread-safe.
     */
    private static class PoolHolder {
        private static final ThreadExecutorService POOL = new ThreadExecutorService(POOL_NAME, POOL_SIZE);
    }

    public static ThreadExecutorService getThreadExecutorService() {
        return PoolHolder.POOL;
    }

    /**
     * 任务类型，提交任务时作为任务类型名
     */
    public enum TaskTypeEnum {
        PMC_TASK("pmc_task");

        private final String taskTypeName;

        TaskTypeEnum(String taskTypeName) {
            this.taskTypeName = taskTypeName;
        }

        public String getTaskTypeName() {
            return taskTypeName;
        }
    }
}
