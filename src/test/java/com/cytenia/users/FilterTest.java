/*
 * Robolectric tests of FilterActivity and of the category fetch it makes. The tests drive the date
 * picker, the city dialog and the category multi-choice dialog through clicks, then check what the
 * activity stored in DataManager and what MainActivity lists afterwards. Configuration is loaded
 * into DataManager first when a test needs cached categories, and left out when a test checks that
 * the activity fetches them itself. Dialog steps read ShadowDialog.getLatestDialog, so each one
 * must follow directly the click that opens its dialog, and the main looper is idled around
 * spinner changes so their listeners run.
 */
package com.cytenia.users;

import static com.cytenia.users.AppTestSupport.nextStarted;
import static com.cytenia.users.AppTestSupport.texts;
import static com.cytenia.users.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.test.core.app.ApplicationProvider;

import com.cytenia.users.managers.DataManager;
import com.cytenia.users.network.service.EventService;
import com.cytenia.users.ui.activities.FilterActivity;
import com.cytenia.users.ui.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

/**
 * Jobs 11 and 12: filtering the events and fetching the categories.
 */
@RunWith(RobolectricTestRunner.class)
public class FilterTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.setUp();
    }

    private static String text(FilterActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Runs every task queued on Robolectric's paused main looper, such as spinner selection
     * callbacks, before the test goes on.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the newest dialog, so it is correct only when no other dialog opens between the
     * click and the read.
     */
    private static AlertDialog categoriesDialog(FilterActivity activity) {
        activity.findViewById(R.id.btnCategories).performClick();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void filterStoresChoicesLoadsEventsAndTheListShowsThem() throws Exception {
        // Caching the configuration first gives the categories dialog its names without the fetch
        // that categoriesAreFetchedWhenNotCached covers.
        EventService.retrieveConfiguration(ApplicationProvider.getApplicationContext(),
                DataManager.getInstance()::setConfiguration, error -> { });
        waitFor(() -> DataManager.getInstance().getCategoryArray() != null);
        AppTestSupport.grantLocation();
        FilterActivity activity = Robolectric.buildActivity(FilterActivity.class).setup().get();
        assertEquals(activity.getString(R.string.title_filter), activity.getSupportActionBar().getTitle());

        activity.findViewById(R.id.btnDate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The minimum date is about now; the check allows a minute of slack between building the
        // picker and this line.
        assertTrue(picker.getDatePicker().getMinDate() > System.currentTimeMillis() - 60000);
        // onDateSet is called directly with a zero-based month, so month 2 shows as 03 in the
        // day/month/year text.
        activity.onDateSet(picker.getDatePicker(), 2027, 2, 1);
        assertEquals("01/03/2027", text(activity, R.id.txtData));

        activity.findViewById(R.id.btnLocation).performClick();
        AlertDialog cities = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(cities.getButton(DialogInterface.BUTTON_NEUTRAL).getText());
        // Idling before and after setSelection lets the province spinner's listener run, so the
        // city list is updated before OK is pressed; province index 1 ends as Girona with this
        // data.
        idle();
        ((Spinner) cities.findViewById(R.id.spinnerProvince)).setSelection(1);
        idle();
        AppTestSupport.click(cities, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Girona", text(activity, R.id.txtLocation));

        ListView items = categoriesDialog(activity).getListView();
        // Position 1, the second item, is Teatro, and it is stored further down as category id
        // "2", so with this data a position and its id differ by one.
        items.performItemClick(null, 1, 1);
        AppTestSupport.click(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("Teatro", text(activity, R.id.txtCategories));

        // This calls the menu handler directly with a RoboMenuItem for the filter action; the wait
        // then holds the test until the activity finishes.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_filter));
        waitFor(activity::isFinishing);
        assertEquals("Girona", DataManager.getInstance().getSelectedCity().getCity());
        assertEquals("2", DataManager.getInstance().getSelectedItemsParameter());
        assertNotNull(DataManager.getInstance().getFilteredDate());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<String> shown = texts(main.findViewById(R.id.recyclerView));
        // The list opens with the chosen month's header and its one event. A single month key
        // remains, because city, date and category must all match.
        assertEquals(Arrays.asList("March 2027", "Hamlet"), shown.subList(0, 2));
        assertEquals(1, DataManager.getInstance().getSortedEvents().size());

        // A later visit shows the stored choices, and filtering again untouched sends them again.
        String date = DataManager.getInstance().getFilteredDate();
        // Clearing the stored events lets the last assertion prove that the second filter run
        // fetched them again.
        DataManager.getInstance().setSortedEvents(null);
        FilterActivity again = Robolectric.buildActivity(FilterActivity.class).setup().get();
        assertEquals("01/03/2027", text(again, R.id.txtData));
        assertEquals("Girona", text(again, R.id.txtLocation));
        again.onOptionsItemSelected(new RoboMenuItem(R.id.action_filter));
        waitFor(again::isFinishing);
        // The stored date must equal the earlier string exactly, so reading the shown choices back
        // into the form does not shift it.
        assertEquals(date, DataManager.getInstance().getFilteredDate());
        assertEquals("Girona", DataManager.getInstance().getSelectedCity().getCity());
        assertEquals("2", DataManager.getInstance().getSelectedItemsParameter());
        assertEquals("Hamlet", DataManager.getInstance().getSortedEvents().firstEntry().getValue().get(0).getTitle());
    }

    @Test
    public void categoriesDialogOffersNoneAndAllAndActivateOpensSettings() throws Exception {
        EventService.retrieveConfiguration(ApplicationProvider.getApplicationContext(),
                DataManager.getInstance()::setConfiguration, error -> { });
        waitFor(() -> DataManager.getInstance().getCategoryArray() != null);
        FilterActivity activity = Robolectric.buildActivity(FilterActivity.class).setup().get();
        // With no category chosen, the field reads the "all" string.
        assertEquals(activity.getString(R.string.all), text(activity, R.id.txtCategories));

        ListView items = categoriesDialog(activity).getListView();
        // Clicking every item checks all categories. The field then reads "all" again instead of a
        // list of names.
        for (int i = 0; i < items.getCount(); i++) {
            items.performItemClick(null, i, i);
        }
        AppTestSupport.click(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(activity.getString(R.string.all), text(activity, R.id.txtCategories));

        // One item is checked, then the neutral button is pressed; the field still reads "all", so
        // that single pick is not kept.
        categoriesDialog(activity).getListView().performItemClick(null, 0, 0);
        AppTestSupport.click(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_NEUTRAL);
        assertEquals(activity.getString(R.string.all), text(activity, R.id.txtCategories));

        activity.findViewById(R.id.btnActivate).performClick();
        // The activate button opens the system settings page for the app.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, nextStarted(activity).getAction());
    }

    @Test
    public void categoriesAreFetchedWhenNotCached() throws Exception {
        FilterActivity activity = Robolectric.buildActivity(FilterActivity.class).setup().get();
        // No configuration is cached here, so the activity has to fetch the categories itself
        // after it is created.
        waitFor(() -> DataManager.getInstance().getCategoryNameArray() != null);
        ListView items = categoriesDialog(activity).getListView();
        // Eight categories come from the served data. The names are the Spanish ones, because the
        // locale is not Catalan; ModelRulesTest checks that choice.
        assertEquals(8, items.getCount());
        assertEquals("Música", items.getItemAtPosition(0).toString());
    }

    @Test
    public void categoriesErrorOffersRetry() throws Exception {
        AppTestSupport.useDeadServer();
        FilterActivity activity = Robolectric.buildActivity(FilterActivity.class).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertTrue(message.getText().toString().startsWith(activity.getString(R.string.error_categories)));

        // AppTestSupport.setUp runs again before the retry, undoing useDeadServer for the request
        // that the positive button repeats.
        AppTestSupport.setUp();
        AppTestSupport.click(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> DataManager.getInstance().getCategoryNameArray() != null);
    }
}
