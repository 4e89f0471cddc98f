/*
 * Tests the like requests. Each like flow first fetches the current reaction status, then sends
 * the opposite reaction using the guest token from that status, marking the verb with a _method
 * query parameter. The contents id joins a category or service id with the article id. Toggling
 * posts a LikeState on the default EventBus, which the nested Subscriber collects in order.
 */
package com.naver.glink.android.sdk.api.requests;

import static com.naver.glink.android.sdk.api.requests.ArticleRequestsTest.methodAndPath;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.naver.glink.android.sdk.GlinkSdk;
import com.naver.glink.android.sdk.api.ApiModels;
import com.naver.glink.android.sdk.login.neoid.NeoIdSdkManager;

import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;

public class LikeRequestsTest extends ApiTestBase {
    /**
     * Fixture for a liked article with count 4. "true" appears only once, so replace("true",
     * "false") flips just isReacted.
     */
    private static final String LIKED = "{\"contentsId\":\"S_7_42\",\"guestToken\":\"g\",\"timestamp\":\"t\","
            + "\"reactions\":[{\"reactionType\":\"like\",\"count\":4,\"isReacted\":true}]}";

    public static class Subscriber {
        final List<LikeRequests.LikeState> states = new ArrayList<>();

        @Subscribe
        public void onLikeState(LikeRequests.LikeState state) {
            states.add(state);
        }
    }

    @Test
    public void likedArticleIsUnlikedWithTheFetchedToken() throws Exception {
        // Category 12 and article "345" give contents id "12_345". The status reply says liked, so
        // like() sends the unlike, and the second reply with count 3 becomes the outcome.
        GlinkSdk.getInstance().cafe.categoryId = 12;
        reply(LIKED.replace("S_7_42", "12_345"));
        reply("{\"contentsId\":\"12_345\",\"isReacted\":false,\"count\":3}");
        Outcome<ApiModels.ReactionState> outcome = new Outcome<>();
        LikeRequests.like(context, "345", outcome);
        await(() -> outcome.finished);

        HttpUrl status = taken().getRequestUrl();
        assertEquals("/like_v2_oauth2_to_cookie/v1/services/CAFE_LIVE/contents/12_345", status.encodedPath());
        assertEquals("12", status.queryParameter("categoryId"));
        // The status fetch carries no _method, while the following unlike carries DELETE and the
        // guest token "g" from the status.
        assertNull(status.queryParameter("_method"));
        HttpUrl unlike = taken().getRequestUrl();
        assertEquals("DELETE", unlike.queryParameter("_method"));
        assertEquals("g", unlike.queryParameter("guestToken"));
        assertEquals(3, outcome.response.count);
        assertFalse(outcome.response.isReacted);
    }

    @Test
    public void toggleSendsTheOppositeReactionAndPostsItsState() throws Exception {
        Subscriber subscriber = new Subscriber();
        EventBus.getDefault().register(subscriber);
        try {
            // After signing in with service "S", requests go to the neoid like path with the
            // token. With no category set in this test, categoryId is -1, which gives contents id
            // "S_-1_42".
            GlinkSdk.getInstance().neoId.serviceId = "S";
            GlinkSdk.getInstance().neoId.consumerKey = "ck";
            NeoIdSdkManager.signIn("token1");
            // The status reply says not liked, so the toggle sends POST, and the POST reply's
            // count 5 is what gets posted as LikeState.
            reply(LIKED.replace("true", "false"));
            reply("{\"contentsId\":\"S_-1_42\",\"isReacted\":true,\"count\":5}");
            new LikeRequests.LikeToggle(42).toggleLike(context);
            await(() -> subscriber.states.size() == 1);

            HttpUrl status = taken().getRequestUrl();
            assertEquals("/like_neoid/v1/services/glink/contents/S_-1_42", status.encodedPath());
            assertEquals("token1", status.queryParameter("token"));
            assertEquals("-1", status.queryParameter("categoryId"));
            assertEquals("POST", taken().getRequestUrl().queryParameter("_method"));
            LikeRequests.LikeState state = subscriber.states.get(0);
            assertEquals(42, state.articleId);
            assertEquals(5, state.count);
            assertTrue(state.isReacted);

            // The status already says liked, so like() sends nothing further. Only the status
            // request goes out, bringing the total to 3, and the posted state carries the status
            // count 4.
            reply(LIKED);
            new LikeRequests.LikeToggle(42).like(context);
            await(() -> subscriber.states.size() == 2);
            assertNull(taken().getRequestUrl().queryParameter("_method"));
            assertEquals(4, subscriber.states.get(1).count);
            assertTrue(subscriber.states.get(1).isReacted);
            assertEquals(3, server.getRequestCount());
        } finally {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    @Test
    public void cafeLikeIsPosted() throws Exception {
        reply("{}");
        call(GlinkRequests.likeArticle(42));
        assertEquals("POST /articles/42/likes", methodAndPath(taken()));
    }
}
