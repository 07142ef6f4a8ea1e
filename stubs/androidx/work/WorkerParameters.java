/*
 * Stand-in for WorkManager's WorkerParameters (androidx.work, served only as an AAR): carries the input data
 * handed to a worker.
 */
package androidx.work;

public final class WorkerParameters {

    private final Data inputData;

    public WorkerParameters(Data inputData) {
        this.inputData = inputData;
    }

    public Data getInputData() {
        return inputData;
    }
}
