/*
 * Tests the member requests. It checks where each request goes, how the member-article cursor is
 * encoded, and the join and profile-update forms. It also covers registering the game user only
 * while signed in, and the rule that a 401 is retried once for ordinary requests but not for
 * registration.
 */
package com.naver.glink.android.sdk.api.requests;

import static com.naver.glink.android.sdk.api.requests.ArticleRequestsTest.methodAndPath;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.naver.glink.android.sdk.login.neoid.NeoIdSdkManager;
import com.naver.glink.android.sdk.util.AppPrefs;
import com.naver.plug.android.core.api.request.Request;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.Test;

public class MemberRequestsTest extends ApiTestBase {

    @Test
    public void memberRequestsGoToTheirPaths() throws Exception {
        // Pairs each built request with its expected method and path. Note that
        // RequestFactory.getMember() keeps a trailing slash, while GlinkRequests.getMember("")
        // does not.
        Object[][] cases = {
                {RequestFactory.getMember(), "GET /member/"},
                {RequestFactory.getMember("m1"), "GET /members/m1"},
                {GlinkRequests.getMember(""), "GET /member"},
                {GlinkRequests.getMemberWithType("all", "m1"), "GET /members/m1?articleType=all"},
                {GlinkRequests.checkNickname("nick"), "GET /check/nickname?nickname=nick"},
                {GlinkRequests.getChannel(), "GET /channel"},
                {GlinkRequests.getMenus(true), "GET /menus?search=true"},
                {GlinkRequests.getBanners(), "GET /banners"},
                {RequestFactory.logout(), "GET /logout"},
        };
        // One reply is queued per case, and each call must yield a non-null parsed response.
        for (Object[] c : cases) {
            reply("{}");
            assertNotNull(call((Request<?>) c[0]));
            assertEquals(c[1], methodAndPath(taken()));
        }
        reply("{\"userId\":\"u1\"}");
        assertEquals("u1", call(GlinkRequests.getUser()).userId);
        assertEquals("/user", taken().getPath());
    }

    @Test
    public void memberArticlesLeaveOutTheCursorForMinusOne() throws Exception {
        reply("{}");
        // A cursor value of "-1" leaves the cursor parameter (named lastId here) out, and count
        // defaults to 10.
        call(RequestFactory.getMemberArticles("tab", "-1", "lastId", "m1"));
        HttpUrl url = taken().getRequestUrl();
        assertEquals("/members/m1/articles", url.encodedPath());
        assertNull(url.queryParameter("lastId"));
        assertEquals("10", url.queryParameter("count"));

        reply("{}");
        call(GlinkRequests.getMemberArticles("tab", "12", "lastCommentId", "m1"));
        url = taken().getRequestUrl();
        assertEquals("12", url.queryParameter("lastCommentId"));
        assertEquals("tab", url.queryParameter("articleType"));
    }

    @Test
    public void joinAndProfileUpdateSendTheirForms() throws Exception {
        reply("{}");
        call(GlinkRequests.joinMember("Nick", "g1", true));
        RecordedRequest join = taken();
        assertEquals("POST /members", methodAndPath(join));
        HttpUrl form = HttpUrl.get("http://x/?" + join.getBody().readUtf8());
        assertEquals("Nick", form.queryParameter("nickname"));
        assertEquals("true", form.queryParameter("agreeyn"));

        reply("{}");
        // A null image URL is left out of the body, while the KEEP status is still sent.
        call(GlinkRequests.updateMemberProfile("m1", "Nick", null, "KEEP"));
        RecordedRequest update = taken();
        assertEquals("PUT /members/m1", methodAndPath(update));
        String body = update.getBody().readUtf8();
        assertTrue(body, body.contains("profileImageStatus=KEEP"));
        assertFalse(body, body.contains("profileImageUrl"));
    }

    @Test
    public void gameUserIsRegisteredOnlyWhileSignedInAndThenForgotten() throws Exception {
        // While signed out, setUser only stores the game user id in prefs and sends no request.
        GlinkRequests.setUser(context, "g1");
        assertEquals(0, server.getRequestCount());
        assertEquals("g1", AppPrefs.getUserAccount(context).gameUserId);

        NeoIdSdkManager.signIn("token1");
        reply("{}");
        // Once signed in, the refresh posts the stored game user id with a Bearer token. The test
        // then waits until the stored account reports isInvalid.
        GlinkRequests.refreshUser(context);
        RecordedRequest request = taken();
        assertEquals("POST /glinkUsers", methodAndPath(request));
        assertEquals("Bearer token1", request.getHeader("Authorization"));
        assertEquals("gameUserId=g1", request.getBody().readUtf8());
        await(() -> AppPrefs.getUserAccount(context).isInvalid(context));

        // With an empty game user id, refreshUser sends nothing, so the count stays at 1.
        GlinkRequests.setUser(context, "");
        GlinkRequests.refreshUser(context);
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void loginErrorIsRetriedOnceExceptForRegistration() throws Exception {
        // A 401 followed by a good reply: getUser retries once and succeeds, making 2 requests.
        server.enqueue(new MockResponse().setResponseCode(401).setBody("{}"));
        reply("{\"userId\":\"u1\"}");
        assertEquals("u1", call(GlinkRequests.getUser()).userId);
        assertEquals(2, server.getRequestCount());

        // Registration is not retried. The 401 reaches the outcome after one request, and the
        // queued "{}" is never consumed.
        server.enqueue(new MockResponse().setResponseCode(401).setBody("{}"));
        reply("{}");
        Outcome<?> outcome = run(GlinkRequests.registerGlinkUser("g1"));
        assertEquals(401, outcome.error.statusCode);
        assertEquals(3, server.getRequestCount());
    }
}
