package com.onesignal;

/**
 * Stand-in for OneSignal's ContinueResult: the outcome handed to a Continue.with consumer.
 */
public class ContinueResult<T> {

    private final boolean success;
    private final T data;

    public ContinueResult(boolean success, T data) {
        this.success = success;
        this.data = data;
    }

    public boolean isSuccess() {
        return success;
    }

    public T getData() {
        return data;
    }
}
