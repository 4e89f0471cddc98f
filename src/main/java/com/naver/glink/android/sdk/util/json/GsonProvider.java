package com.naver.glink.android.sdk.util.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * The one Gson that reads and writes the SDK's JSON. It is a plain Gson: @Expose is not
 * required, so every non-transient field is read and written by name.
 */
public class GsonProvider {
    private static final Gson GSON = new GsonBuilder().create();

    public static Gson getGson() {
        return GSON;
    }
}
