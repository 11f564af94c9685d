package com.cytenia.users.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of an event category, with its names in Spanish and Catalan.
 */
public class Category {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("nom_es")
    @Expose
    private String nomEs;
    @SerializedName("nom_ca")
    @Expose
    private String nomCa;

    public String getId() {
        return id;
    }

    public String getNomEs() {
        return nomEs;
    }

    public String getNomCa() {
        return nomCa;
    }
}
