/*
 * Static helpers for requests: a User-Agent built from the Android release and device model,
 * URL-encoded query strings from parameter maps, and the device language.
 */
package com.naver.plug.android.core.api.request;

import android.os.Build;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.Map;

public class RequestHelper {

    public static String getUserAgent() {
        return "plug-android (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }

    /**
     * "a=1&b=x%20y" style; keys and values are URL-encoded as UTF-8, a null value as empty.
     */
    public static String makeQueryString(Map<String, String> params) {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (query.length() > 0) {
                query.append('&');
            }
            // URLEncoder does form encoding, so a space becomes '+', not %20; {q=a b} gives
            // "q=a+b". Pairs follow the map's iteration order, and an empty map gives "".
            query.append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
        }
        return query.toString();
    }

    private static String encode(String value) {
        try {
            return value == null ? "" : URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }

    /**
     * The device's language, e.g. "ko" or "en".
     */
    public static String getSystemLangCode() {
        return Locale.getDefault().getLanguage();
    }
}
