/*
 * Models one event from JSON for data-binding views. Gson fills the fields, and most setters call
 * notifyPropertyChanged so bound views refresh. Several fields take a different name from their
 * JSON key: next_session_date becomes start, description becomes text and place becomes address.
 * Helper methods turn the raw strings into display text. Timestamps in yyyy-MM-dd HH:mm:ss form
 * become dd-MM-yyyy HH:mm'h', and comma-decimal price strings become a euro label, or an empty one
 * for free events.
 */
package com.cytenia.users.models;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

public class Event extends BaseObservable {

    @SerializedName("organizer_email")
    @Expose
    private String organizerEmail;
    @SerializedName("organizer_phone")
    @Expose
    private String organizerPhone;
    @SerializedName("application_name")
    @Expose
    private String organizerName;
    @SerializedName("place")
    @Expose
    private String address;
    @SerializedName("city")
    @Expose
    private String city;
    @SerializedName("location")
    @Expose
    private Distance distance;
    @SerializedName("url_widget")
    @Expose
    private String url;
    @SerializedName("id")
    @Expose
    private String id;
    /**
     * start must be in yyyy-MM-dd HH:mm:ss form, because the formatting methods here and
     * Events.sortEvents parse it with that pattern.
     */
    @SerializedName("next_session_date")
    @Expose
    private String start;
    @SerializedName("end")
    @Expose
    private String end;
    @SerializedName("name")
    @Expose
    private String title;
    @SerializedName("description")
    @Expose
    private String text;
    @SerializedName("image_url")
    @Expose
    private String image;
    @SerializedName("tags_es")
    @Expose
    private String categoriesEs;
    @SerializedName("tags_en")
    @Expose
    private String categoriesEn;
    @SerializedName("tags_ca")
    @Expose
    private String categoriesCa;
    /**
     * categories holds tag ids, while the tags_es, tags_en and tags_ca keys fill the three
     * separate tag strings above.
     */
    @SerializedName("id_tags")
    @Expose
    private List<String> categories;
    /**
     * soldOut is a primitive, so an absent key leaves it false.
     */
    @SerializedName("exhaurides")
    @Expose
    private boolean soldOut;
    @SerializedName("label_msg")
    @Expose
    private String labelMsg;
    /**
     * Prices arrive as text with a comma decimal separator, which isFree and getPrice compare as
     * plain strings.
     */
    @SerializedName("preus_maxim")
    @Expose
    private String maxPrice;
    @SerializedName("preus_minim")
    @Expose
    private String minPrice;

    @Bindable
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
        notifyPropertyChanged(10);
    }

    @Bindable
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        notifyPropertyChanged(22);
    }

    @Bindable
    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
        notifyPropertyChanged(11);
    }

    @Bindable
    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
        notifyPropertyChanged(19);
    }

    @Bindable
    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
        notifyPropertyChanged(5);
    }

    @Bindable
    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
        notifyPropertyChanged(1);
    }

    @Bindable
    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
        notifyPropertyChanged(2);
    }

    @Bindable
    public Distance getDistance() {
        return distance;
    }

    public void setDistance(Distance distance) {
        this.distance = distance;
    }

    @Bindable
    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
        notifyPropertyChanged(20);
    }

    @Bindable
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
        notifyPropertyChanged(24);
    }

    public String getOrganizerName() {
        return organizerName;
    }

    public String getOrganizerPhone() {
        return organizerPhone;
    }

    public String getOrganizerEmail() {
        return organizerEmail;
    }

    public List<String> getCategories() {
        return categories;
    }

    public String getCategoriesEs() {
        return categoriesEs;
    }

    public String getCategoriesCa() {
        return categoriesCa;
    }

    public String getCategoriesEn() {
        return categoriesEn;
    }

    public boolean isSoldOut() {
        return soldOut;
    }

    /**
     * Returns true only when labelMsg equals this key, ignoring case; a null labelMsg gives false.
     */
    public boolean isSoon() {
        return "widgets.events.proximament".equalsIgnoreCase(labelMsg);
    }

    /**
     * Parses start with the input pattern, then switches the same formatter to the output pattern.
     * For example "2020-03-05 21:30:00" becomes "05-03-2020 21:30h". An unparseable start is
     * logged and gives an empty string.
     */
    public String getFormattedStart() {

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", new Locale("ca", "Spain"));
        try {
            Date startDate = dateFormat.parse(start);
            dateFormat.applyPattern("dd-MM-yyyy HH:mm'h'");
            return dateFormat.format(startDate);
        } catch (ParseException e) {
            Timber.e(e);
        }

        return "";
    }

    /**
     * Works like getFormattedStart but appends the end when one is present. If either timestamp
     * fails to parse, the exception skips the assignment, so the result stays empty instead of
     * showing only the start.
     */
    public String getFormattedDate() {

        String dateRange = "";
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", new Locale("ca", "Spain"));
        try {
            Date startDate = dateFormat.parse(start);
            // The end is parsed before the pattern changes to the output one.
            Date endDate = end != null ? dateFormat.parse(end) : null;
            dateFormat.applyPattern("dd-MM-yyyy HH:mm'h'");
            dateRange = String.format("%s", dateFormat.format(startDate));

            if (endDate != null) {
                // Gives e.g. "05-03-2020 21:30h a 06-03-2020 23:00h".
                dateRange = dateRange.concat(String.format(" a %s", dateFormat.format(endDate)));
            }
        } catch (ParseException e) {
            Timber.e(e);
        }

        return dateRange;
    }

    /**
     * An event is free only when both prices are exactly "0,00". Text such as "0" or "0.00" does
     * not count, and both prices must be non-null.
     */
    public boolean isFree() {
        return minPrice.equalsIgnoreCase("0,00") && maxPrice.equalsIgnoreCase("0,00");
    }

    /**
     * Builds "min€ - max€" first, then returns an empty string for free events, or a single "min€"
     * when both strings match. For example "5,00" and "20,00" give "5,00€ - 20,00€", while "10,00"
     * twice gives "10,00€".
     */
    public String getPrice() {
        String price = String.format("%s€ - %s€", minPrice, maxPrice);

        if (isFree()) {
            return "";
        }

        if (minPrice.equalsIgnoreCase(maxPrice)) {
            price = String.format("%s€", minPrice);
        }

        return price;
    }
}
