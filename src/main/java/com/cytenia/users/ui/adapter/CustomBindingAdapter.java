/*
 * Binds the `app:imageProfile` layout attribute to Picasso, which loads the URL into the
 * ImageView. The image is cropped to fill the view and given 4dp rounded corners. The orange logo
 * shows while loading and on error.
 */
package com.cytenia.users.ui.adapter;

import android.widget.ImageView;

import androidx.databinding.BindingAdapter;

import com.cytenia.users.R;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

public class CustomBindingAdapter {

    @BindingAdapter({"app:imageProfile"})
    public static void setImageProfile(ImageView view, String imageUrl) {

        RoundedTransformationBuilder borderRadius = new RoundedTransformationBuilder() .
                cornerRadiusDp(4).oval(false);

        Transformation transformation = borderRadius.build();

        // An empty URL skips the load entirely, so the view keeps whatever drawable it already
        // has.
        if(!imageUrl.isEmpty()) {
            Picasso.get()
                    .load(imageUrl)
                    .placeholder(R.drawable.logo_orange)
                    .error(R.drawable.logo_orange)
                    .fit()
                    .centerCrop()
                    .transform(transformation)
                    .into(view);
        }
    }
}
