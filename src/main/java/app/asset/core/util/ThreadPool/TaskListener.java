/*
 * Callbacks that Task.run calls before and after doWork.
 */
package app.asset.core.util.ThreadPool;

/**
 * @Desc: {任务监听器}
 */
public interface TaskListener {
    void onStart(Task task);
    void onEnd(Task task);
}
