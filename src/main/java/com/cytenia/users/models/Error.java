/*
 * Holds an error code and message that Gson reads from the code and message keys.
 */
package com.cytenia.users.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Error {
    @SerializedName("code")
    @Expose
    public Integer code;
    @SerializedName("message")
    @Expose
    public String message;
}
