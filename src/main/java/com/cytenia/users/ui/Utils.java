/*
 * Static helpers shared by the UI. They cover retry alerts for event and ticket loading errors,
 * opening this app's system settings page, language checks on the device's default locale, and
 * building the web login link that carries the user's token.
 */
package com.cytenia.users.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import com.cytenia.users.R;

import java.util.Locale;

public class Utils {

    /**
     * Day-month-year, then 24-hour time with a literal 'h' appended, so a time of 18:30 prints as
     * "18:30h".
     */
    public static final String DATE_PATTERN = "dd-MM-yyyy HH:mm'h'";
    public static final String DATE_ISO_PATTERN = "yyyy-MM-dd HH:mm:ss";

    public static void showEventErrorAlert(Context context, String error, boolean cancelable,
            DialogInterface.OnClickListener positiveClick) {
        // The message is the localized text, a line break, then "Error: " and the raw error
        // string. The single "try again" button runs positiveClick, and cancelable decides whether
        // back or an outside tap can dismiss the dialog.
        String errorMessage = context.getString(R.string.error_events) + "\nError: " + error;
        new AlertDialog.Builder(context).setTitle(R.string.sorry).setMessage(errorMessage)
                .setPositiveButton(R.string.try_again, positiveClick).setCancelable(cancelable)
                .show();
    }

    public static void showTicketErrorAlert(Context context, String error, boolean cancelable,
            DialogInterface.OnClickListener positiveClick) {
        String errorMessage = context.getString(R.string.error_tickets) + "\nError: " + error;
        new AlertDialog.Builder(context).setTitle(R.string.sorry).setMessage(errorMessage)
                .setPositiveButton(R.string.try_again, positiveClick).setCancelable(cancelable)
                .show();
    }

    public static void goToPermissions(Activity context) {
        Intent i = new Intent();
        i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package name is fixed here rather than read from the context, so the details page
        // opened is always that of this package.
        i.setData(Uri.fromParts("package", "com.cytenia.users", null));
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    public static boolean isCatalan() {
        String language = Locale.getDefault().getLanguage();
        // Any language code containing "ca" counts as Catalan.
        return language.contains("ca");
    }

    public static String getWebLoginUrl(String eventUrl, String token) {
        // Both values are URL-encoded, the event URL keeping its ":" and "/". For eventUrl "E" and
        // token "T", the result ends in "app/application-web-view-login?redirectToUrl=E&token=T".
        String url = String.format("%sapp/application-web-view-login?redirectToUrl=%s&token=%s",
                "https://www.tickets.example/", Uri.encode(eventUrl, ":/"), Uri.encode(token));
        return url;
    }

    public static String getLocale() {
        String language = Locale.getDefault().getLanguage();
        // Catalan gives "ca", and every other language, Spanish included, ends up as "es".
        if (language.contains("ca")) {
            return "ca";
        } else if (language.contains("es")) {
            return "es";
        }
        return "es";
    }
}
