/*
 * Gson maps the JSON keys city, province, latitude and longitude onto these fields, and the
 * getters return them unchanged. The coordinates stay strings, so a caller needing numbers must
 * parse them. A missing key leaves its field null.
 */
package com.cytenia.users.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a configured city, with its province and coordinates as strings.
 */
public class Location {

    @SerializedName("city")
    @Expose
    private String city;
    @SerializedName("province")
    @Expose
    private String province;
    @SerializedName("latitude")
    @Expose
    private String latitude;
    @SerializedName("longitude")
    @Expose
    private String longitude;

    public String getCity() {
        return city;
    }

    public String getProvince() {
        return province;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
