package com.naver.glink.android.sdk.util;

import android.content.Context;
import android.os.Build;

import java.util.Locale;
import java.util.UUID;

/**
 * The device details sent with the event log.
 */
public class DeviceInfo {

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * The country of the context's locale, e.g. "KR"; "" when the locale names none.
     */
    public static String getCountry(Context context) {
        return getLocale(context).getCountry();
    }

    /**
     * The language of the context's locale, e.g. "ko".
     */
    public static String getLanguage(Context context) {
        return getLocale(context).getLanguage();
    }

    /**
     * A new random id, different on every call: the caller stores it (AppPrefs.setDeviceId).
     */
    public static String createDeviceId(Context context) {
        return UUID.randomUUID().toString();
    }

    private static Locale getLocale(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0);
    }
}
