/*
 * Base for pooled work items: run wraps the subclass's doWork between optional listener callbacks,
 * and it carries an integer priority.
 */
package app.asset.core.util.ThreadPool;

/**
 * @Desc: {通用线程池任务}
 */


public abstract class Task implements Runnable {

    /**
     * Defaults to 0; the executors in TaskExecutor do not order work by it.
     */
    public int priority = 0;
    // 任务监听器
    public TaskListener listener;

    @Override
    public void run() {
        // The listener is read again after doWork, so changing it during the work changes which
        // listener gets onEnd.
        if (listener != null) listener.onStart(this);
        this.doWork();
        if (listener != null) listener.onEnd(this);
    }

    /**
     * 任务执行的主体逻辑，子类实现
     */
    public abstract void doWork();

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

}
