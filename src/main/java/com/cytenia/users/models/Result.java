package com.cytenia.users.models;

import android.content.Context;

import com.cytenia.users.R;

/**
 * Gson model of the configuration's "result"; also gives the message shown when an answer is
 * empty.
 */
public class Result {

    public static String getGenericMessage(Context context) {
        return context.getString(R.string.network_error);
    }
}
