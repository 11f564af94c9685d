/*
 * Holds one category with two names, which Gson reads from the name_ca and name_es JSON keys.
 * Getters and setters expose both names, and toString prints them through ToStringBuilder.
 */
package com.cytenia.users.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class CategoriesEvent {
    @SerializedName("name_ca")
    @Expose
    private String nameCa;

    @SerializedName("name_es")
    @Expose
    private String nameEs;

    /**
     * The no-argument constructor lets Gson create an empty instance and then fill both fields
     * from JSON.
     */
    public CategoriesEvent() {
    }

    public CategoriesEvent(String nameCa, String nameEs) {
        this.nameCa = nameCa;
        this.nameEs = nameEs;
    }

    public String getNameCa() {
        return nameCa;
    }

    public void setNameCa(String nameCa) {
        this.nameCa = nameCa;
    }

    public String getNameEs() {
        return nameEs;
    }

    public void setNameEs(String nameEs) {
        this.nameEs = nameEs;
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this).append("nameCa", nameCa).append("nameEs", nameEs).toString();
    }

}
