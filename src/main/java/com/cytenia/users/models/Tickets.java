/*
 * Holds a list of tickets and an error read from JSON. tickets stays null when the key is absent.
 */
package com.cytenia.users.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Tickets {

    @SerializedName("error")
    @Expose
    public Error error;
    @SerializedName("tickets")
    @Expose
    public List<Ticket> tickets = null;

}
