/*
 * Base for request tests. Before each test it starts a MockWebServer and points every SDK host,
 * the gateway domain and the uploader host at it. It also sets a consumer key and cafe id and
 * clears the request caches. Tests queue a reply with reply and run a Request with run or call,
 * which idle the main looper until the listener's onFinally. They then read what was sent with
 * taken.
 */
package com.naver.glink.android.sdk.api.requests;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.naver.glink.android.sdk.GlinkSdk;
import com.naver.glink.android.sdk.login.neoid.NeoIdSdkManager;
import com.naver.plug.android.core.api.PlugError;
import com.naver.plug.android.core.api.Response;
import com.naver.plug.android.core.api.request.Request;
import com.naver.plug.android.core.api.request.RequestListener;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Points every host of the SDK at a local MockWebServer, which stands in for the community servers.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ApiTestBase {
    protected final MockWebServer server = new MockWebServer();
    protected Context context;
    protected String host;

    @Before
    public void setUpServer() throws Exception {
        server.start();
        host = "http://127.0.0.1:" + server.getPort();
        context = RuntimeEnvironment.getApplication();
        GlinkSdk.init(context);
        GlinkSdk.Config.Hosts hosts = GlinkSdk.getConfig().hosts;
        // Every host points at the same server, so a test tells requests apart only by method,
        // path, query and body.
        hosts.plug = hosts.cafe = hosts.common = hosts.like = hosts.localLike = hosts.api = hosts.media
                = hosts.statistics = hosts.playCount = host;
        GlinkSdk.getInstance().servers.gatewayDomain = host;
        GlinkSdk.getSettings().hosts.uploaderHost = host;
        GlinkSdk.getSettings().clientInfo.consumerKey = "key1";
        GlinkSdk.getSettings().clientInfo.cafeId = 100;
        AttachmentUploadRequests.setHost(host);
        // Replies cached by an earlier test would otherwise answer requests without reaching this
        // test's server.
        CafeRequests.clearAllCaches();
    }

    @After
    public void tearDownServer() throws Exception {
        // Signs out after each test, so a login made by one test does not carry into the next.
        NeoIdSdkManager.signOut();
        server.shutdown();
    }

    protected void reply(String json) {
        server.enqueue(new MockResponse().setBody(json));
    }

    protected RecordedRequest taken() throws InterruptedException {
        // Waits up to five seconds for the next request the server received, in arrival order; a
        // null result fails the test.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertNotNull("no request reached the server", request);
        return request;
    }

    /** Runs the main looper, where replies are delivered, until the condition holds. */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            // Volley delivers on the main thread, which under Robolectric only runs its queued
            // work when the looper is idled here. The loop makes at most 500 rounds of about 10
            // ms, so roughly five seconds pass before the final check fails.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    protected <T extends Response> Outcome<T> run(Request<T> request) throws InterruptedException {
        Outcome<T> outcome = new Outcome<>();
        // Outcome is the listener itself; its finished flag is set only in onFinally, which
        // follows onSuccess or onFailure.
        request.execute(context, outcome);
        await(() -> outcome.finished);
        return outcome;
    }

    /** Executes the request and gives the parsed reply, failing on an error. */
    protected <T extends Response> T call(Request<T> request) throws InterruptedException {
        Outcome<T> outcome = run(request);
        // On failure, the PlugError goes into the assertion message.
        assertNotNull("request failed: " + outcome.error, outcome.response);
        return outcome.response;
    }

    protected static class Outcome<T extends Response> extends RequestListener<T> {
        public T response;
        public PlugError error;
        /**
         * Read by the await loop after each looper pass.
         */
        public volatile boolean finished;

        @Override
        public void onSuccess(@NonNull T response) {
            this.response = response;
        }

        @Override
        public void onFailure(@NonNull PlugError error) {
            this.error = error;
        }

        @Override
        public void onFinally(T response, PlugError error) {
            finished = true;
        }
    }
}
