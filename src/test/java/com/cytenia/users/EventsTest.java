/*
 * Robolectric tests of the main events screen. Each test fills the DataManager singleton with
 * events, either through EventService in loadEvents or through a pull-to-refresh, then builds
 * MainActivity and reads the rendered RecyclerView back row by row. row finds a row's view from
 * its title, and shown turns one of its image views into the drawable resource it displays, so the
 * assertions compare resource ids rather than pictures. Order inside a test matters: loadEvents
 * runs before MainActivity is built so the activity starts with events, and the stored filter or
 * city is set before the swipe that should use it.
 */
package com.cytenia.users;

import static com.cytenia.users.AppTestSupport.nextStarted;
import static com.cytenia.users.AppTestSupport.texts;
import static com.cytenia.users.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.test.core.app.ApplicationProvider;

import com.cytenia.users.managers.DataManager;
import com.cytenia.users.models.Event;
import com.cytenia.users.models.Location;
import com.cytenia.users.network.service.EventService;
import com.cytenia.users.ui.activities.MainActivity;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Locale;
import java.util.function.LongSupplier;

/**
 * Jobs 5, 6 and 18: the events list, its refresh and the contact page.
 */
@RunWith(RobolectricTestRunner.class)
public class EventsTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.setUp();
    }

    /**
     * Loads the events near Barcelona through the app's service, as the splash screen does.
     */
    static void loadEvents() throws Exception {
        // The nulls leave every filter but latitude and longitude unset. The success callback
        // stores events.sortEvents(), the month-keyed map the list reads. The error callback does
        // nothing, so a failed request only leaves getSortedEvents null.
        EventService.retrieveFilteredEvents(ApplicationProvider.getApplicationContext(), null,
                "41.3874", "2.1686", null, null, null,
                events -> DataManager.getInstance().setSortedEvents(events.sortEvents()), error -> { });
        // Callers build MainActivity right after this returns, so it waits until the success
        // callback has stored the map.
        waitFor(() -> DataManager.getInstance().getSortedEvents() != null);
    }

    /**
     * The row of the list whose title is the given one.
     */
    static View row(RecyclerView list, String title) {
        texts(list);
        // Only the children currently attached to the RecyclerView are searched, so a row outside
        // the laid-out range counts as missing.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView txtTitle = list.getChildAt(i).findViewById(R.id.txtTitle);
            // contentEquals compares against whatever CharSequence the TextView holds, which need
            // not be a String. The txtPrice check keeps only views that have the event row's price
            // field, so a view of another layout with a matching title is passed over.
            if (txtTitle != null && title.contentEquals(txtTitle.getText())
                    && list.getChildAt(i).findViewById(R.id.txtPrice) != null) {
                return list.getChildAt(i);
            }
        }
        // An AssertionError makes a missing row fail the test with the title in its message.
        throw new AssertionError("no row " + title);
    }

    /**
     * Gives the resource id the drawable was created from, read through Robolectric's drawable
     * shadow, or 0 when the view is not VISIBLE. A hidden ribbon therefore reads the same as no
     * ribbon, which the zero checks and the sum below rely on.
     */
    private static int shown(View row, int id) {
        ImageView image = row.findViewById(id);
        return image.getVisibility() == View.VISIBLE ? shadowOf(image.getDrawable()).getCreatedFromResId() : 0;
    }

    @Test
    public void listShowsMonthSectionsRowsPricesAndRibbons() throws Exception {
        Locale.setDefault(new Locale("es", "ES"));
        loadEvents();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);

        // The first shown text is the earliest month's header, so each month's header comes ahead
        // of its rows.
        List<String> texts = texts(list);
        assertEquals("January 2027", texts.get(0));
        assertTrue(texts.contains("February 2027"));
        View concert = row(list, "Concert d'Any Nou");
        assertEquals("16-01-2027 20:30h", ((TextView) concert.findViewById(R.id.txtDate)).getText().toString());
        assertEquals("Barcelona", ((TextView) concert.findViewById(R.id.txtAddress)).getText().toString());
        assertEquals("Música", ((TextView) concert.findViewById(R.id.txtCategories)).getText().toString());
        // The minimum and maximum differ, so the price shows as a range; ModelRulesTest checks
        // that equal bounds give a single price.
        assertEquals("18,00€ - 45,00€", ((TextView) concert.findViewById(R.id.txtPrice)).getText().toString());
        // Summing works because shown gives 0 for a hidden image: a regular paid event shows
        // neither the big ribbon nor the sold-out badge.
        assertEquals(0, shown(concert, R.id.imgRibbonBig) + shown(concert, R.id.imgSoldOut));

        // The same check runs again further down under an English locale with the _en drawables,
        // so the ribbons follow the default locale at the time the rows bind.
        assertFamilyRibbons(list, R.drawable.ribbon_family, R.drawable.ribbon_free_small);
        View free = row(list, "Mirades de Sabadell");
        assertEquals(R.drawable.ribbon_free, shown(free, R.id.imgRibbonBig));
        // A free event hides its price with INVISIBLE rather than GONE, so the price view keeps
        // its place in the row.
        assertEquals(View.INVISIBLE, free.findViewById(R.id.txtPrice).getVisibility());
        assertEquals(R.drawable.ic_ribbon_soldout_es, shown(row(list, "Nit de Monòlegs"), R.id.imgSoldOut));
        assertEquals(R.drawable.ic_ribbon_soon_es, shown(row(list, "Festival de Dansa Urbana"), R.id.imgSoldOut));
        // txtCTA is the same view the empty-state test expects to be VISIBLE; with events loaded
        // it stays hidden.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.txtCTA).getVisibility());

        // Binding the rows again starts no further image loader.
        LongSupplier loaders = () -> Thread.getAllStackTraces().keySet().stream()
                .filter(thread -> thread.getName().equals("Picasso-Dispatcher")).count();
        // The count is taken before the second activity is built. That activity binds the same
        // DataManager events again, so any loader thread it created would raise the count read at
        // the end.
        long before = loaders.getAsLong();
        // The locale changes only between the two builds, so the first activity's rows keep their
        // Spanish drawables while the second activity's rows use the _en ones.
        Locale.setDefault(Locale.US);
        MainActivity english = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFamilyRibbons(english.findViewById(R.id.recyclerView), R.drawable.ribbon_family_en, R.drawable.ribbon_small_free_en);
        assertEquals(before, loaders.getAsLong());
    }

    /**
     * A paid and a free family event both get the family ribbon; only the free one the small
     * "free" ribbon, and only the paid one its price.
     */
    private static void assertFamilyRibbons(RecyclerView list, int family, int smallFree) {
        View paid = row(list, "Els Pastorets");
        assertEquals(family, shown(paid, R.id.imgRibbonBig));
        // The paid family event must show no small ribbon, which shown reads as 0.
        assertEquals(0, shown(paid, R.id.imgRibbonSmall));
        assertEquals("8,00€ - 12,50€", ((TextView) paid.findViewById(R.id.txtPrice)).getText().toString());
        assertEquals(View.VISIBLE, paid.findViewById(R.id.txtPrice).getVisibility());
        View free = row(list, "Titelles al Parc");
        assertEquals(family, shown(free, R.id.imgRibbonBig));
        assertEquals(smallFree, shown(free, R.id.imgRibbonSmall));
        assertEquals(View.INVISIBLE, free.findViewById(R.id.txtPrice).getVisibility());
    }

    @Test
    public void withoutEventsShowsEmptyState() throws Exception {
        // Nothing loads events before this build, so DataManager has no events when the activity
        // starts and the empty-state text shows.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txtCTA).getVisibility());

        // Events that a refresh brings hide the empty state.
        AppTestSupport.swipe(activity);
        // The refresh stores its result in DataManager, and the visibility checks run once that
        // has happened.
        waitFor(() -> DataManager.getInstance().getSortedEvents() != null);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.txtCTA).getVisibility());
        // The logo shown with the empty state is hidden along with the text.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.imgLogo).getVisibility());
    }

    @Test
    public void refreshShowsWhatTheStoredFilterGives() throws Exception {
        loadEvents();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Accepting either title keeps the check independent of which rows happen to be laid out.
        assertTrue(texts(list).contains("Hamlet") || texts(list).contains("Els Pastorets"));

        // The stored category filter is set before the swipe, so the refresh request carries it
        // and the list drops the events outside category 1.
        DataManager.getInstance().setSelectedItemsParameter("1");
        AppTestSupport.swipe(activity);
        // The wait is on the views rather than on DataManager, because the map is already non-null
        // from loadEvents.
        waitFor(() -> !texts(list).contains("Els Pastorets"));
        assertTrue(texts(list).contains("Jazz al Born"));
        // Every event of every month must carry category "1", which shows that the refresh used
        // the stored parameter.
        for (List<Event> month : DataManager.getInstance().getSortedEvents().values()) {
            for (Event event : month) {
                assertTrue(event.getCategories().contains("1"));
            }
        }
        // The refresh indicator must have stopped once the refreshed list is shown.
        assertFalse(((SwipeRefreshLayout) activity.findViewById(R.id.swipeRefreshLayout)).isRefreshing());

        // A city picked by hand replaces the device coordinates.
        DataManager.getInstance().setSelectedCity(new Gson().fromJson(
                "{\"city\":\"Lleida\",\"latitude\":\"41.6176\",\"longitude\":\"0.6200\"}", Location.class));
        // Clearing the category filter leaves the hand-picked city as the only narrowing, so the
        // result can be checked city by city.
        DataManager.getInstance().setSelectedItemsParameter(null);
        AppTestSupport.swipe(activity);
        waitFor(() -> texts(list).contains("Cursa Popular de Lleida"));
        for (List<Event> month : DataManager.getInstance().getSortedEvents().values()) {
            for (Event event : month) {
                assertEquals("Lleida", event.getCity());
            }
        }

        // With the server unreachable, the swipe ends in an error dialog. startsWith allows
        // further detail after the error_events text.
        AppTestSupport.useDeadServer();
        AppTestSupport.swipe(activity);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertTrue(message.getText().toString().startsWith(activity.getString(R.string.error_events)));
    }

    @Test
    public void infoActionOpensTheContactPageOfTheLanguage() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        androidx.appcompat.widget.Toolbar toolbar = activity.findViewById(R.id.myToolbar);
        // performIdentifierAction runs the menu item as a tap would, without opening the menu.
        toolbar.getMenu().performIdentifierAction(R.id.action_info, 0);
        assertEquals("https://www.tickets-site.example/es/contactar/", nextStarted(activity).getDataString());

        // The locale changes on the same activity without rebuilding it, so the contact address is
        // worked out at tap time from the current default locale.
        Locale.setDefault(new Locale("ca", "ES"));
        toolbar.getMenu().performIdentifierAction(R.id.action_info, 0);
        assertEquals("https://www.tickets-site.example/ca/contactar/", nextStarted(activity).getDataString());
    }
}
