package com.naver.plug.android.core.model;

import com.naver.glink.android.sdk.util.json.GsonProvider;

/**
 * Base of every model read from or written as the server's JSON.
 */
public class JsonModel {

    public String toJsonString() {
        return GsonProvider.getGson().toJson(this);
    }
}
