/*
 * Holds a user's id, email, name, active flag, town id, phone and token as public fields, each
 * filled by Gson from its JSON key. Boxed types let absent keys stay null rather than default to
 * zero or false.
 */
package com.cytenia.users.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class User {

    @SerializedName("id")
    @Expose
    public Integer id;
    @SerializedName("email")
    @Expose
    public String email;
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("active")
    @Expose
    public Boolean active;
    @SerializedName("town_id")
    @Expose
    public Integer townId;
    @SerializedName("phone")
    @Expose
    public String phone;
    @SerializedName("token")
    @Expose
    public String token;


}
