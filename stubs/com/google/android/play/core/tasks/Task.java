// Stand-in for Play Core's Task: already complete, so each listener added runs at once.
package com.google.android.play.core.tasks;

public class Task<T> {
    private final T result;
    private final Exception error;

    Task(T result, Exception error) {
        this.result = result;
        this.error = error;
    }

    public static <T> Task<T> success(T result) {
        return new Task<>(result, null);
    }

    public static <T> Task<T> failure(Exception error) {
        return new Task<>(null, error);
    }

    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        listener.onComplete(this);
        return this;
    }

    public boolean isSuccessful() {
        return error == null;
    }

    /**
     * A failed task throws IllegalStateException here, where Play Core throws
     * RuntimeExecutionException.
     */
    public T getResult() {
        if (error != null)
            throw new IllegalStateException(error);
        return result;
    }
}
