/*
 * Wraps a request factory in a one-entry cache. execute either answers from the stored reply or
 * builds a fresh Request through createRequest, tags the reply with the current cache key and
 * stores it. Subclasses supply createRequest and, to keep replies apart, getCacheKey.
 */
package com.naver.plug.android.core.api.request;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.naver.plug.android.core.api.PlugError;
import com.naver.plug.android.core.api.Response;

/**
 * Keeps the last reply of its request, tagged with the cache key it was fetched for, and serves it
 * while the key stays the same.
 */
public abstract class CacheRequest<T extends Response> {
    private T cachedResponse;

    public abstract Request<T> createRequest();

    protected String getCacheKey() {
        return null;
    }

    public T getCachedResponse() {
        return cachedResponse;
    }

    public void setCachedResponse(T response) {
        cachedResponse = response;
    }

    public void execute(Context context, boolean useCache, final RequestListener<T> listener) {
        final String key = getCacheKey();
        // A hit needs useCache and a stored reply whose tag equals the current key.
        // TextUtils.equals treats two nulls as equal, so with the default null key any stored
        // reply matches. A hit still calls onSuccess and then onFinally, as a network reply would.
        if (useCache && cachedResponse != null && TextUtils.equals(cachedResponse.getTag(), key)) {
            listener.onSuccess(cachedResponse);
            listener.onFinally(cachedResponse, null);
            return;
        }
        createRequest().execute(context, new RequestListener<T>() {
            @Override
            public void onSuccess(@NonNull T response) {
                // Only successes are stored; a failure leaves the previous reply in the cache.
                response.setTag(key);
                cachedResponse = response;
                listener.onSuccess(response);
            }

            @Override
            public void onFailure(@NonNull PlugError error) {
                listener.onFailure(error);
            }

            @Override
            public void onFinally(T response, PlugError error) {
                listener.onFinally(response, error);
            }
        });
    }
}
