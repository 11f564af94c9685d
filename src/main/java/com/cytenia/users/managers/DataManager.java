/*
 * Keeps app-wide state in one lazily created instance: the signed-in user, stored tickets, the
 * remote configuration with its categories, sorted events, and the user's filter choices such as
 * date, city and selected items. Only the user and the tickets are persisted, as Gson JSON under
 * two keys of one private SharedPreferences file. setUser and storeTickets write them,
 * retrieveData reads both back into memory, and logout removes both. Every other field lives in
 * memory only and is empty after a process restart until it is set again. The category and
 * category-name arrays are derived together from the category list whenever that list changes.
 */
package com.cytenia.users.managers;

import android.content.Context;
import android.content.SharedPreferences;

import com.cytenia.users.models.Category;
import com.cytenia.users.models.Configuration;
import com.cytenia.users.models.Event;
import com.cytenia.users.models.Location;
import com.cytenia.users.models.Tickets;
import com.cytenia.users.models.User;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

public class DataManager {

    /**
     * Created on the first call to getInstance; the synchronized accessor keeps two threads from
     * building separate instances.
     */
    private static DataManager mInstance;
    private static final String PREFERENCES = "com.cytenia.users:Preferences";
    private static final String PREFERENCES_USER = "com.cytenia.users:User";
    private static final String PREFERENCES_TICKETS = "com.cytenia.users:Ticket";

    private User user;
    private Tickets tickets;
    private Configuration configuration;
    private List<Category> categories;
    private TreeMap<String, List<Event>> sortedEvents;
    private String filteredDate;
    private String locatedCity;
    private Category[] categoryArray = null;
    private String[] categoryNameArray = null;
    /**
     * Starts as an empty list rather than null, and getSelectedItems hands out this same list, so
     * a caller's changes are visible to every other reader.
     */
    private ArrayList<Integer> selectedItems = new ArrayList<>();
    private Location selectedCity = null;
    private String selectedItemsParameter = null;

    public static synchronized DataManager getInstance() {
        if (null == mInstance) {
            mInstance = new DataManager();
        }

        return mInstance;
    }

    public Tickets getTickets() {
        return tickets;
    }

    public void setCategories(List<Category> categories) {
        this.categories = categories;

        fillCategoryArrays();
    }

    public User getUser() {
        return user;
    }

    public void setUser(Context context, User user) {
        this.user = user;

        // apply writes to disk in the background and returns at once, so the in-memory user is
        // already updated on return even if the file is not yet.
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit();
        editor.putString(PREFERENCES_USER, new Gson().toJson(user));
        editor.apply();
    }

    public TreeMap<String, List<Event>> getSortedEvents() {
        return sortedEvents;
    }

    public void setSortedEvents(TreeMap<String, List<Event>> sortedEvents) {
        this.sortedEvents = sortedEvents;
    }

    Configuration getConfiguration() {
        return configuration;
    }

    /**
     * configuration must not be null, because its categories are read at once. The two category
     * arrays are rebuilt here and in setCategories.
     */
    public void setConfiguration(Configuration configuration) {
        this.configuration = configuration;
        // Overwrites any list given earlier to setCategories; whichever of the two runs last
        // decides the categories.
        this.categories = configuration.getCategories();

        fillCategoryArrays();
    }

    public String getFilteredDate() {
        return filteredDate;
    }

    public void setFilteredDate(String date) {
        this.filteredDate = date;
    }

    public String getLocatedCity() {
        return locatedCity;
    }

    void setLocatedCity(String city) {
        this.locatedCity = city;
    }

    public Category[] getCategoryArray() {
        return categoryArray;
    }

    public String[] getCategoryNameArray() {
        return categoryNameArray;
    }

    public Location getSelectedCity() {
        return selectedCity;
    }

    public void setSelectedCity(Location selectedCity) {
        this.selectedCity = selectedCity;
    }

    public ArrayList<Integer> getSelectedItems() {
        return selectedItems;
    }

    public void setSelectedItems(ArrayList<Integer> selectedItems) {
        this.selectedItems = selectedItems;
    }

    public String getSelectedItemsParameter() {
        return selectedItemsParameter;
    }

    public void setSelectedItemsParameter(String selectedItemsParameter) {
        this.selectedItemsParameter = selectedItemsParameter;
    }

    /**
     * Builds both arrays at the size of categories so that index i names the same category in
     * each, letting a picker show categoryNameArray and return categoryArray[i]. A null list
     * changes nothing, and the previous arrays, or null, remain. The name follows the default
     * locale's language code: "ca" gives getNomCa, while "es" or "en" gives getNomEs. The test
     * uses contains, so any code holding those two letters takes getNomCa.
     */
    private void fillCategoryArrays() {
        if (categories != null) {
            categoryArray = new Category[categories.size()];
            categoryNameArray = new String[categories.size()];

            for (int i = 0; i < categories.size(); i++) {
                categoryArray[i] = categories.get(i);
                String lang = Locale.getDefault().getLanguage();
                categoryNameArray[i] = !lang.contains("ca") ? categories.get(i).getNomEs() : categories.get(i).getNomCa();
            }
        }
    }

    /**
     * Retrieve data from local storage
     */
    public void retrieveData(Context context) {
        // Retrieve user
        retrieveUser(context);

        // Retrieve tickets
        retrieveTickets(context);
    }

    /**
     * Retrieve user from local storage
     */
    private void retrieveUser(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        // If the key is missing, user keeps its current value; otherwise the parsed object
        // replaces it directly.
        if (prefs.contains(PREFERENCES_USER)) {
            String json = prefs.getString(PREFERENCES_USER, null);
            if (json != null) {
                this.user = new Gson().fromJson(json, User.class);
            }
        }
    }

    /**
     * Retrieve tickets from local storage
     */
    public void retrieveTickets(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        if (prefs.contains(PREFERENCES_TICKETS)) {
            String json = prefs.getString(PREFERENCES_TICKETS, null);
            if (json != null) {
                Tickets tickets = new Gson().fromJson(json, Tickets.class);
                // A stored value that parses to null is ignored, so the in-memory tickets keep
                // their prior value.
                if (tickets != null) {
                    this.tickets = tickets;
                }
            }
        }
    }

    /**
     * Store tickets to local storage
     */
    public void storeTickets(Context context, Tickets tickets) {
        this.tickets = tickets;

        SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit();
        editor.putString(PREFERENCES_TICKETS, new Gson().toJson(tickets));
        editor.apply();
    }

    /**
     * Clear user and ticket data
     */
    public boolean logout(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit();
        editor.remove(PREFERENCES_TICKETS);
        editor.remove(PREFERENCES_USER);
        // commit writes synchronously and reports the result, unlike the apply used by the
        // setters, so the caller learns whether the stored copies were removed.
        boolean success = editor.commit();

        // Memory is cleared only after a successful write, so on failure both the stored and the
        // in-memory data remain and stay in agreement.
        if (success) {
            tickets = null;
            user = null;
        }

        return success;
    }
}
