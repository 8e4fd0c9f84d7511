// Stand-in for Play services' Task: already complete, with a result or an error.
package com.google.android.gms.tasks;

public class Task<T> {
    private final T result;
    private final Exception error;

    public Task(T result, Exception error) {
        this.result = result;
        this.error = error;
    }

    public <X extends Throwable> T getResult(Class<X> errorType) throws X {
        if (error == null)
            return result;
        if (errorType.isInstance(error))
            throw errorType.cast(error);
        throw new IllegalStateException(error);
    }
}
