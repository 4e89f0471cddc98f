/*
 * Keeps the SDK's cafe-related replies in process-wide CacheRequest singletons and loads the
 * current cafe through them. loadCafe and loadCafeByCode both go through one CafeCacheRequest
 * whose code and channel id are set before each execute, so createRequest and getCacheKey see the
 * latest call's values. On success the loaded cafe rewrites the channel code and id in GlinkSdk
 * settings and refreshes the main screen if shown. getChannelId reads the channel from the cached
 * cafe, and banners, menus and comment parameters depend on it. The two clear methods drop cached
 * replies, and userRequest is reset only by clearStreamingCaches.
 */
package com.naver.glink.android.sdk.api.requests;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.naver.glink.android.sdk.GlinkSdk;
import com.naver.glink.android.sdk.R;
import com.naver.glink.android.sdk.api.ApiModels;
import com.naver.glink.android.sdk.api.Responses;
import com.naver.glink.android.sdk.ui.main.MainScreen;
import com.naver.plug.android.core.api.PlugError;
import com.naver.plug.android.core.api.request.CacheRequest;
import com.naver.plug.android.core.api.request.Request;
import com.naver.plug.android.core.api.request.RequestListener;

public class CafeRequests {

    private static final CafeCacheRequest cafeRequest = new CafeCacheRequest();
    /**
     * Passes neither language code nor channel id, so RequestFactory.getCafe sends no cafe
     * parameters.
     */
    public static final CacheRequest<Responses.CafeResponse> forChannelsRequest = new CacheRequest<Responses.CafeResponse>() {
        @Override
        public Request<Responses.CafeResponse> createRequest() {
            return RequestFactory.getCafe(null, -1);
        }
    };
    public static final CacheRequest<ApiModels.ServerConfig> connectionsRequest = new CacheRequest<ApiModels.ServerConfig>() {
        @Override
        public Request<ApiModels.ServerConfig> createRequest() {
            return RequestFactory.getConnections();
        }
    };
    /**
     * Keyed by the current channel id from getChannelId, which is "-1" while no cafe is cached.
     */
    public static final CacheRequest<Responses.BannersResponse> bannersRequest = new CacheRequest<Responses.BannersResponse>() {
        @Override
        protected String getCacheKey() {
            return String.valueOf(getChannelId());
        }

        @Override
        public Request<Responses.BannersResponse> createRequest() {
            return GlinkRequests.getBanners();
        }
    };

    public static final CacheRequest<Responses.MenusResponse> menusRequest = new CacheRequest<Responses.MenusResponse>() {
        @Override
        protected String getCacheKey() {
            return String.valueOf(getChannelId());
        }

        @Override
        public Request<Responses.MenusResponse> createRequest() {
            return GlinkRequests.getMenus(false);
        }
    };

    public static final CacheRequest<GlinkRequests.UserResponse> userRequest = new CacheRequest<GlinkRequests.UserResponse>() {
        @Override
        public Request<GlinkRequests.UserResponse> createRequest() {
            return GlinkRequests.getUser();
        }
    };

    /**
     * In default-cafe mode asks for the default cafe info; otherwise loads by the channel id from
     * settings with no language code.
     */
    public static final CacheRequest<Responses.CafeResponse> forStreamingCafeRequest = new CacheRequest<Responses.CafeResponse>() {
        @Override
        public Request<Responses.CafeResponse> createRequest() {
            if (GlinkSdk.isDefaultCafeMode()) {
                return GlinkRequests.getCafeInfo();
            } else {
                return RequestFactory.getCafe(null, GlinkSdk.getSettings().getChannelId());
            }
        }
    };

    public static void loadCafe(Context context, RequestListener<Responses.CafeResponse> listener) {
        loadCafeByCode(context, GlinkSdk.getSettings().getChannelCode(), GlinkSdk.getSettings().getChannelId(), listener);
    }

    public static void loadCafeByCode(Context context, String cafeCode, int channelId, RequestListener<Responses.CafeResponse> listener) {
        cafeRequest.fetchCafe(context, cafeCode, channelId, listener);
    }

    public static Responses.CafeResponse getCachedCafe() {
        return cafeRequest.getCachedResponse();
    }

    /**
     * -1 when no cafe has been loaded or the cache was cleared, the same value
     * RequestFactory.getCafe treats as no channel.
     */
    public static int getChannelId() {
        return getCachedCafe()!= null? getCachedCafe().channelId : -1;
    }

    /**
     * Null when no cafe is cached or the cafe carries no language.
     */
    public static String getCafeLangCode() {
        return getCachedCafe() != null && getCachedCafe().getLanguage() != null? getCachedCafe().getLanguage().getCode() : null;
    }

