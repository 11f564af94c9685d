/*
 * Robolectric tests of InitialActivity. The activity loads the configuration, takes the city from
 * the device location or from a city the user picks, stores the nearby events in DataManager and
 * starts MainActivity; a user kept in shared preferences also gets its tickets and profile
 * fetched. Every test runs with the AppTestSupport.GeocoderInBarcelona shadow. The permission
 * tests run the Android permission flow by hand: they read the request from the activity's shadow
 * and call onRequestPermissionsResult themselves.
 */
package com.cytenia.users;

import static com.cytenia.users.AppTestSupport.nextStarted;
import static com.cytenia.users.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.test.core.app.ApplicationProvider;

import com.cytenia.users.managers.DataManager;
import com.cytenia.users.models.Event;
import com.cytenia.users.ui.activities.InitialActivity;
import com.cytenia.users.ui.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Jobs 2, 3 and 4: the splash screen's configuration, location, first events and stored user.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTestSupport.GeocoderInBarcelona.class)
public class SplashTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.setUp();
    }

    /**
     * The cast to the AppCompat AlertDialog lets the tests look up its buttons and custom views.
     */
    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void loadsConfigurationLocationAndNearbyEventsByMonth() throws Exception {
        AppTestSupport.grantLocation();
        InitialActivity activity = Robolectric.buildActivity(InitialActivity.class).setup().get();
        assertEquals("1.1.18", ((TextView) activity.findViewById(R.id.txtVersion)).getText().toString());

        // The activity finishes after starting MainActivity, so waiting on isFinishing covers the
        // whole load.
        waitFor(activity::isFinishing);
        assertEquals(MainActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertEquals("Barcelona", DataManager.getInstance().getLocatedCity());
        assertEquals("Teatro", DataManager.getInstance().getCategoryNameArray()[1]);
        TreeMap<String, List<Event>> sorted = DataManager.getInstance().getSortedEvents();
        assertTrue(sorted.size() >= 2);
        for (Map.Entry<String, List<Event>> month : sorted.entrySet()) {
            for (Event event : month.getValue()) {
                // Only the year and dash are compared. The key's month is zero-based, so it would
                // not match the month in the event's start text.
                assertTrue(month.getKey(), event.getStart().startsWith(month.getKey().substring(0, 5)));
                // The Lleida events are far from the located city, so none of them may appear.
                assertTrue("far events are left out", !"Lleida".equals(event.getCity()));
            }
        }
    }

    @Test
    public void configurationErrorOffersRetry() throws Exception {
        AppTestSupport.useDeadServer();
        Robolectric.buildActivity(InitialActivity.class).setup();
        // The wait also requires isShowing, so a dialog that has been created but not yet shown
        // does not count.
        waitFor(() -> latestDialog() != null && latestDialog().isShowing());
        TextView message = latestDialog().findViewById(android.R.id.message);
        assertTrue(message.getText().toString().startsWith(
                ApplicationProvider.getApplicationContext().getString(R.string.error_config)));

        // setUp runs again before the retry, undoing useDeadServer for the request that the
        // positive button repeats.
        AppTestSupport.setUp();
        AppTestSupport.click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> DataManager.getInstance().getCategoryArray() != null);
    }

    @Test
    public void storedUserGetsTicketsAndSendsDeviceInfo() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        // Writes a user with only an id under the preferences file and key the splash reads, so it
        // has a user id to fetch tickets and a profile for.
        context.getSharedPreferences("com.cytenia.users:Preferences", Context.MODE_PRIVATE).edit()
                .putString("com.cytenia.users:User", "{\"id\":1}").commit();

        Robolectric.buildActivity(InitialActivity.class).setup();
        // The stored user has no email, so a non-null email shows that an answer from the server
        // has replaced it.
        waitFor(() -> DataManager.getInstance().getTickets() != null
                && DataManager.getInstance().getUser().email != null);
        assertEquals(3, DataManager.getInstance().getTickets().tickets.size());
        assertEquals("anna@example.com", DataManager.getInstance().getUser().email);
    }

    @Test
    public void withoutPermissionAsksThenNotNowStoresChosenCityAndLoadsEvents() throws Exception {
        InitialActivity activity = Robolectric.buildActivity(InitialActivity.class).setup().get();
        // No permission is granted, so the activity asks for fine location, and the shadow records
        // that request.
        waitFor(() -> shadowOf(activity).getLastRequestedPermission() != null);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Reading the started intent here means the later nextStarted gets the intent from the
        // settings button rather than an earlier one.
        nextStarted(activity);

        // A denial offers the settings page.
        activity.onRequestPermissionsResult(34, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{-1});
        // The request code 34 and the result -1, a denial, are passed by hand. The dialog that
        // results offers both settings and "not now".
        AlertDialog denied = latestDialog();
        // The same dialog is clicked twice: first the positive button for settings, then the
        // negative one.
        AppTestSupport.click(denied, DialogInterface.BUTTON_POSITIVE);
        Intent settings = nextStarted(activity);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());

        // "Not now" opens the city chooser; the chosen city is stored and the events load.
        AppTestSupport.click(denied, DialogInterface.BUTTON_NEGATIVE);
        AlertDialog cities = latestDialog();
        Spinner provinces = cities.findViewById(R.id.spinnerProvince);
        Spinner citySpinner = cities.findViewById(R.id.spinnerCity);
        // Idling between selections lets each spinner's listener fill the next spinner before the
        // following selection.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        provinces.setSelection(1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        citySpinner.setSelection(0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AppTestSupport.click(cities, DialogInterface.BUTTON_POSITIVE);
        // The chosen city is stored at once; the events load afterwards, and the activity then
        // finishes.
        assertEquals("Girona", DataManager.getInstance().getSelectedCity().getCity());
        waitFor(activity::isFinishing);
        // Only the events near the chosen city load.
        List<String> titles = new ArrayList<>();
        for (List<Event> month : DataManager.getInstance().getSortedEvents().values()) {
            for (Event event : month) {
                titles.add(event.getTitle());
            }
        }
        // In the served data only one event lies near the chosen city.
        assertEquals(Collections.singletonList("Hamlet"), titles);
    }

    @Test
    public void earlierDenialShowsRationaleFirst() throws Exception {
        // The system reports that a rationale should be shown, as it does after an earlier denial.
        shadowOf(ApplicationProvider.getApplicationContext().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
        // The screen is turned first: the new one shows the rationale and asks.
        Activity activity = Robolectric.buildActivity(InitialActivity.class).setup().recreate().get();
        // The rationale dialog appears first; its positive button leads to the permission request
        // checked next.
        waitFor(() -> latestDialog() != null && latestDialog().isShowing());
        AppTestSupport.click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }
}
