package com.onesignal;

/**
 * Stand-in for the Kotlin continuation that OneSignal's suspending calls take from Java: receives
 * the call's result once.
 */
public interface Continuation<T> {
    void resumeWith(ContinueResult<T> result);
}
