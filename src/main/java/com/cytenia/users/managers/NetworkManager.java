package com.cytenia.users.managers;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

/**
 * Holds the app's one Volley request queue. When the system property "api.base.url" is set, every
 * request goes to that base URL in place of the scheme and host it was built with.
 */
public class NetworkManager {

    private static NetworkManager mInstance;
    private final RequestQueue requestQueue;

    private NetworkManager(Context context) {
        String baseUrl = System.getProperty("api.base.url");
        HurlStack stack = new HurlStack(baseUrl == null ? null
                : url -> url.replaceFirst("^https?://[^/]+", baseUrl));
        requestQueue = new RequestQueue(new DiskBasedCache(new File(context.getCacheDir(), "volley")),
                new BasicNetwork(stack));
        requestQueue.start();
    }

    public static synchronized NetworkManager getInstance(Context context) {
        if (null == mInstance) {
            mInstance = new NetworkManager(context.getApplicationContext());
        }

        return mInstance;
    }

    public <T> void addToRequestQueue(Context context, Request<T> request) {
        requestQueue.add(request);
    }
}
