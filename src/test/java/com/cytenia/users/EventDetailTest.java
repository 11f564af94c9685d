/*
 * Tests the event detail screen by building EventDetailActivity from an event JSON passed in the
 * "event" extra, then driving its views, dialogs, menu and permission callbacks. Robolectric
 * shadows record what the screen does: started activities, clipboard contents, calendar inserts,
 * toasts and WebView loads, and each test asserts on those records. Some tests rebuild the
 * activity from an edited copy of the event JSON to cover a missing end date or a query in the
 * event address. WebActivity, which the detail screen opens for links and buying, is tested at the
 * end.
 */
package com.cytenia.users;

import static com.cytenia.users.AppTestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.provider.CalendarContract;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.test.core.app.ApplicationProvider;

import com.cytenia.users.managers.DataManager;
import com.cytenia.users.models.User;
import com.cytenia.users.ui.activities.EventDetailActivity;
import com.cytenia.users.ui.activities.LoginActivity;
import com.cytenia.users.ui.activities.WebActivity;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Locale;

/**
 * Jobs 7 to 10: the event detail screen, its actions, buying and the web page.
 */
@RunWith(RobolectricTestRunner.class)
public class EventDetailTest {

    /**
     * The event has start and end times, an anchor in its description for the link test, an empty
     * image and both prices at "0,00"; with this event the test expects the price view to be
     * invisible.
     */
    private static final String EXHIBITION = "{\"id\":\"103\",\"name\":\"Mirades de Sabadell\","
            + "\"description\":\"Fotografia <a href='https://www.ticketbox.example/es/mirades'>web</a>\","
            + "\"image_url\":\"\",\"place\":\"Espai Cultura, Rambla 69\",\"city\":\"Sabadell\","
            + "\"location\":{\"latitude\":\"41.5432\",\"longitude\":\"2.1094\"},"
            + "\"url_widget\":\"https://www.ticketbox.example/es/event/103\","
            + "\"next_session_date\":\"2027-02-05 10:00:00\",\"end\":\"2027-03-28 20:00:00\","
            + "\"organizer_email\":\"info@espai.example\",\"organizer_phone\":\"937000000\","
            + "\"application_name\":\"Espai Cultura\",\"tags_es\":\"Exposiciones\",\"tags_ca\":\"Exposicions\","
            + "\"tags_en\":\"Exhibitions\",\"id_tags\":[\"7\"],\"exhaurides\":false,"
            + "\"preus_minim\":\"0,00\",\"preus_maxim\":\"0,00\"}";

    /**
     * Reassigned by tests that rebuild the screen from an edited copy of the event.
     */
    private EventDetailActivity activity;

