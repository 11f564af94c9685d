/*
 * Model tests with no activity. Gson builds Event, Events, Ticket and Configuration objects from
 * small JSON strings, and the tests check the derived values the screens show. DataManager and
 * Utils come in only for the category names and the language choice, and Robolectric supplies the
 * context that the ticket texts are read from.
 */
package com.cytenia.users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.cytenia.users.managers.DataManager;
import com.cytenia.users.models.Configuration;
import com.cytenia.users.models.Event;
import com.cytenia.users.models.Events;
import com.cytenia.users.models.Ticket;
import com.cytenia.users.ui.Utils;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Locale;

/**
 * The rules the jobs rest on: grouping by month, prices, seats, provinces and languages.
 */
@RunWith(RobolectricTestRunner.class)
public class ModelRulesTest {

    private final Gson gson = new Gson();
    private final Context context = ApplicationProvider.getApplicationContext();

    private Event event(String json) {
        return gson.fromJson(json, Event.class);
    }

    @Test
    public void eventsGroupByZeroBasedMonthAndSkipBadDates() {
        Events events = gson.fromJson("{\"results\":[{\"name\":\"a\",\"next_session_date\":\"2027-12-01 10:00:00\"},"
                + "{\"name\":\"b\",\"next_session_date\":\"2027-01-05 10:00:00\"},"
                + "{\"name\":\"c\",\"next_session_date\":\"2027-01-20 10:00:00\"},"
                + "{\"name\":\"d\",\"next_session_date\":\"soon\"}]}", Events.class);
        // Keys put the year before a zero-based month, so a January session gets month 00 and a
        // December one 11, and the map keeps them in that order. The event whose date does not
        // parse gets no key at all.
        assertEquals(Arrays.asList("2027-00", "2027-11"), Arrays.asList(events.sortEvents().keySet().toArray()));
        // Both January events share one key.
        assertEquals(2, events.sortEvents().get("2027-00").size());
    }

    @Test
    public void pricesFreeAndSoonFollowTheData() {
        assertEquals("12,00€ - 20,00€", event("{\"preus_minim\":\"12,00\",\"preus_maxim\":\"20,00\"}").getPrice());
        // Equal minimum and maximum give a single price instead of a range.
        assertEquals("10,00€", event("{\"preus_minim\":\"10,00\",\"preus_maxim\":\"10,00\"}").getPrice());
        Event free = event("{\"preus_minim\":\"0,00\",\"preus_maxim\":\"0,00\",\"label_msg\":\"WIDGETS.EVENTS.PROXIMAMENT\"}");
        assertTrue(free.isFree());
        // A free event's price text is empty rather than a zero amount.
        assertEquals("", free.getPrice());
        assertTrue(free.isSoon());
        // A zero minimum with a positive maximum is not free.
        assertFalse(event("{\"preus_minim\":\"0,00\",\"preus_maxim\":\"5,00\"}").isFree());
        assertEquals("05-03-2020 21:30h", event("{\"next_session_date\":\"2020-03-05 21:30:00\"}").getFormattedDate());
    }

    @Test
    public void ticketSeatsJoinWhatIsPresentOrFallBackToFreeSeating() {
        Ticket ticket = gson.fromJson("{\"nom_area\":\"Pista\",\"num_seat\":\"4\",\"price\":\"9,00\",\"type\":\"VIP\","
                + "\"event_date\":\"2027-02-20 22:00:00\"}", Ticket.class);
        assertEquals("Zone: Pista - Seat: 4", ticket.getFormattedZone(context));
        assertEquals("9,00 (VAT incl.) - VIP", ticket.getFormattedPrice(context));
        assertEquals("20-02-2027 22:00h", ticket.getFormattedDate());
        // A ticket with no area or seat reads as free seating.
        assertEquals("Free seating", new Ticket().getFormattedZone(context));
    }

    @Test
    public void provincesAndCategoryNamesFollowTheLanguage() {
        Configuration configuration = gson.fromJson("{\"locations\":["
                + "{\"city\":\"Reus\",\"province\":\"Tarragona\"},{\"city\":\"Vic\",\"province\":\"Barcelona\"},"
                + "{\"city\":\"Tarragona\",\"province\":\"Tarragona\"}],"
                + "\"categories\":[{\"id\":\"2\",\"nom_es\":\"Teatro\",\"nom_ca\":\"Teatre\"}]}", Configuration.class);
        configuration.setupProvinces();
        // The provinces become keys, and each province lists its cities, so Tarragona holds both
        // its towns.
        assertEquals("[Barcelona, Tarragona]", configuration.getProvinces().keySet().toString());
        assertEquals(Arrays.asList("Reus", "Tarragona"), configuration.getProvinces().get("Tarragona"));

        // Under a Catalan default locale, storing the configuration picks the nom_ca names, and
        // Utils.getLocale reports ca.
        Locale.setDefault(new Locale("ca", "ES"));
        DataManager.getInstance().setConfiguration(configuration);
        assertEquals("Teatre", DataManager.getInstance().getCategoryNameArray()[0]);
        assertEquals("ca", Utils.getLocale());
        // Another locale, French here, falls back to the Spanish names and es. setCategories
        // rebuilds the name array without a whole configuration.
        Locale.setDefault(Locale.FRANCE);
        DataManager.getInstance().setCategories(configuration.getCategories());
        assertEquals("Teatro", DataManager.getInstance().getCategoryNameArray()[0]);
        assertEquals("es", Utils.getLocale());
        assertFalse(Utils.isCatalan());
    }
}
