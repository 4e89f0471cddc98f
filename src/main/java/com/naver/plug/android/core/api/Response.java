package com.naver.plug.android.core.api;

import com.naver.plug.android.core.model.JsonModel;

/**
 * A parsed reply. The tag names what the reply was cached for (see CacheRequest) and is never
 * part of the JSON.
 */
public class Response extends JsonModel {
    private transient String tag;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
