/*
 * Builds a thread pool sized from the processor count, read once when the class loads. The public
 * constructor supplies the sizes, a one-millisecond keep-alive and a new deque-backed task queue
 * to the standard executor.
 */
package com.cylevik.tulpa.google.thread;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class NinoSimpleWorkExecutor extends ThreadPoolExecutor {

    private static final int CPU_SIZE = Runtime.getRuntime().availableProcessors();
    private static final int CORE_SIZE = CPU_SIZE + 1;
    /**
     * With 4 processors, this gives 5 core threads and a maximum of 9.
     */
    private static final int MAX_SIZE = CPU_SIZE * 2 + 1;
    private static final long KEEP_ALIVE_TIME = 1L;

    public NinoSimpleWorkExecutor() {
        this(
                CORE_SIZE,
                MAX_SIZE,
                KEEP_ALIVE_TIME,
                TimeUnit.MILLISECONDS,
                new LinkedBlockingDeque<>()
        );
    }

    private NinoSimpleWorkExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
    }

}
