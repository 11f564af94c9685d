/*
 * Binds one event to a list row: title, start time, city, a rounded cover image, localized
 * categories, a price and up to three ribbon images. Images load through a single lazily built
 * Picasso shared by all rows. Category text and ribbon drawables are chosen from the device
 * language. Visibility rules for soon, sold-out, family and free events then decide which ribbons
 * and whether the price show.
 */
package com.cytenia.users.ui.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cytenia.users.R;
import com.cytenia.users.models.Event;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.Locale;

import timber.log.Timber;

public class EventViewHolder extends RecyclerView.ViewHolder {

    /**
     * One loader for every row, built on the first bind, so its threads and cache are shared.
     */
    private static Picasso picasso;
    private final TextView txtTitle;
    private final TextView txtDate;
    private final TextView txtAddress;
    private final ImageView imgPicture;
    private final TextView txtCategories;
    private final ImageView imgRibbonSmall;
    private final ImageView imgRibbonBig;
    private final ImageView imgSoldOut;
    private final TextView txtPrice;

    EventViewHolder(View view) {
        super(view);

        txtTitle = view.findViewById(R.id.txtTitle);
        txtDate = view.findViewById(R.id.txtDate);
        txtAddress = view.findViewById(R.id.txtAddress);
        imgPicture = view.findViewById(R.id.imgPicture);
        txtCategories = view.findViewById(R.id.txtCategories);
        imgRibbonBig = view.findViewById(R.id.imgRibbonBig);
        imgSoldOut = view.findViewById(R.id.imgSoldOut);
        txtPrice = view.findViewById(R.id.txtPrice);
        imgRibbonSmall = view.findViewById(R.id.imgRibbonSmall);
    }

    /**
     * Each view's image and visibility is set on every call, because holders are recycled and
     * would otherwise keep the previous event's state.
     */
    public void setEvent(Event event) {

        txtTitle.setText(event.getTitle());
        txtDate.setText(event.getFormattedStart());
        txtAddress.setText(event.getCity());

        // Rounds the cropped image's corners by 4dp without making it oval; it is rebuilt on every
        // bind.
        Transformation materialTransformation = new RoundedTransformationBuilder()
                .cornerRadiusDp(4)
                .oval(false)
                .build();

        // The shared Picasso instance has its own listener so load failures reach Timber.
        if (picasso == null) {
            // Uses the application context, so the static instance does not hold on to the
            // activity of whichever row built it.
            Picasso.Builder builder = new Picasso.Builder(imgPicture.getContext().getApplicationContext());
            builder.listener((p, uri, e) -> Timber.e(e));
            picasso = builder.build();
        }

        // An empty image URL skips loading and shows the logo directly; otherwise the logo serves
        // as both placeholder and error image, and fit() sizes the request to imgPicture's bounds.
        if (event.getImage().isEmpty()) {
            imgPicture.setImageResource(R.drawable.logo_orange);
        } else {
            picasso.load(event.getImage())
                    .placeholder(R.drawable.logo_orange)
                    .error(R.drawable.logo_orange)
                    .fit()
                    .centerCrop()
                    .transform(materialTransformation)
                    .into(imgPicture);
        }

        // English resources are the defaults, and the two checks below override them for Catalan
        // and Spanish by matching the language code with contains().
        final String lang = Locale.getDefault().getLanguage();

        String categories = event.getCategoriesEn();
        int soldOut = R.drawable.ic_ribbon_soldout_en;
        int soon = R.drawable.ic_ribbon_soon_en;
        int ribbonSmall = R.drawable.ribbon_small_free_en;
        int ribbonBig = R.drawable.ribbon_family_en;
        int ribbonFree = R.drawable.ribbon_free_en;
        // Catalan is tested first; Catalan and Spanish share the same ribbon drawables and differ
        // only in categories and in the sold-out and soon images.
        if (lang.contains("ca")) {
            categories = event.getCategoriesCa();
            soldOut = R.drawable.ic_ribbon_soldout_ca;
            soon = R.drawable.ic_ribbon_soon_ca;
            ribbonSmall = R.drawable.ribbon_free_small;
            ribbonBig = R.drawable.ribbon_family;
            ribbonFree = R.drawable.ribbon_free;
        } else if (lang.contains("es")) {
            categories = event.getCategoriesEs();
            soldOut = R.drawable.ic_ribbon_soldout_es;
            soon = R.drawable.ic_ribbon_soon_es;
            ribbonSmall = R.drawable.ribbon_free_small;
            ribbonBig = R.drawable.ribbon_family;
            ribbonFree = R.drawable.ribbon_free;
        }

        // Image Ribbon
        imgRibbonSmall.setImageResource(ribbonSmall);
        // The sold-out drawable is the default here, and the soon check below may swap it.
        imgSoldOut.setImageResource(soldOut);
        imgRibbonBig.setImageResource(ribbonBig);

        // Soon takes precedence over sold out, so an event that is both shows the soon image.
        if (event.isSoon()) {
            imgSoldOut.setVisibility(View.VISIBLE);
            imgSoldOut.setImageResource(soon);
        } else if (event.isSoldOut()) {
            imgSoldOut.setVisibility(View.VISIBLE);
        } else {
            imgSoldOut.setVisibility(View.INVISIBLE);
        }

        txtCategories.setText(categories);
        // The price text is always set; the rules below decide whether it is shown.
        txtPrice.setText(event.getPrice());

        // Family events (told by their Spanish categories, whatever the language) always show the
        // big ribbon and return early; the small "free" ribbon replaces the price when free.
        if (event.getCategoriesEs().contains("Familiar")) {
            imgRibbonBig.setVisibility(View.VISIBLE);
            imgRibbonSmall.setVisibility(event.isFree() ? View.VISIBLE : View.INVISIBLE);
            txtPrice.setVisibility(event.isFree() ? View.INVISIBLE : View.VISIBLE);

            return;
        }

        // For non-family events, a free event uses the big view with the ribbonFree drawable
        // instead of the family image; for example, a free event on a Spanish device shows
        // ribbon_free and no price.
        if (event.isFree()) {
            imgRibbonSmall.setVisibility(View.INVISIBLE);
            imgRibbonBig.setVisibility(View.VISIBLE);
            imgRibbonBig.setImageResource(ribbonFree);
            txtPrice.setVisibility(View.INVISIBLE);
        } else {
            // Paid non-family events show only the price, with both ribbons hidden.
            imgRibbonSmall.setVisibility(View.INVISIBLE);
            imgRibbonBig.setVisibility(View.INVISIBLE);
            txtPrice.setVisibility(View.VISIBLE);
        }
    }
}
