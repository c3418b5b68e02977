/*
 * Gives the whole app one shared fixed-size executor for background work.
 */
package lib.util.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * @description: 后台线程池
 */
public class ThreadPool {

    private static final ThreadPool instance = new ThreadPool();

    /**
     * The pool has at least two threads: one core gives 2 and eight cores give 8. Extra tasks wait
     * in the executor's unbounded queue.
     */
    private final ExecutorService executor =
            Executors.newFixedThreadPool(Math.max(2, Runtime.getRuntime().availableProcessors()));

    public static ThreadPool getInstance() {
        return instance;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
