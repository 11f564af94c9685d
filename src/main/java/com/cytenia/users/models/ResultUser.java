/*
 * Carries one response's user, a single error, a list of errors and a code, each read by Gson from
 * its same-named key. Any key absent from the JSON leaves its field null.
 */
package com.cytenia.users.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResultUser {
    @SerializedName("user")
    @Expose
    public User user;

    @SerializedName("error")
    @Expose
    public Error error;

    @SerializedName("errors")
    @Expose
    public List<Error> errors;

    @SerializedName("code")
    @Expose
    public Integer code;

}
