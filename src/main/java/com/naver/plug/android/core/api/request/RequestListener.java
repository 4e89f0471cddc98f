package com.naver.plug.android.core.api.request;

import android.support.annotation.NonNull;

import com.naver.plug.android.core.api.PlugError;
import com.naver.plug.android.core.api.Response;

/**
 * Told of a request's end: onSuccess or onFailure, then onFinally with whichever of the two is set.
 */
public abstract class RequestListener<T extends Response> {

    public abstract void onSuccess(@NonNull T response);

    public void onFailure(@NonNull PlugError error) {
    }

    public void onFinally(T response, PlugError error) {
    }
}
