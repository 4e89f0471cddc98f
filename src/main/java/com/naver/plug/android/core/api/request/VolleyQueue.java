/*
 * Lazily creates one started Volley RequestQueue per process and gives it to every
 * Request.execute.
 */
package com.naver.plug.android.core.api.request;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.navercorp.volleyextensions.volleyer.factory.DefaultRequestQueueFactory;

/**
 * The one started request queue of the process. Its network sends multipart requests as well.
 */
public class VolleyQueue {
    private static VolleyQueue instance;
    private final RequestQueue requestQueue;

    private VolleyQueue(Context context) {
        requestQueue = DefaultRequestQueueFactory.create(context);
        requestQueue.start();
    }

    public static synchronized VolleyQueue getInstance(Context context) {
        if (instance == null) {
            // The application context is kept instead of the caller's, so an Activity passed first
            // is not held by the queue. synchronized keeps two first calls from making two queues.
            instance = new VolleyQueue(context.getApplicationContext());
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }
}
