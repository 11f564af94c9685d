/*
 * Wraps the events list read from the results key and groups it by the month of each start
 * timestamp. sortEvents parses each start, builds a year-month key and appends the event to that
 * key's list in a TreeMap. Months therefore iterate in ascending key order, and events within a
 * month keep list order. Events whose start fails to parse are logged and left out.
 */
package com.cytenia.users.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

import timber.log.Timber;

public class Events {

    @SerializedName("results")
    @Expose
    private List<Event> events = null;

    public List<Event> getEvents() {
        return events;
    }

    public void setEvents(List<Event> events) {
        this.events = events;
    }

    /**
     * Separa els esdeveniments per mesos. Format de la cadena: any-mes
     *
     * @return llista amb la relació d'esdeveniments ordenada.
     */
    public TreeMap<String, List<Event>> sortEvents() {
        // The loop reads events directly, so it must be set before this call.
        TreeMap<String, List<Event>> sortedEvents = new TreeMap<>();

        for (Event event : events) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", new Locale("ca", "Spain"));
            try {
                Date startDate = dateFormat.parse(event.getStart());

                Locale local = new Locale("es", "Spain");
                Calendar calendar = new GregorianCalendar(local);
                calendar.setTime(startDate);

                String period = "%s-%s";
                // Calendar.MONTH counts from zero, so a start of 2020-03-05 gives month 2 and the
                // key "2020-02".
                int month = calendar.get(Calendar.MONTH);
                int year = calendar.get(Calendar.YEAR);

                // Padding months 0 to 9 keeps every key seven characters wide, so the TreeMap's
                // string order matches date order; for example "2020-02" sorts before "2020-11".
                if (month < 10) {
                    period = "%s-0%s";
                }

                period = String.format(local, period, year, month);

                List<Event> eventsList = new ArrayList<>();
                // An existing key gets the event appended to its list, while a new key stores a
                // fresh list holding only this event.
                if (sortedEvents.containsKey(period)) {
                    eventsList = sortedEvents.get(period);

                    if (eventsList != null) {
                        eventsList.add(event);
                    }
                } else {
                    eventsList.add(event);
                    sortedEvents.put(period, eventsList);
                }

            } catch (ParseException e) {
                Timber.e(e);
            }
        }

        return sortedEvents;
    }
}
