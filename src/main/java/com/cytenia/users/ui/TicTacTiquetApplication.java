/*
 * Sets up app-wide services at startup. OneSignal is initialised and the notification permission
 * is requested. A Timber tree is planted that sends every log of level INFO or higher to
 * Crashlytics as a non-fatal report.
 */
package com.cytenia.users.ui;

import android.app.Application;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.onesignal.Continue;
import com.onesignal.OneSignal;

import timber.log.Timber;

public class TicTacTiquetApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        // OneSignal Initialization
        OneSignal.initWithContext(this, "YOUR_ONESIGNAL_APP_ID");
        // The permission result is ignored in the callback, and nothing else in startup waits for
        // it or depends on it.
        OneSignal.getNotifications().requestPermission(true, Continue.with(continueResult -> {
            /*ignore*/
        }));

        Timber.plant(new CrashReportingTree());
    }

    /**
     * A tree which logs important information for crash reporting.
     */
    private static class CrashReportingTree extends Timber.Tree {
        @Override
        protected void log(int priority, String tag, String message, Throwable t) {
            // Verbose and debug logs are dropped, so only INFO, WARN, ERROR and ASSERT reach crash
            // reporting.
            if (priority == Log.VERBOSE || priority == Log.DEBUG) {
                return;
            }

            // Adds priority, tag and message to custom keys
            FirebaseCrashlytics.getInstance().setCustomKey("priority", priority);
            FirebaseCrashlytics.getInstance().setCustomKey("tag", tag);
            FirebaseCrashlytics.getInstance().setCustomKey("message", message);

            // When there is no throwable, an Exception is built from the message, so a plain
            // Timber.e call with text still appears as a non-fatal issue.
            if (t == null) {
                FirebaseCrashlytics.getInstance().recordException(new Exception(message));
            } else {
                FirebaseCrashlytics.getInstance().recordException(t);
            }
        }
    }
}
