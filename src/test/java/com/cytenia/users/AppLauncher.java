package com.cytenia.users;

import static com.cytenia.users.AppTestSupport.texts;
import static com.cytenia.users.AppTestSupport.waitFor;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Not a test: the README's start command runs it. It starts the app as Android does under
 * Robolectric (the manifest's providers, the application, then the launcher activity) against the
 * stub API server, with a device location in Barcelona, and prints what the screen it reaches shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTestSupport.GeocoderInBarcelona.class)
public class AppLauncher {

    @Test
    @SuppressWarnings("unchecked")
    public void launch() throws Exception {
        AppTestSupport.setUp();
        AppTestSupport.grantLocation();
        PackageManager packageManager = ApplicationProvider.getApplicationContext().getPackageManager();
        for (ProviderInfo provider : packageManager.getPackageInfo("com.cytenia.users",
                PackageManager.GET_PROVIDERS).providers) {
            Robolectric.setupContentProvider((Class<ContentProvider>) Class.forName(provider.name), provider.authority);
        }
        Intent intent = packageManager.getLaunchIntentForPackage("com.cytenia.users");
        Activity splash = start(intent);
        waitFor(splash::isFinishing);
        Activity screen = start(AppTestSupport.nextStarted(splash));
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        for (String text : texts(screen.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
