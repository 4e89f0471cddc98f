/*
 * Tests the logging and configuration requests: play-count posts, usage statistics, jackpot event
 * logs and the connections config. The tests show how configured hosts, the current phase and
 * NeoId sign-in steer which path a request takes. Event logs are read as JSON bodies, and play
 * counts as a form field holding JSON.
 */
package com.naver.glink.android.sdk.api.requests;

import static com.naver.glink.android.sdk.api.requests.ArticleRequestsTest.methodAndPath;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.naver.glink.android.sdk.GlinkSdk;
import com.naver.glink.android.sdk.api.ApiModels;
import com.naver.glink.android.sdk.login.neoid.NeoIdSdkManager;
import com.naver.glink.android.sdk.util.AppPrefs;
import com.naver.plug.android.core.api.request.VolleyQueue;

import java.util.Collections;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.Test;

public class LogRequestsTest extends ApiTestBase {

    @Test
    public void playCountIsPostedOnlyWithAHost() throws Exception {
        // With an empty play-count host, requestPlayCount builds no request and returns null.
        GlinkSdk.getConfig().hosts.playCount = "";
        assertNull(PlayCountRequests.requestPlayCount("v1"));

        GlinkSdk.getConfig().hosts.playCount = host;
        reply("{}");
        call(PlayCountRequests.requestPlayCount("v1"));
        RecordedRequest request = taken();
        assertEquals("POST /rmcnmv/rmcnmv/PlayCount.json", methodAndPath(request));
        // The form's "p" field holds a JSON object. It is URL-decoded through a dummy URL first
        // and then parsed with Gson.
        JsonObject p = JsonParser.parseString(HttpUrl.get("http://x/?" + request.getBody().readUtf8())
                .queryParameter("p")).getAsJsonObject();
        assertEquals("v1", p.get("vid").getAsString());
        assertEquals("2027", p.get("sid").getAsString());
    }

    @Test
    public void statisticsGoToTheServicePathOfTheLogin() throws Exception {
        reply("{}");
        // sendStatistics takes no callback, so only the recorded request is checked.
        GlinkRequests.sendStatistics(context, "open");
        RecordedRequest request = taken();
        assertEquals("POST /statistics", methodAndPath(request));
        assertEquals("type=open", request.getBody().readUtf8());

        reply("{}");
        call(GlinkRequests.postGameStatistics(Collections.singletonMap("event", "start")));
        request = taken();
        // Before sign-in, game statistics use the glink_open proxy path; after signIn the same
        // call uses the glink path.
        assertEquals("POST /glink_open/plug_proxy/v1/statistics/game", methodAndPath(request));
        assertEquals("event=start", request.getBody().readUtf8());

        NeoIdSdkManager.signIn("token1");
        reply("{}");
        call(GlinkRequests.postGameStatistics(Collections.singletonMap("event", "start")));
        assertEquals("/glink/plug_proxy/v1/statistics/game", taken().getPath());
    }

    /**
     * Queues a success reply and logs one "view" event. It then parses the JSON body and stores
     * the request path in it, so callers can check both from one object.
     */
    private JsonObject sendEvent() throws Exception {
        reply("{\"result_code\":200,\"result_data\":{\"message\":\"ok\"}}");
        JackpotLogger.send(Collections.singletonMap("action", (Object) "view"));
        RecordedRequest request = taken();
        JsonObject log = JsonParser.parseString(request.getBody().readUtf8()).getAsJsonObject();
        log.addProperty("path", request.getPath());
        return log;
    }

    @Test
    public void eventLogGoesToThePhasePathWithTheUserAndOneDeviceId() throws Exception {
        JsonObject log = sendEvent();
        assertEquals("/jackpotlog/v1/logs", log.get("path").getAsString());
        JsonObject client = log.getAsJsonObject("client");
        // With no user account stored, user_key is "__UNKNOWN__". The device id matches AppPrefs
        // and stays the same for later events.
        assertEquals("__UNKNOWN__", client.get("user_key").getAsString());
        assertEquals("view", log.getAsJsonArray("events").get(0).getAsJsonObject().get("action").getAsString());
        String deviceId = client.get("device_id").getAsString();
        assertEquals(deviceId, AppPrefs.getDeviceId(context));

        // The TEST phase adds a "test" segment to the log path, and STAGE adds "stage"; the phase
        // used first adds none.
        GlinkSdk.getSettings().phase = GlinkSdk.Phase.TEST;
        NeoIdSdkManager.signIn("token1");
        AppPrefs.setUserAccount(context, new AppPrefs.UserAccount("g1"));
        log = sendEvent();
        assertEquals("/jackpotlog/test/v1/logs", log.get("path").getAsString());
        assertEquals(AppPrefs.getUserKey(context), log.getAsJsonObject("client").get("user_key").getAsString());
        assertEquals(deviceId, log.getAsJsonObject("client").get("device_id").getAsString());

        GlinkSdk.getSettings().phase = GlinkSdk.Phase.STAGE;
        assertEquals("/jackpotlog/stage/v1/logs", sendEvent().get("path").getAsString());

        // With an empty gateway domain, no log request is sent, so the count stays at 3.
        GlinkSdk.getInstance().servers.gatewayDomain = "";
        JackpotLogger.send(Collections.singletonMap("action", (Object) "view"));
        assertEquals(3, server.getRequestCount());
    }

    @Test
    public void eventLogReplyWithNoResultIsTaken() throws Exception {
        // A one-element array lets the lambda increment the counter. Only requests to the mock
        // host are counted.
        int[] finished = {0};
        VolleyQueue.getInstance(context).getRequestQueue()
                .addRequestFinishedListener(r -> finished[0] += r.getUrl().startsWith(host) ? 1 : 0);
        // An empty body and a body without result_data must each still finish their request, or
        // the wait for the count would never be met.
        String[] bodies = {"", "{\"result_code\":200}"};
        for (int i = 0; i < bodies.length; i++) {
            reply(bodies[i]);
            JackpotLogger.send(Collections.singletonMap("action", (Object) "view"));
            // Copied into an effectively final local so the lambda can capture the expected count.
            int sent = i + 1;
            await(() -> finished[0] == sent);
        }
    }

    @Test
    public void connectionsPickTheEndpointBySslAndStaging() throws Exception {
        reply("{\"buildDate\":1,\"connection\":{\"apis\":{\"url\":\"http://a\",\"ssl\":\"https://a\","
                + "\"fallback\":{\"url\":\"http://b\"}}},\"optional\":{\"apis\":{\"login\":\"L\",\"login_stg\":\"LS\"}}}");
        ApiModels.ServerConfig config = call(RequestFactory.getConnections());
        assertEquals("/gpop/v1/connections.json?serviceId=plug", taken().getPath());

        ApiModels.ServerConfig.ApiEndpoint apis = config.connection.apis;
        assertEquals("http://a", apis.getUrl());
        assertEquals("http://b", apis.fallback.getUrl());
        assertEquals("L", config.optional.apis.getLoginUrl());
        GlinkSdk.getSettings().sslEnabled = true;
        GlinkSdk.getSettings().phase = GlinkSdk.Phase.STAGE;
        assertEquals("https://a", apis.getUrl());
        assertNull(apis.fallback.getUrl());
        assertEquals("LS", config.optional.apis.getLoginUrl());
    }
}
