/*
 * Each constant supplies its host through getHost, and PLUG also supplies its own parameters.
 * builder() assembles a RequestBuilder from the host, path, common headers, the constant's
 * parameters, the caller's parameters, the response class and the default timeout. The get, post,
 * put and delete shortcuts set the HTTP method on that builder and call toRequest(). Hosts,
 * parameters and headers are read from GlinkSdk and NeoIdSdkManager at each call, so the caller
 * must fill those settings before building requests.
 */
package com.naver.glink.android.sdk.api.requests;

import android.text.TextUtils;

import com.android.volley.Request.Method;
import com.naver.glink.android.sdk.GlinkSdk;
import com.naver.glink.android.sdk.login.neoid.NeoIdSdkManager;
import com.naver.plug.android.core.api.Response;
import com.naver.plug.android.core.api.request.Request;
import com.naver.plug.android.core.api.request.RequestBuilder;
import com.naver.plug.android.core.api.request.RequestHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * The servers the requests go to. Each builder takes its host from one setting and starts every
 * request with the common headers, the default timeout and its own parameters beside the caller's.
 */
public enum RequestBuilders {
    PLUG {
        @Override
        String getHost() {
            return GlinkSdk.getConfig().hosts.plug;
        }

        /**
         * The chosen channel, while one is set; a channelId of the caller's own goes instead.
         */
        @Override
        Map<String, String> getParameters() {
            Map<String, String> params = new HashMap<>();
            int channelId = GlinkSdk.getSettings().getChannelId();
            // -1 is the Settings value for no chosen channel, so channel 7 adds channelId=7 to
            // every PLUG request and no channel adds nothing.
            if (channelId != -1) {
                params.put("channelId", String.valueOf(channelId));
            }
            return params;
        }
    },
    CAFE {
        @Override
        String getHost() {
            return GlinkSdk.getConfig().hosts.cafe;
        }
    },
    COMMON {
        @Override
        String getHost() {
            return GlinkSdk.getConfig().hosts.common;
        }
    },
    PLUG_API_GW {
        @Override
        String getHost() {
            // This host comes from getInstance().servers rather than getConfig().hosts, so it is
            // filled through a different settings object than the other hosts.
            return GlinkSdk.getInstance().servers.gatewayDomain;
        }
    },
    LOCAL_LIKE {
        @Override
        String getHost() {
            return GlinkSdk.getConfig().hosts.localLike;
        }
    },
    LIKE {
        @Override
        String getHost() {
            return GlinkSdk.getConfig().hosts.like;
        }
    };

    abstract String getHost();

    /**
     * No parameters of the builder's own by default; PLUG is the only constant that overrides
     * this.
     */
    Map<String, String> getParameters() {
        return null;
    }

    /**
     * User-Agent and the consumer key, plus the sign-in's token while it holds one.
     */
    static Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("User-Agent", RequestHelper.getUserAgent());
        headers.put("consumerKey", GlinkSdk.getSettings().clientInfo.consumerKey);
        // The bearer token is sent only while the sign-in state is OK, and an empty token adds no
        // Authorization header.
        if (NeoIdSdkManager.NeoIdTokenState.OK == NeoIdSdkManager.getState()) {
            String accessToken = NeoIdSdkManager.getAccessToken();
            if (!TextUtils.isEmpty(accessToken)) {
                headers.put("Authorization", "Bearer " + accessToken);
            }
        }
        return headers;
    }

    /**
     * The builder's own parameters are set before the caller's. Host and headers are fetched on
     * every call, so a token obtained after an earlier request applies to the next one.
     */
    public <T extends Response> RequestBuilder<T> builder(String path, Map<String, String> params, Class<T> cls) {
        return new RequestBuilder<T>()
                .host(getHost())
                .path(path)
                .headers(getHeaders())
                .parameters(getParameters())
                .parameters(params)
                .responseClass(cls)
                .timeoutMs(GlinkRequests.DEFAULT_TIMEOUT_MS);
    }

    /**
     * These forms use an empty path, so the request goes to the host as configured, and they leave
     * the HTTP method for the caller to set.
     */
    public <T extends Response> RequestBuilder<T> builder(Map<String, String> params, Class<T> cls) {
        return builder("", params, cls);
    }

    public <T extends Response> RequestBuilder<T> builder(Class<T> cls) {
        return builder("", null, cls);
    }

    /**
     * Each shortcut builds as builder() does, sets the HTTP method and finishes with toRequest();
     * the forms without a map pass null parameters.
     */
    public <T extends Response> Request<T> get(String path, Class<T> cls) {
        return get(path, null, cls);
    }

    public <T extends Response> Request<T> get(String path, Map<String, String> params, Class<T> cls) {
        return builder(path, params, cls).method(Method.GET).toRequest();
    }

    public <T extends Response> Request<T> post(String path, Class<T> cls) {
        return post(path, null, cls);
    }

    public <T extends Response> Request<T> post(String path, Map<String, String> params, Class<T> cls) {
        return builder(path, params, cls).method(Method.POST).toRequest();
    }

    /**
     * PUT has only the form that takes parameters.
     */
    public <T extends Response> Request<T> put(String path, Map<String, String> params, Class<T> cls) {
        return builder(path, params, cls).method(Method.PUT).toRequest();
    }

    public <T extends Response> Request<T> delete(String path, Class<T> cls) {
        return delete(path, null, cls);
    }

    public <T extends Response> Request<T> delete(String path, Map<String, String> params, Class<T> cls) {
        return builder(path, params, cls).method(Method.DELETE).toRequest();
    }
}
