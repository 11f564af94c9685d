/*
 * Checks, under Robolectric, that app start-up installs the app's Application class, registers for
 * push and routes Timber logging into the FirebaseCrashlytics log tag. It also checks that each
 * ApiModelOutline0 static wrapper gives the same result the platform or Material view gives when
 * called directly. The first test reads back from ShadowLog what the logging tree wrote. The
 * second builds real Material views to hand to the wrappers.
 */
package com.cytenia.users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.ViewGroup;
import android.view.contentcapture.ViewNode;

import androidx.test.core.app.ApplicationProvider;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarItemView;
import com.google.android.material.search.SearchBar;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.ApiModelOutline0;
import com.onesignal.OneSignal;
import com.cytenia.users.ui.TicTacTiquetApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import timber.log.Timber;

/**
 * Jobs 1 and 20: the application's start-up and the platform wrappers.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * Robolectric builds the application before each test, so the app's start-up code has already
     * run when this field is read.
     */
    private final Context context = ApplicationProvider.getApplicationContext();

    /**
     * Matches on the logged throwable's message, not on the log text, so an entry under this tag
     * with no throwable never counts as reported.
     */
    private static boolean reported(String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseCrashlytics")) {
            if (item.throwable != null && message.equals(item.throwable.getMessage())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void startUpInitialisesPushAndSendsInfoLogsToCrashReporting() {
        assertTrue(context instanceof TicTacTiquetApplication);
        assertNotNull(OneSignal.getUser().getPushSubscription().getId());

        // Logged at error, info and debug in turn; the three checks below expect the first two
        // under the Crashlytics tag and not the debug line.
        Timber.e("server gone");
        Timber.i("configuration loaded");
        Timber.d("debug detail");
        assertTrue(reported("server gone"));
        assertTrue(reported("configuration loaded"));
        assertFalse(reported("debug detail"));
        // A warning given only a throwable must still be reported, matched by the exception's own
        // message.
        Timber.w(new IllegalStateException("kept"));
        assertTrue(reported("kept"));
        assertEquals(Log.WARN, ShadowLog.getLogsForTag("FirebaseCrashlytics").get(0).type);
    }

    @Test
    public void wrappersForwardToThePlatformAndMaterialCalls() {
        // applyFunction applies the function to the value, so "a" becomes "a!"; noOp only has to
        // return without throwing.
        assertEquals("group", ApiModelOutline0.createNotificationChannelGroup("group", "Group").getId());
        assertNotNull(ApiModelOutline0.createResourcesLoader());
        assertEquals("a!", ApiModelOutline0.applyFunction(value -> value + "!", "a"));
        ApiModelOutline0.noOp();

        // Material widgets check their theme when constructed, so they are built through this
        // Material3 wrapper and not the bare application context.
        Context material = new ContextThemeWrapper(context, com.google.android.material.R.style.Theme_Material3_Light);
        TextInputLayout layout = new TextInputLayout(material);
        assertSame(layout.getAutofillId(), ApiModelOutline0.getAutofillId(layout));
        // The class name written into the node must be the layout's accessibility class name,
        // which shows the wrapper reached the layout's own autofill structure code.
        ViewNode.ViewStructureImpl structure = new ViewNode.ViewStructureImpl(layout);
        ApiModelOutline0.onProvideAutofillStructure(layout, structure, 0);
        assertEquals(layout.getAccessibilityClassName(), structure.getNode().getClassName());
        ApiModelOutline0.onProvideAutofillVirtualStructure(layout, structure, 0);

        BottomNavigationView navigation = new BottomNavigationView(material);
        navigation.getMenu().add("item");
        // The bar's first child is its menu view, and that view's first child is the item view
        // made for the menu item added above.
        NavigationBarItemView item = (NavigationBarItemView) ((ViewGroup) navigation.getChildAt(0)).getChildAt(0);
        ApiModelOutline0.setDefaultFocusHighlightEnabled(item, false);
        assertFalse(item.getDefaultFocusHighlightEnabled());

        SearchBar searchBar = new SearchBar(material);
        // Offsets go left, top, right, bottom, so the bottom offset read back must be 4.
        ApiModelOutline0.setHandwritingBoundsOffsets(searchBar, 1f, 2f, 3f, 4f);
        assertEquals(4f, searchBar.getHandwritingBoundsOffsetBottom(), 0f);
        // A separate lambda instance lets assertSame prove the exact callback object was stored.
        Runnable callback = () -> { };
        ApiModelOutline0.setHandwritingDelegatorCallback(searchBar, callback);
        assertSame(callback, searchBar.getHandwritingDelegatorCallback());
    }
}
