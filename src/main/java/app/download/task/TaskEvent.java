package app.download.task;

/**
 * Posted on the EventBus by the download worker. state: 0 started (percent), 1 progress (value = percent,
 * filePointer = bytes written), 2 done (path), 3 failed (message).
 */
public class TaskEvent {
    public final long taskId;
    public final int state;
    public int value;
    public int percent;
    public long filePointer;
    public String message;
    public String path;

    public TaskEvent(long taskId, int state, int value, String message) {
        this(taskId, state, value);
        this.message = message;
    }

    public TaskEvent(long taskId, int state, int value, int percent) {
        this(taskId, state, value);
        this.percent = percent;
    }

    public TaskEvent(long taskId, int state, int value, long filePointer) {
        this(taskId, state, value);
        this.filePointer = filePointer;
    }

    public TaskEvent(long taskId, int state, String path) {
        this(taskId, state, 0);
        this.path = path;
    }

    private TaskEvent(long taskId, int state, int value) {
        this.taskId = taskId;
        this.state = state;
        this.value = value;
    }
}
