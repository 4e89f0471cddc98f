/*
 * Builds a POST that reports a play of a video to the play-count host named in the SDK config. The
 * report fields, including the device model and OS release, are gathered in a map, turned into a
 * JSON object by Gson, and sent as the single parameter p. With no host configured, the method
 * returns null instead of a request, so callers must check before executing.
 */
package com.naver.glink.android.sdk.api.requests;

import android.os.Build;
import android.text.TextUtils;

import com.android.volley.Request.Method;
import com.google.gson.GsonBuilder;
import com.naver.glink.android.sdk.GlinkSdk;
import com.naver.plug.android.core.api.Response;
import com.naver.plug.android.core.api.request.Request;
import com.naver.plug.android.core.api.request.RequestBuilder;

import java.util.HashMap;
import java.util.Map;

public class PlayCountRequests {

    public static Request<PlayCountResponse> requestPlayCount(String videoId) {
        // TextUtils.isEmpty covers both a null host and an empty one.
        if (TextUtils.isEmpty(GlinkSdk.getConfig().hosts.playCount)) {
            return null;
        }

        Map<String, String> dataParams = new HashMap<>();
        {
            dataParams.put("sid", String.valueOf(getServiceId()));
            dataParams.put("pt", "plug_a");
            dataParams.put("inout", "in");
            dataParams.put("os", "android");
            dataParams.put("stp", "0");
            dataParams.put("vt", "");
            dataParams.put("cc", "");
            dataParams.put("pv", "2.0.0");
            dataParams.put("d", Build.MODEL);
            dataParams.put("osv", String.valueOf(Build.VERSION.RELEASE));
            dataParams.put("vid", videoId);
        }

        // The JSON keys follow HashMap iteration order, not the order of the put calls above.
        String dataJson = new GsonBuilder().create().toJson(dataParams);
        Map<String, String> params = new HashMap<>();
        {
            params.put("p", dataJson);
        }

        return new RequestBuilder<>()
                .method(Method.POST)
                .host(GlinkSdk.getConfig().hosts.playCount)
                .path("/rmcnmv/rmcnmv/PlayCount.json")
                .parameters(params)
                .responseClass(PlayCountResponse.class)
                .timeoutMs(GlinkRequests.DEFAULT_TIMEOUT_MS)
                .toRequest();
    }

    /**
     * Uses the same ids as AttachmentUploadRequests, so dev mode switches both in step.
     */
    private static int getServiceId() {
        return GlinkSdk.isDevMode() ? AttachmentUploadRequests.SERVICE_ID_DEV
                : AttachmentUploadRequests.SERVICE_ID;
    }

    public static class PlayCountResponse extends Response {

    }
}
