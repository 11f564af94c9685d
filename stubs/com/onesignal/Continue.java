package com.onesignal;

import java.util.function.Consumer;

/**
 * Stand-in for OneSignal's Continue helper: wraps a Java consumer as a continuation.
 */
public final class Continue {

    private Continue() {
    }

    public static <T> Continuation<T> with(Consumer<ContinueResult<T>> onFinished) {
        return onFinished::accept;
    }
}
