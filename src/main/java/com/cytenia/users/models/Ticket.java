/*
 * Models one ticket from JSON for data-binding views. Gson fills the fields, and each setter
 * notifies binding with a fixed numeric id. getFormattedDate reformats the event timestamp.
 * getFormattedPrice and getFormattedZone take a Context so they can look up their labels from
 * string resources.
 */
package com.cytenia.users.models;

import android.content.Context;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.cytenia.users.R;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import timber.log.Timber;

public class Ticket extends BaseObservable {

    @SerializedName("event_id")
    @Expose
    private String eventId;
    @SerializedName("event_date")
    @Expose
    private String eventDate;
    @SerializedName("codi_qr")
    @Expose
    private String codiQr;
    @SerializedName("event_name")
    @Expose
    private String eventName;
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("image_url")
    @Expose
    private String imageUrl;
    @SerializedName("nom_area")
    @Expose
    private String nomArea;
    @SerializedName("num_seat")
    @Expose
    private String numSeat;
    @SerializedName("num_fila")
    @Expose
    private String numFila;
    @SerializedName("price")
    @Expose
    private String price;
    @SerializedName("type")
    @Expose
    private String type;
    /**
     * used arrives as a string, not a boolean, and is passed on unchanged.
     */
    @SerializedName("used")
    @Expose
    private String used;


    @Bindable
    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
        notifyPropertyChanged(8);
    }

    @Bindable
    public String getEventDate() {
        return eventDate;
    }

    public void setEventDate(String eventDate) {
        this.eventDate = eventDate;
        notifyPropertyChanged(7);
    }

    @Bindable
    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        notifyPropertyChanged(12);
    }

    @Bindable
    public String getCodiQr() {
        return codiQr;
    }

    public void setCodiQr(String codiQr) {
        this.codiQr = codiQr;
        notifyPropertyChanged(3);
    }

    @Bindable
    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
        notifyPropertyChanged(9);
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
    public String getNomArea() {
        return nomArea;
    }

    public void setNomArea(String nomArea) {
        this.nomArea = nomArea;
        notifyPropertyChanged(13);
    }

    @Bindable
    public String getNumSeat() {
        return numSeat;
    }

    public void setNumSeat(String numSeat) {
        this.numSeat = numSeat;
        notifyPropertyChanged(15);
    }

    @Bindable
    public String getNumFila() {
        return numFila;
    }

    public void setNumFila(String numFila) {
        this.numFila = numFila;
        notifyPropertyChanged(14);
    }

    @Bindable
    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
        notifyPropertyChanged(18);
    }

    @Bindable
    public String getUsed() {
        return used;
    }

    public void setUsed(String used) {
        this.used = used;
        notifyPropertyChanged(25);
    }

    @Bindable
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
        notifyPropertyChanged(23);
    }


    /**
     * Parses eventDate as yyyy-MM-dd HH:mm:ss and then rewrites it with the same formatter. For
     * example "2020-03-05 21:30:00" becomes "05-03-2020 21:30h". A parse failure is logged and
     * gives an empty string.
     */
    public String getFormattedDate() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", new Locale("ca", "Spain"));
        try {
            Date startDate = dateFormat.parse(eventDate);
            dateFormat.applyPattern("dd-MM-yyyy HH:mm'h'");
            return String.format("%s", dateFormat.format(startDate));
        } catch (ParseException e) {
            Timber.e(e);
        }

        return "";
    }

    /**
     * Joins price, the vat string resource in parentheses, and type, in that order. A null price
     * or type prints as the text "null", because String.format renders null that way.
     */
    public String getFormattedPrice(Context context) {
        return String.format("%s (%s) - %s", price, context.getString(R.string.vat), type);
    }

    /**
     * Joins the zone, row and seat parts that are non-null, each prefixed by its resource label. "
     * - " is added only when the builder already holds text, so the result never starts with a
     * separator. An empty string still counts as set. For example area "A", row null and seat "12"
     * give "<zone label>: A - <seat label>: 12".
     */
    public String getFormattedZone(Context context) {
        String seatingType = context.getString(R.string.free_seating);
        StringBuilder zone = new StringBuilder();

        if (this.nomArea != null) {
            zone.append(String.format("%s: %s", context.getString(R.string.zone), this.nomArea));
        }

        if (this.numFila != null) {
            if (zone.length() > 0) {
                zone.append(" - ");
            }
            zone.append(String.format("%s: %s", context.getString(R.string.row), this.numFila));
        }

        if (this.numSeat != null) {
            if (zone.length() > 0) {
                zone.append(" - ");
            }
            zone.append(String.format("%s: %s", context.getString(R.string.seat), this.numSeat));
        }

        // An empty builder means none of the three parts was set, so the free_seating text looked
        // up at the start is returned instead.
        if (zone.length() > 0) {
            seatingType = zone.toString();
        }

        return seatingType;
    }
}
