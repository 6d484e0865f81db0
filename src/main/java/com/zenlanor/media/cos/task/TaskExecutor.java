package com.zenlanor.media.cos.task;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The plug-in's shared task pool, made once by AN_Bridge.InitSDK.
 */
public final class TaskExecutor {
    private static ThreadPoolExecutor executor;

    private TaskExecutor() {
    }

    /**
     * @param coreSize threads kept alive
     * @param maxSize  most threads at once
     * @param keepAliveSeconds how long an idle thread above coreSize stays
     */
    public static synchronized void init(int coreSize, int maxSize, int keepAliveSeconds) {
        if (executor == null) {
            executor = new ThreadPoolExecutor(coreSize, maxSize, keepAliveSeconds, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>());
        }
    }
}
