/*
 * Runs the community API against a MockWebServer whose dispatcher answers each request with a
 * canned JSON body chosen by its path. The SDK's hosts are pointed at that server. Four calls then
 * run one after another: load the cafe, list articles, write a comment and toggle a like. Before
 * each call the shared done flag is cleared. The call's listener (onFinally) or, for the like, the
 * EventBus subscriber sets it again, while await pumps the main looper until it does.
 */
package com.naver.glink.android.sdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.naver.glink.android.sdk.GlinkSdk;
import com.naver.glink.android.sdk.api.requests.CafeRequests;
import com.naver.glink.android.sdk.api.requests.GlinkRequests;
import com.naver.glink.android.sdk.api.requests.LikeRequests;
import com.naver.glink.android.sdk.model.Comment;
import com.naver.plug.android.core.api.PlugError;
import com.naver.plug.android.core.api.Response;
import com.naver.plug.android.core.api.request.Request;
import com.naver.plug.android.core.api.request.RequestListener;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The community API from the caller's side, against a local server that stands in for the
 * community servers: load the cafe, list articles, write a comment, toggle a like.
 * Run: mvn -q test -Dtest=ApiExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class ApiExample {
    /**
     * Cleared before each call and set by a callback that may run on another thread; volatile lets
     * the polling loop in await see that write.
     */
    private volatile boolean done;

    @Test
    public void run() throws Exception {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                System.out.println("server got: " + request.getMethod() + " " + request.getPath()
                        + (request.getBodySize() > 0 ? " body " + request.getBody().readUtf8() : ""));
                // The checks run in order, so a comments path never reaches the _method test. A
                // request with a _method query parameter gets the toggle result (liked, count 1).
                // Any other path gets a reaction list with a like count of 0.
                String body = path.equals("/cafe") ? "{\"channelId\":7,\"noticeMenuId\":1,\"eventMenuId\":2,\"langCode\":\"en\",\"language\":{\"code\":\"en\"}}"
                        : path.equals("/articles") ? "{}"
                        : path.endsWith("/comments") ? "{}"
                        : request.getRequestUrl().queryParameter("_method") != null ? "{\"contentsId\":\"S_7_42\",\"isReacted\":true,\"count\":1}"
                        : "{\"contentsId\":\"S_7_42\",\"reactions\":[{\"reactionType\":\"like\",\"count\":0}]}";
                return new MockResponse().setBody(body);
            }
        });
        server.start();
        String host = "http://127.0.0.1:" + server.getPort();

        Context context = RuntimeEnvironment.getApplication();
        GlinkSdk.init(context);
        // Set after init so that every request the SDK builds, whichever host it uses, reaches the
        // dispatcher above.
        GlinkSdk.getConfig().hosts.plug = GlinkSdk.getConfig().hosts.cafe = GlinkSdk.getConfig().hosts.common
                = GlinkSdk.getConfig().hosts.like = host;
        GlinkSdk.getSettings().clientInfo.consumerKey = "example-key";
        GlinkSdk.getSettings().setChannelCode("en");
        GlinkSdk.getInstance().neoId.serviceId = "S";
        GlinkSdk.getInstance().neoId.consumerKey = "example-key";

        done = false;
        CafeRequests.loadCafe(context, printer());
        await();
        // The canned cafe body carries channelId 7, so this shows whether loading the cafe updated
        // the settings.
        System.out.println("channel now " + GlinkSdk.getSettings().getChannelId());

        send(GlinkRequests.getArticles(0, -1, 20));
        Comment comment = new Comment();
        comment.articleId = 42;
        comment.content = "Hello";
        send(GlinkRequests.writeComment(comment));

        done = false;
        // Registered before the toggle so a LikeState posted during toggleLike is not missed.
        // Unregistered afterwards so this instance is not left on the default bus.
        EventBus.getDefault().register(this);
        // This call takes no listener. Completion is seen only through onLikeState, which sets
        // done.
        new LikeRequests.LikeToggle(42).toggleLike(context);
        await();
        EventBus.getDefault().unregister(this);
        server.shutdown();
    }

    @Subscribe
    public void onLikeState(LikeRequests.LikeState state) {
        System.out.println("like state: article " + state.articleId + " liked " + state.isReacted + ", " + state.count + " likes");
        done = true;
    }

    /**
     * Clears done before executing so that a flag left true by an earlier call cannot end the wait
     * at once.
     */
    private <T extends Response> void send(Request<T> request) throws InterruptedException {
        done = false;
        request.execute(RuntimeEnvironment.getApplication(), printer());
        await();
    }

    private <T extends Response> RequestListener<T> printer() {
        return new RequestListener<T>() {
            @Override
            public void onSuccess(@NonNull T response) {
                System.out.println("parsed " + response.getClass().getSimpleName() + ": " + response.toJsonString());
            }

            @Override
            public void onFailure(@NonNull PlugError error) {
                System.out.println("failed: " + error);
            }

            @Override
            public void onFinally(T response, PlugError error) {
                // Runs after success or failure alike, so await stops for a failed request too,
                // not just for a parsed one.
                done = true;
            }
        };
    }

    /**
     * Polls at most 500 times with a 10 ms sleep, about 5 seconds. On timeout it just returns
     * without failing, so the next call runs regardless.
     */
    private void await() throws InterruptedException {
        for (int i = 0; i < 500 && !done; i++) {
            // Robolectric does not run tasks posted to the main looper by itself. Idling here
            // delivers callbacks the SDK posts there.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
