/*
 * Tests the cafe lookup requests against a mock server: loading the default cafe or a language
 * cafe, caching and reusing the result, and how settings take on the channel the server returns.
 * Each test queues a JSON reply and runs a request with an Outcome callback. It waits until the
 * Outcome is finished, then checks the recorded request along with the shared settings and caches.
 * The server's request count shows whether a later load was served from a cache rather than sent
 * again.
 */
package com.naver.glink.android.sdk.api.requests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.naver.glink.android.sdk.GlinkSdk;
import com.naver.glink.android.sdk.R;
import com.naver.glink.android.sdk.api.Responses;

import okhttp3.mockwebserver.RecordedRequest;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class CafeRequestsTest extends ApiTestBase {
    /**
     * Fixture for channel 7 in language "en". The digit 7 appears only once, so replace("7", "9")
     * rewrites just the channel id.
     */
    private static final String CAFE_EN = "{\"channelId\":7,\"noticeMenuId\":1,\"eventMenuId\":2,"
            + "\"langCode\":\"en\",\"language\":{\"code\":\"en\"}}";

    /**
     * Starts loadCafeByCode and blocks until the callback marks the outcome finished. A null code
     * with channel -1 reaches the same cached default cafe that loadCafe fills.
     */
    private Outcome<Responses.CafeResponse> load(String code, int channelId) throws InterruptedException {
        Outcome<Responses.CafeResponse> outcome = new Outcome<>();
        CafeRequests.loadCafeByCode(context, code, channelId, outcome);
        await(() -> outcome.finished);
        return outcome;
    }

    @Test
    public void defaultCafeLoadsCafeInfoOnceAndToastsMissingMenusOutsideRelease() throws Exception {
        // A non-release phase lets the missing-menu toast appear. The reply has noticeMenuId -1
        // and eventMenuId 3, so exactly one toast is expected, and it is for the notice menu.
        GlinkSdk.getSettings().phase = GlinkSdk.Phase.DEV;
        reply("{\"channelId\":0,\"noticeMenuId\":-1,\"eventMenuId\":3}");
        Outcome<Responses.CafeResponse> outcome = new Outcome<>();
        CafeRequests.loadCafe(context, outcome);
        await(() -> outcome.finished);

        RecordedRequest request = taken();
        assertEquals("GET /cafe", request.getMethod() + " " + request.getPath());
        assertEquals("key1", request.getHeader("consumerKey"));
        assertEquals(3, outcome.response.eventMenuId);
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(context.getString(R.string.not_configured_notice_menu_id), ShadowToast.getTextOfLatestToast());
        // The server answered with channelId 0, yet the settings keep -1 and the channels cache
        // stays empty, so a default-cafe load does not take on a channel.
        assertEquals(-1, GlinkSdk.getSettings().getChannelId());
        assertNull(CafeRequests.forChannelsRequest.getCachedResponse());

        // A second load with no code returns the identical object while the server count stays at
        // 1.
        assertSame(outcome.response, load(null, -1).response);
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void channelCafeAdoptsServerChannelAndIsCachedUnderIt() throws Exception {
        reply(CAFE_EN);
        Responses.CafeResponse cafe = load("en", -1).response;

        RecordedRequest request = taken();
        assertEquals("/cafe?cafeLangCode=en", request.getPath());
        assertEquals(0, ShadowToast.shownToastCount());
        // The load asked for channel -1 but the reply carried 7. Settings and CafeRequests
        // therefore switch to 7 and "en", and the response is tagged "7".
        assertEquals(7, GlinkSdk.getSettings().getChannelId());
        assertEquals("en", GlinkSdk.getSettings().getChannelCode());
        assertEquals("7", cafe.getTag());
        assertEquals(7, CafeRequests.getChannelId());
        assertEquals("en", CafeRequests.getCafeLangCode());
        assertSame(cafe, CafeRequests.forChannelsRequest.getCachedResponse());

        // Asking for ("en", 7) now matches the cached entry, so no second request goes out.
        assertSame(cafe, load("en", 7).response);
        assertEquals(1, server.getRequestCount());

        // Passing channel 9 explicitly puts channelId=9 into the query of the "ja" request.
        reply(CAFE_EN.replace("7", "9"));
        load("ja", 9);
        assertEquals("9", taken().getRequestUrl().queryParameter("channelId"));

        // clearAllCaches resets every piece of state seen above: the cached cafe becomes null, the
        // channel id -1 and the language code null.
        CafeRequests.clearAllCaches();
        assertNull(CafeRequests.getCachedCafe());
        assertEquals(-1, CafeRequests.getChannelId());
        assertNull(CafeRequests.getCafeLangCode());
    }

    @Test
    public void cachedRequestsGoToTheirPathsAndStreamingCachesClear() throws Exception {
        // Paths in the same order as the requests array. The streaming cafe hits bare /cafe here
        // because no channel has been set yet.
        String[][] expected = {
                {"/cafe"}, {"/gpop/v1/connections.json?serviceId=plug"}, {"/banners"}, {"/menus?search=false"},
                {"/user"}, {"/cafe"}};
        com.naver.plug.android.core.api.request.CacheRequest<?>[] requests = {
                CafeRequests.forChannelsRequest, CafeRequests.connectionsRequest, CafeRequests.bannersRequest,
                CafeRequests.menusRequest, CafeRequests.userRequest, CafeRequests.forStreamingCafeRequest};
        // Each request runs twice with only one queued reply. The total of six requests checked
        // below proves every second run came from its cache.
        for (int i = 0; i < requests.length; i++) {
            // All six requests get the same body, and only userRequest's parsed userId is checked
            // afterwards.
            reply("{\"userId\":\"u1\"}");
            runCached(requests[i]);
            assertEquals(expected[i][0], taken().getPath());
            runCached(requests[i]);
        }
        assertEquals(requests.length, server.getRequestCount());
        assertEquals("u1", CafeRequests.userRequest.getCachedResponse().userId);

        // clearStreamingCaches empties the user and streaming cafe entries. The checks below look
        // only at these two.
        CafeRequests.clearStreamingCaches();
        assertNull(CafeRequests.userRequest.getCachedResponse());
        assertNull(CafeRequests.forStreamingCafeRequest.getCachedResponse());

        // Once its cache is empty, the streaming cafe request is sent again and now picks up
        // channel 4 from the settings.
        GlinkSdk.getSettings().setChannelId(4);
        reply("{}");
        runCached(CafeRequests.forStreamingCafeRequest);
        assertEquals("/cafe?channelId=4", taken().getPath());
    }

    /**
     * Takes a raw CacheRequest because the array mixes response types. It runs the request with a
     * raw Outcome and waits for it to finish.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void runCached(com.naver.plug.android.core.api.request.CacheRequest request) throws InterruptedException {
        Outcome outcome = new Outcome();
        request.execute(context, true, outcome);
        await(() -> outcome.finished);
    }
}
