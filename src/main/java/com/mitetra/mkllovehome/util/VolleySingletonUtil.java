/*
 * Holds one lazily created Volley request queue for the whole process, and getInstance is
 * synchronized so concurrent first calls build a single instance.
 */
package com.mitetra.mkllovehome.util;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The app's single Volley request queue, built on the application context.
 */
public class VolleySingletonUtil {
    private static VolleySingletonUtil instance;
    private final RequestQueue requestQueue;

    private VolleySingletonUtil(Context context) {
        // The application context keeps the queue from holding on to whichever Activity first
        // asked for it.
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public static synchronized VolleySingletonUtil getInstance(Context context) {
        if (instance == null) {
            instance = new VolleySingletonUtil(context);
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }
}