    /**
     * Resets the stub server and the app singletons before the activity exists, so each test
     * starts with no user held by DataManager.
     */
    @Before
    public void setUp() throws Exception {
        AppTestSupport.setUp();
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), EventDetailActivity.class);
        intent.putExtra("event", EXHIBITION);
        activity = Robolectric.buildActivity(EventDetailActivity.class, intent).setup().get();
    }

    /**
     * Throws ClassCastException if the id is not a TextView.
     */
    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Position 0 in these dialogs is the main action and 1 is copy. Idling the main looper runs
     * what the choice posts, so started intents, clipboard contents and toasts exist before the
     * caller asserts.
     */
    private AlertDialog clickAndChoose(int buttonId, int item) {
        activity.findViewById(buttonId).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, item, item);
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    /**
     * Throws if nothing has been copied yet, so it must follow a copy action.
     */
    private String clipboard() {
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void showsTheEventWithDescriptionSizedByItsHeight() throws Exception {
        assertEquals("Mirades de Sabadell", text(R.id.txtTitle));
        assertEquals("Sabadell", text(R.id.txtCity));
        // Start and end are reformatted day-first with an "h" suffix and joined by " a ":
        // "2027-02-05 10:00:00" becomes "05-02-2027 10:00h".
        assertEquals("05-02-2027 10:00h a 28-03-2027 20:00h", text(R.id.txtDate));
        assertEquals("Espai Cultura, Rambla 69", text(R.id.txtAddress));
        assertEquals("Espai Cultura", text(R.id.txtOrganizerName));
        assertEquals("937000000", text(R.id.txtPhone));
        assertEquals("info@espai.example", text(R.id.txtEmail));
        // The English tags are shown because setUp sets the default locale to US.
        assertEquals("Exhibitions", text(R.id.txtCategories));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.txtPrice).getVisibility());

        WebView webView = activity.findViewById(R.id.webView2);
        ShadowWebView shadow = shadowOf(webView);
        assertTrue(shadow.getLastLoadDataWithBaseURL().data.contains("Fotografia"));
        // The page reports its content height through the "WebViewResize" JavaScript bridge; the
        // method is called by reflection, and setAccessible lets the call through even if the
        // bridge class itself is not public.
        Object resize = shadow.getJavascriptInterface("WebViewResize");
        java.lang.reflect.Method processHeight = resize.getClass().getMethod("processHeight", String.class);
        processHeight.setAccessible(true);
        processHeight.invoke(resize, "300");
        shadowOf(Looper.getMainLooper()).idle();
        float density = activity.getResources().getDisplayMetrics().density;
        // The reported height is in CSS pixels and is scaled by screen density, so "300" at
        // density 2.0 gives 600.
        assertEquals((int) (300 * density), webView.getLayoutParams().height);

        // A link tapped inside the description opens WebActivity with that address instead of
        // loading in place.
        shadow.getWebViewClient().shouldOverrideUrlLoading(webView, "https://www.ticketbox.example/es/mirades");
        Intent web = nextStarted(activity);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.ticketbox.example/es/mirades", web.getStringExtra("url"));
    }

    @Test
    public void shareDateAddressPhoneAndEmailActions() throws Exception {
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_share));
        // The share text is the event name, " - ", then the event's url_widget.
        assertEquals("Mirades de Sabadell - https://www.ticketbox.example/es/event/103",
                nextStarted(activity).getStringExtra(Intent.EXTRA_TEXT));

        Application app = ApplicationProvider.getApplicationContext();
        // Granting both permissions first makes the calendar and call choices act at once instead
        // of asking for permission.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_CALENDAR, Manifest.permission.CALL_PHONE);
        clickAndChoose(R.id.btnDate, 0);
        assertEquals(activity.getString(R.string.success_calendar), ShadowToast.getTextOfLatestToast());
        ContentValues values = shadowOf(activity.getContentResolver()).getInsertStatements().get(0).getContentValues();
        // The expected times are parsed with the same pattern in the default time zone, so they
        // match however the test machine's zone is set.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        assertEquals(format.parse("2027-02-05 10:00:00").getTime(), (long) values.getAsLong(CalendarContract.Events.DTSTART));
        assertEquals(format.parse("2027-03-28 20:00:00").getTime(), (long) values.getAsLong(CalendarContract.Events.DTEND));
        clickAndChoose(R.id.btnDate, 1);
        assertEquals("05-02-2027 10:00h a 28-03-2027 20:00h", clipboard());

        clickAndChoose(R.id.btnAddress, 0);
        // The geo URI carries latitude,longitude and the percent-encoded address as the query,
        // with commas as %2C and spaces as %20.
        assertEquals("geo:41.5432,2.1094?q=Espai%20Cultura%2C%20Rambla%2069", nextStarted(activity).getDataString());
        clickAndChoose(R.id.btnAddress, 1);
        assertEquals("Espai Cultura, Rambla 69", clipboard());

        clickAndChoose(R.id.txtPhone, 0);
        Intent call = nextStarted(activity);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:937000000", call.getDataString());
        clickAndChoose(R.id.txtEmail, 0);
        assertEquals("mailto:info@espai.example", nextStarted(activity).getDataString());
        clickAndChoose(R.id.txtEmail, 1);
        assertEquals("info@espai.example", clipboard());
    }

    @Test
    public void eventWithoutEndGoesToTheCalendarOnItsStart() {
        // Removing the "end" key makes the date text show only the start, and the calendar entry
        // must end at its start time.
        Intent intent = new Intent(activity, EventDetailActivity.class)
                .putExtra("event", EXHIBITION.replace("\"end\":\"2027-03-28 20:00:00\",", ""));
        activity = Robolectric.buildActivity(EventDetailActivity.class, intent).setup().get();
        assertEquals("05-02-2027 10:00h", text(R.id.txtDate));
        shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions(Manifest.permission.WRITE_CALENDAR);
        clickAndChoose(R.id.btnDate, 0);
        ContentValues values = shadowOf(activity.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals(values.getAsLong(CalendarContract.Events.DTSTART), values.getAsLong(CalendarContract.Events.DTEND));
    }

    /**
     * No permission is granted here, so the call choice requests CALL_PHONE; a result of -1 is
     * PERMISSION_DENIED and must show the error toast.
     */
    @Test
    public void deniedPermissionShowsToast() {
        clickAndChoose(R.id.txtPhone, 0);
        assertEquals(Manifest.permission.CALL_PHONE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        activity.onRequestPermissionsResult(EventDetailActivity.REQUEST_CODE_CALL,
                new String[]{Manifest.permission.CALL_PHONE}, new int[]{-1});
        assertEquals(activity.getString(R.string.error_permission), ShadowToast.getTextOfLatestToast());
    }

    /**
     * With no user logged in, buying starts LoginActivity for a result. Once a user is stored and
     * RESULT_OK arrives, the screen opens the token login page with the event address as
     * redirectToUrl and the user's token appended.
     */
    @Test
    public void buyingLogsInFirstThenOpensTheTokenPage() {
        activity.findViewById(R.id.floatingActionButton).performClick();
        Intent login = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        User user = new Gson().fromJson("{\"id\":1,\"token\":\"T0K\"}", User.class);
        DataManager.getInstance().setUser(activity, user);
        // The login intent serves both as the request being answered and as the result data.
        shadowOf(activity).receiveResult(login, Activity.RESULT_OK, login);
        String expected = "https://www.tickets.example/app/application-web-view-login?redirectToUrl="
                + "https://www.ticketbox.example/es/event/103&token=T0K";
        assertEquals(expected, nextStarted(activity).getStringExtra("url"));

        // With a user already stored, a second tap skips login and opens the same page directly.
        activity.findViewById(R.id.floatingActionButton).performClick();
        assertEquals(expected, nextStarted(activity).getStringExtra("url"));

        // An event address with its own query stays whole inside redirectToUrl.
        Intent intent = new Intent(activity, EventDetailActivity.class)
                .putExtra("event", EXHIBITION.replace("event/103", "event/103?ref=app&lang=es"));
        activity = Robolectric.buildActivity(EventDetailActivity.class, intent).setup().get();
        activity.findViewById(R.id.floatingActionButton).performClick();
        // Only the event address's own query is encoded, so "?ref=app&lang=es" becomes
        // "%3Fref%3Dapp%26lang%3Des" and cannot be mistaken for parameters of the outer address.
        assertEquals(expected.replace("&token", "%3Fref%3Dapp%26lang%3Des&token"),
                nextStarted(activity).getStringExtra("url"));
    }

    @Test
    public void webPageSendsTheAppHeaderUsesCatalanAndGoesBack() {
        // The next test's setUp restores the US locale, so this change does not leak.
        Locale.setDefault(new Locale("ca", "ES"));
        Intent intent = new Intent(activity, WebActivity.class).putExtra("url", "https://www.ticketbox.example/es/event/103");
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        WebView webView = web.findViewById(R.id.webView);
        ShadowWebView shadow = shadowOf(webView);
        // Under a Catalan locale the "/es/" path segment of the address is replaced with "/ca/"
        // before loading.
        assertEquals("https://www.ticketbox.example/ca/event/103", shadow.getLastLoadedUrl());
        assertEquals(Collections.singletonMap("is-application", "true"), shadow.getLastAdditionalHttpHeaders());

        // Navigation inside the page is reloaded by the client itself, so the app header is sent
        // again on every page.
        shadow.getWebViewClient().shouldOverrideUrlLoading(webView, "https://www.ticketbox.example/ca/pay");
        assertEquals("https://www.ticketbox.example/ca/pay", shadow.getLastLoadedUrl());
        assertEquals("true", shadow.getLastAdditionalHttpHeaders().get("is-application"));

        // When the page can go back, back steps through its history once and the activity stays
        // open.
        shadow.setCanGoBack(true);
        web.onBackPressed();
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(web.isFinishing());
    }
}
