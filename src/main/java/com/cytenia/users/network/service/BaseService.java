/*
 * Turns a Volley failure into a single message string and passes it to the caller's error
 * callback. The service classes extend this class so their error lambdas can call
 * parseErrorResponse directly.
 */
package com.cytenia.users.network.service;

import android.content.Context;

import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.cytenia.users.R;
import com.cytenia.users.network.ErrorCallback;

import timber.log.Timber;

class BaseService {
    static void parseErrorResponse(Context context, VolleyError error, ErrorCallback errorCallback) {
        String errorString = "";
        if (error != null) {
            Timber.e(error);
            if (error.getLocalizedMessage() != null) {
                errorString = error.getLocalizedMessage();
            } else if (error.networkResponse != null) {
                errorString = String.valueOf(error.networkResponse.statusCode);
            } else if (error instanceof TimeoutError) {
                errorString = context.getString(R.string.timeout);
            }
        }
        errorCallback.errorCallback(errorString);
    }
}
