/*
 * Stand-in for WorkManager's ListenableWorker (androidx.work, served only as an AAR): holds the context and
 * the worker's parameters; whoever runs the worker calls startWork() and, to cancel it, onStopped().
 */
package androidx.work;

import android.content.Context;

import com.google.common.util.concurrent.ListenableFuture;

public abstract class ListenableWorker {

    private final Context appContext;
    private final WorkerParameters workerParams;

    public ListenableWorker(Context appContext, WorkerParameters workerParams) {
        this.appContext = appContext;
        this.workerParams = workerParams;
    }

    public final Context getApplicationContext() {
        return appContext;
    }

    public final Data getInputData() {
        return workerParams.getInputData();
    }

    public abstract ListenableFuture<Result> startWork();

    public void onStopped() {
    }

    /** The outcome of a unit of work. */
    public abstract static class Result {

        public static Result success() {
            return new Success();
        }

        static final class Success extends Result {
        }
    }
}
