package com.onesignal;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import java.util.UUID;

/**
 * Stand-in for the OneSignal push SDK: no push service; init keeps the context and makes a random
 * push subscription id, and the permission request reports whether notifications are allowed.
 */
public final class OneSignal {

    private static Context sContext;
    private static String sPushId;
    private static final Notifications NOTIFICATIONS = new Notifications();
    private static final User USER = new User();

    private OneSignal() {
    }

    public static synchronized void initWithContext(Context context, String appId) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (sPushId == null) {
            sPushId = UUID.randomUUID().toString();
        }
    }

    public static Notifications getNotifications() {
        return NOTIFICATIONS;
    }

    public static User getUser() {
        return USER;
    }

    /**
     * Nothing is collected or sent by this stand-in, so consent counts as given.
     */
    public static boolean getConsentGiven() {
        return true;
    }

    public static final class Notifications {
        /**
         * Shows no prompt: delivers on the main thread whether POST_NOTIFICATIONS is granted
         * (always true before Android 13, false before init).
         */
        public void requestPermission(boolean fallbackToSettings, Continuation<Boolean> continuation) {
            Context context = sContext;
            boolean granted = context != null && (Build.VERSION.SDK_INT < 33
                    || ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS)
                    == PackageManager.PERMISSION_GRANTED);
            new Handler(Looper.getMainLooper()).post(() -> continuation.resumeWith(new ContinueResult<>(true, granted)));
        }
    }

    public static final class User {
        public PushSubscription getPushSubscription() {
            return new PushSubscription();
        }
    }

    public static final class PushSubscription {
        /**
         * The id made at init, or null before it.
         */
        public String getId() {
            return sPushId;
        }
    }
}
