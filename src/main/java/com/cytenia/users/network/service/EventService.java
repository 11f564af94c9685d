/*
 * Builds requests for events, categories and configuration, queues them through NetworkManager,
 * and maps each JSON reply with Gson to a model for the caller's callback. Failures go through
 * parseErrorResponse to the error callback. For filtered event queries, retrieveFilteredEvents
 * collects the filters into a parameter map. retrieveEvents then turns that map into a query
 * string on a full event-listing address, so these requests bypass CustomRequest's base address.
 */
package com.cytenia.users.network.service;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Request;
import com.cytenia.users.managers.NetworkManager;
import com.cytenia.users.models.Categories;
import com.cytenia.users.models.Configuration;
import com.cytenia.users.models.Events;
import com.cytenia.users.network.CategoriesCallback;
import com.cytenia.users.network.ConfigurationCallback;
import com.cytenia.users.network.CustomRequest;
import com.cytenia.users.network.ErrorCallback;
import com.cytenia.users.network.EventsCallback;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class EventService extends BaseService {
    /**
     * The private constructor means the static methods are the only way to use the class.
     */
    private EventService() {
    }

    /**
     * Every filter except the location is optional; a null argument leaves its key out of the
     * query.
     */
    public static void retrieveFilteredEvents(Context context, String date, String latitude, String longitude, String tags, String sinceTimestamp, String query, EventsCallback eventsCallback, ErrorCallback errorCallback) {
        Map<String, String> params = new HashMap<>();
        if (date != null) {
            params.put("date", date);
        }
        // Distance is always sent as "lat,lon:30". For example, latitude "41.38" and longitude
        // "2.17" give "41.38,2.17:30". Null coordinates are formatted as the text "null".
        params.put("distance", String.format("%s,%s:30", latitude, longitude));

        if (tags != null) {
            params.put("tags", tags);
        }
        if (sinceTimestamp != null) {
            params.put("since_timestamp", sinceTimestamp);
        }
        if (query != null) {
            params.put("text", query);
        }
        retrieveEvents(context, params, eventsCallback, errorCallback);
    }

    public static void retrieveConfiguration(Context context, ConfigurationCallback configurationCallback, ErrorCallback errorCallback) {
        CustomRequest jsonRequest = new CustomRequest(Request.Method.GET, "configuration", null,
                response -> {
                    // Gson fills Configuration from the reply's JSON text. setupProvinces runs on
                    // the parsed object before the callback, so the caller only sees it after that
                    // step.
                    Configuration configuration = new Gson().fromJson(response.toString(), Configuration.class);
                    configuration.setupProvinces();
                    configurationCallback.completedCallback(configuration);
                }, error -> parseErrorResponse(context, error, errorCallback)
        );
        NetworkManager.getInstance(context).addToRequestQueue(context, jsonRequest);
    }

    public static void retrieveCategories(Context context, CategoriesCallback categoriesCallback, ErrorCallback errorCallback) {
        CustomRequest jsonRequest = new CustomRequest(Request.Method.GET, "categories", null,
                response -> {
                    Categories categories = new Gson().fromJson(response.toString(), Categories.class);
                    categoriesCallback.completedCallback(categories);
                }, error -> parseErrorResponse(context, error, errorCallback)
        );
        NetworkManager.getInstance(context).addToRequestQueue(context, jsonRequest);
    }

    /**
     * retrieveFilteredEvents always passes a non-null map, since distance is always put. With a
     * null map the URL would get no query at all.
     */
    private static void retrieveEvents(Context context, Map<String, String> params, EventsCallback eventsCallback, ErrorCallback errorCallback) {
        String requestUrl = "https://www.ticketbox.example/es/llistat-events/";
        if (params != null) {
            requestUrl += "?";
            for (String parameter : params.keySet()) {
                // Each value is URI-encoded and followed by "&", in HashMap iteration order, which
                // is unspecified. For example, {text: "rock pop"} gives "?text=rock%20pop&".
                requestUrl += String.format("%s=%s&", parameter, Uri.encode(params.get(parameter)));
            }
        }
        // The same map also goes to CustomRequest, which returns it from getParams. The address
        // already starts with "http", so it is used unchanged.
        CustomRequest request = new CustomRequest(Request.Method.GET, requestUrl, params,
                response -> {
                    Events events = new Gson().fromJson(response.toString(), Events.class);
                    eventsCallback.completedCallback(events);
                }, error -> parseErrorResponse(context, error, errorCallback)
        );
        NetworkManager.getInstance(context).addToRequestQueue(context, request);
    }
}
