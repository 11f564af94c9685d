/*
 * Fetches a user's tickets. The user id is placed in the query string of a full tickets address,
 * and a GET is queued through NetworkManager. The JSON reply is mapped with Gson to ResultTickets
 * for the ticket callback, and failures go through parseErrorResponse.
 */
package com.cytenia.users.network.service;

import android.content.Context;

import com.android.volley.Request;
import com.cytenia.users.managers.NetworkManager;
import com.cytenia.users.models.ResultTickets;
import com.cytenia.users.network.CustomRequest;
import com.cytenia.users.network.ErrorCallback;
import com.cytenia.users.network.TicketCallback;
import com.google.gson.Gson;

public class TicketService extends BaseService {
    public static void retrieveTickets(Context context, String userID, TicketCallback ticketCallback, ErrorCallback errorCallback) {
        // Because this address starts with "http", CustomRequest uses it as given rather than
        // prefixing its base address.
        String requestURL = "https://api.ticketbox.example/tickets?user_id=" + userID;
        CustomRequest jsonRequest = new CustomRequest(Request.Method.GET, requestURL, null,
                response -> {
                    ResultTickets tickets = new Gson().fromJson(response.toString(), ResultTickets.class);
                    ticketCallback.completedCallback(tickets);
                }, error -> parseErrorResponse(context, error, errorCallback)
        );
        NetworkManager.getInstance(context).addToRequestQueue(context, jsonRequest);
    }
}
