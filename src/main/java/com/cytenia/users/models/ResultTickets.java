/*
 * Wraps a Tickets result and an integer code, which Gson reads from the result and code keys.
 */
package com.cytenia.users.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResultTickets {

    @SerializedName("result")
    @Expose
    public Tickets result;

    @SerializedName("code")
    @Expose
    public Integer code;
}
