/*
 * Defines a Volley request that expects a JSON object reply and resolves short paths against a
 * fixed API base address. The caller's parameter map is handed to Volley through getParams, and
 * the parsed object goes to a listener. The service classes build one request per call and queue
 * it through NetworkManager. Volley passes the raw reply to parseNetworkResponse, then passes that
 * result to deliverResponse.
 */
package com.cytenia.users.network;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomRequest extends Request<JSONObject> {
    private static final int INITIAL_TIMEOUT_MS = 10000;

    private final Response.Listener<JSONObject> listener;
    private final Map<String, String> paramsMap;

    public CustomRequest(int method, String url, Map<String, String> params,
                         Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener) {
        // A URL that does not start with "http" is appended to the base address, so "categories"
        // becomes the base plus "categories". Full addresses pass through unchanged.
        super(method, url.startsWith("http") ? url : "https://api.ticketbox.example/" + url, errorListener);
        this.listener = responseListener;
        this.paramsMap = params;

        // Each attempt waits 10000 ms. The retry count and backoff multiplier are Volley's
        // defaults.
        setRetryPolicy(new DefaultRetryPolicy(INITIAL_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    protected Map<String, String> getParams() {
        return paramsMap;
    }

    protected void deliverResponse(JSONObject response) {
        // A null listener is allowed; the parsed response is then dropped.
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            String jsonString = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));
            return Response.success(new JSONObject(jsonString),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JSONException e) {
            // A body that is not a JSON object, such as a JSON array or plain text, becomes a
            // ParseError and goes to the error listener.
            return Response.error(new ParseError(e));
        }
    }
}
