/*
 * Runs Task objects on one of three executor services that each TaskExecutor builds in its
 * constructor: a single-thread pool, a cached pool and a fixed pool of two threads. submit picks
 * the pool from a numeric type, and submitCached is the shortcut for the cached pool. post and
 * postDelayed wrap a plain Runnable in a Task that sleeps for the delay, logs a line and then runs
 * it on the cached pool. The static execute goes through the shared instance held by
 * InstanceHolder.
 */
package app.asset.core.util.ThreadPool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.asset.config.Logger;
import app.common.text.codec.StringDecoder2.StringDecoder;
import app.common.text.codec.StringDecoder2.StringDecoder2;

/**
 * @Desc: {线程池}
 */

@SuppressWarnings({"WeakerAccess", "unused"})
public class TaskExecutor {
    /**
     * 线程池
     */
    public ExecutorService fixedPool, cachedPool, singlePool;


    /**
     * 单例模式（静态内部类）
     */
    public static final class InstanceHolder {
        /**
         * Created when InstanceHolder is first initialised, and JVM class initialisation makes
         * that creation happen once. The public constructor can still make further instances, each
         * with its own three pools.
         */
        public static final TaskExecutor INSTANCE = new TaskExecutor();

        public static TaskExecutor getInstance() {
            return INSTANCE;
        }
    }

    /**
     * 单例模式（静态内部类）
     */
    public static TaskExecutor getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * 构造方法
     */
    public TaskExecutor() {
        fixedPool = Executors.newFixedThreadPool(2);
        cachedPool = Executors.newCachedThreadPool();
        singlePool = Executors.newSingleThreadExecutor();
    }

    /**
     * 提交任务，根据传入类型来区别线程池
     *
     * @param task 任务
     * @param type 任务运行类型
     */
    public void submit(Task task, int type) {
        ExecutorService service = null;
        // Type 1 selects the single pool, 2 the cached pool and 3 the fixed pool; any other value,
        // such as 0, returns without running the task.
        switch (type) {
            case 1:
                service = singlePool;
                break;
            case 2:
                service = cachedPool;
                break;
            case 3:
                service = fixedPool;
                break;
            default:
                return;
        }
        service.execute(task);
    }

    /**
     * 提交异步任务到缓存线程池
     *
     * @param task 任务
     */
    public void submitCached(Task task) {
        submit(task, 2);
    }

    /**
     * 发送延迟执行的任务
     *
     * @param runnable 要执行的任务
     * @param delay    延迟
     */
    public void postDelayed(final Runnable runnable, final long delay) {
        // A null runnable is ignored rather than queued.
        if (runnable == null) return;

        Task task = new Task() {
            @Override
            public void doWork() {
                try {
                    // The wait happens on a cached-pool thread, so each pending delayed task holds
                    // one thread for its whole delay. If the wait is interrupted, the stack trace
                    // is printed and the runnable still runs at once.
                    Thread.sleep(delay);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Logger.warn(StringDecoder2.decode(new byte[]{}, 246), StringDecoder.decode(new byte[]{}, 99) + this.getPriority());
                runnable.run();
            }
        };
        //优先级
        task.setPriority(new Long(System.currentTimeMillis() / 1000).intValue());
        submitCached(task);
    }

    /**
     * 异步执行任务，runnable为要执行的任务
     *
     * @param runnable 要执行的任务
     */
    public void post(Runnable runnable) {
        // A zero delay still takes the same path, including the sleep call and the cached pool.
        postDelayed(runnable, 0);
    }

    public static void execute(Runnable runnable) {
        getInstance().post(runnable);
    }
}
