// Stand-in for com.google.android.gms.tasks.Task of Play services, which no registry reachable
// here serves; only the members this project calls.
package com.google.android.gms.tasks;

/**
 * The result of an operation. Tasks made here are already complete, so a listener added to one is
 * called at once.
 */
public class Task<TResult> {
    private final TResult result;
    private final Exception exception;

    private Task(TResult result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    /**
     * A task that has completed successfully with this result.
     */
    public static <TResult> Task<TResult> forResult(TResult result) {
        return new Task<>(result, null);
    }

    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        // Runs the listener at once on the calling thread; Play services' Task delivers it through
        // the main-thread executor, even when the task is already complete.
        listener.onComplete(this);
        return this;
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    public TResult getResult() {
        return result;
    }

    public Exception getException() {
        return exception;
    }
}
