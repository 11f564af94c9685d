/*
 * Holds the categories, locations and result read from JSON, plus a province-to-cities index built
 * from the locations. setupProvinces must run after locations are set, because getProvinces
 * returns null until then. The index is a TreeMap keyed by province, so provinces iterate in
 * String order. toString leaves the index out.
 */
package com.cytenia.users.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class Configuration {

    @SerializedName("categories")
    @Expose
    private List<Category> categories = null;
    @SerializedName("locations")
    @Expose
    private List<Location> locations = null;
    @SerializedName("result")
    @Expose
    private Result result = null;

    /**
     * Unlike the fields above, this one has no Gson annotations, and only setupProvinces assigns
     * it.
     */
    private TreeMap<String, List<String>> provinces = null;


    public Configuration() {
    }

    public Configuration(List<Category> categories, List<Location> locations, Result result) {
        super();
        this.categories = categories;
        this.locations = locations;
        this.result = result;
    }

    public List<Category> getCategories() {
        return categories;
    }

    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }

    public List<Location> getLocations() {
        return locations;
    }

    public void setLocations(List<Location> locations) {
        this.locations = locations;
    }

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public TreeMap<String, List<String>> getProvinces() {
        return provinces;
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this).append("categories", categories).append("locations", locations).append("result", result).toString();
    }

    /**
     * Groups each location's city under its province, keeping location order and any duplicates.
     * For example (Barcelona, Sabadell), (Girona, Olot), (Barcelona, Terrassa) give
     * {Barcelona=[Sabadell, Terrassa], Girona=[Olot]}. locations must be non-null, and a null
     * province makes TreeMap.get throw NullPointerException.
     */
    public void setupProvinces() {
        List<String> cities;

        TreeMap<String, List<String>> provinceCities = new TreeMap<>();
        for (Location location : locations) {
            String province = location.getProvince();
            String city = location.getCity();
            cities = provinceCities.get(province);

            if (cities != null) {
                cities.add(city);
            } else {
                cities = new ArrayList<>();
                cities.add(city);
                provinceCities.put(province, cities);
            }
        }

        // The field is replaced only once the whole map is built, and the copy shares the same
        // city lists.
        provinces = new TreeMap<>(provinceCities);
    }
}