    public static void clearStreamingCaches() {
        forStreamingCafeRequest.setCachedResponse(null);
        userRequest.setCachedResponse(null);
    }

    /**
     * Does not touch userRequest; only clearStreamingCaches resets that cache.
     */
    public static void clearAllCaches() {
        cafeRequest.setCachedResponse(null);
        forChannelsRequest.setCachedResponse(null);
        forStreamingCafeRequest.setCachedResponse(null);
        connectionsRequest.setCachedResponse(null);
        bannersRequest.setCachedResponse(null);
        menusRequest.setCachedResponse(null);
    }

    /**
     * A single shared instance: channelId and channelCode hold the arguments of the latest
     * fetchCafe, and createRequest and getCacheKey read them, so they must be set before execute
     * runs.
     */
    private static class CafeCacheRequest extends CacheRequest<Responses.CafeResponse> {
        private int channelId;
        private String channelCode;

        @Override
        protected String getCacheKey() {
            // The key is the requested channel id alone, so requests differing only in code share
            // one cache entry; channel -1 gives the key "-1".
            return "" + channelId;
        }

        private void fetchCafe(final Context context,String channelCode,  int channelId, final RequestListener<Responses.CafeResponse> listener) {
            this.channelCode = channelCode;
            this.channelId = channelId;
            execute(context, true, new RequestListener<Responses.CafeResponse>() {

                @Override
                public void onFinally(Responses.CafeResponse response, PlugError error) {
                    handleFinally(response, error);
                }

                @Override
                public void onSuccess(@NonNull Responses.CafeResponse response) {
                    handleSuccess(response);
                }

                public void handleSuccess(@NonNull Responses.CafeResponse cafe) {
                    // The toasts appear only outside release mode, when the cafe reply gives -1
                    // for the notice or event menu id.
                    if (cafe.noticeMenuId == -1 && !GlinkSdk.isReleaseMode()) {
                        Toast.makeText(context, GlinkSdk.getString(R.string.not_configured_notice_menu_id), Toast.LENGTH_LONG).show();
                    }
                    if (cafe.eventMenuId == -1 && !GlinkSdk.isReleaseMode()) {
                        Toast.makeText(context, GlinkSdk.getString(R.string.not_configured_event_menu_id), Toast.LENGTH_LONG).show();
                    }

                    // This call's own code and channel id. The default cafe keeps its code and
                    // resets the channel id to -1.
                    if (GlinkSdk.getSettings().isDefaultCafe(channelCode, channelId)) {
                        GlinkSdk.getSettings().setChannelCode(channelCode);
                        GlinkSdk.getSettings().setChannelId(-1);

                    } else {
                        // A cafe with no language leaves the settings untouched but is still
                        // stored for forChannelsRequest below.
                        if (cafe.getLanguage() != null ) {
                            // The cafe's langCode becomes the channel code in settings, so later
                            // loads and requests use it as the code.
                            GlinkSdk.getSettings().setChannelCode(cafe.langCode);
                            GlinkSdk.getSettings().setChannelId(cafe.channelId);
                            // When the server answered with another channel than requested, e.g.
                            // requested -1 and got 12, the cached reply is tagged "12".
                            if (channelId != cafe.channelId) {
                                String tag = "" + cafe.channelId;
                                getCachedResponse().setTag(tag);
                            }
                        }

                        forChannelsRequest.setCachedResponse(cafe);
                    }

                    // Runs after the settings are updated, so the refreshed screen sees the new
                    // channel.
                    if (GlinkSdk.getSettings().isShowing()) {
                        MainScreen.refresh();
                    }

                    // The caller hears of success before TabsManager.onCafeLoaded is told.
                    if (listener != null) {
                        listener.onSuccess(cafe);
                    }

                    com.naver.glink.android.sdk.ui.tabs.TabsManager.onCafeLoaded(cafe);
                }

                @Override
                public void onFailure(@NonNull PlugError error) {
                    if (listener != null) {
                        listener.onFailure(error);
                    }
                }

                public void handleFinally(Responses.CafeResponse response, PlugError error) {
                    if (listener != null) {
                        listener.onFinally(response, error);
                    }
                }
            });
        }


        @Override
        public Request<Responses.CafeResponse> createRequest() {
            // Same default-cafe test as in handleSuccess, applied to the arguments stored by
            // fetchCafe.
            if (GlinkSdk.getSettings().isDefaultCafe(channelCode, channelId)) {
                return GlinkRequests.getCafeInfo();
            } else {
                return RequestFactory.getCafe(channelCode, channelId);
            }
        }
    }
}
