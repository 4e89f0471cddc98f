package com.naver.plug.android.core.api;

import com.android.volley.VolleyError;

/**
 * A request that failed: no reply, an error status or a reply that could not be parsed.
 * statusCode is -1 when no reply arrived.
 */
public class PlugError extends Exception {
    public final int statusCode;

    public PlugError(VolleyError error) {
        super(error.getMessage(), error);
        this.statusCode = error.networkResponse != null ? error.networkResponse.statusCode : -1;
    }
}
