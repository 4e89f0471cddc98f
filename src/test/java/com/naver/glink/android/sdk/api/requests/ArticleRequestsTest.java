/*
 * Checks the method, path, query and body that the article, search, writing and media requests
 * send, and how their replies are read. Each step queues a reply, runs the request with call and
 * takes the recorded request, so replies and recorded requests pair up in order.
 */
package com.naver.glink.android.sdk.api.requests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.naver.glink.android.sdk.GlinkSdk;
import com.naver.glink.android.sdk.api.ApiModels;
import com.naver.glink.android.sdk.api.response.ArticleMedia;
import com.naver.glink.android.sdk.api.response.ArticleMediaResponse;
import com.naver.glink.android.sdk.ui.write.model.WritingArticle;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.Test;

public class ArticleRequestsTest extends ApiTestBase {

    @Test
    public void listsPopularAndSearchSendTheirFilters() throws Exception {
        reply("{}");
        // Menu 0 and lastArticleId -1 are both left out, so only count is sent. The next call
        // shows that a lastArticleId of 0 is sent.
        assertNotNull(call(GlinkRequests.getArticles(0, -1, 20)));
        assertEquals("/articles?count=20", taken().getPath());
        reply("{}");
        call(GlinkRequests.getArticles(3, 0, 20));
        HttpUrl url = taken().getRequestUrl();
        assertEquals("3", url.queryParameter("menuId"));
        assertEquals("0", url.queryParameter("lastArticleId"));

        reply("{}");
        call(GlinkRequests.getPopularArticles("weekly"));
        assertEquals("/popularArticles?listType=weekly", taken().getPath());

        reply("{}");
        call(GlinkRequests.searchArticles(0, "a b", 2, 10, 1));
        url = taken().getRequestUrl();
        assertEquals("/search", url.encodedPath());
        // HttpUrl decodes the query, so the space comes back whether it went on the wire as '+' or
        // %20.
        assertEquals("a b", url.queryParameter("query"));
        assertEquals("0", url.queryParameter("menuId"));
        // The first search, with menu 0, sends no searchScope; the second, with menu 5, sends
        // MENU.
        assertNull(url.queryParameter("searchScope"));
        reply("{}");
        call(GlinkRequests.searchArticles(5, "q", 1, 10, 0));
        assertEquals("MENU", taken().getRequestUrl().queryParameter("searchScope"));
    }

    @Test
    public void articleIsReadReportedAndTranslated() throws Exception {
        // Channel 7 is added to the article, report and translate requests: in the query, or as
        // the form body for the POST report.
        GlinkSdk.getSettings().setChannelId(7);
        reply("{\"articleId\":42,\"subject\":\"Hi\",\"contents\":\"<p>Hello</p>\"}");
        ApiModels.ArticleDetail article = call(RequestFactory.getArticle(42));
        assertEquals("/articles/42?channelId=7", taken().getPath());
        assertEquals("Hi", article.subject);
        // Contents "<p>Hello</p>" are read as one item; the next reply, with empty contents, gives
        // null items rather than an empty list.
        assertEquals(1, article.getItems().size());

        reply("{\"contents\":\"\"}");
        assertNull(call(RequestFactory.getArticle(43)).getItems());
        taken();

        reply("{}");
        call(RequestFactory.reportArticle(42));
        RecordedRequest report = taken();
        assertEquals("POST /report/articles/42", report.getMethod() + " " + report.getPath());
        assertEquals("channelId=7", report.getBody().readUtf8());

        reply("{}");
        // An empty text still sends the request, with only the channel in the query.
        call(RequestFactory.translate(""));
        assertEquals("/translate?channelId=7", taken().getPath());

        reply("{\"subject\":\"Hola\",\"contents\":\"<p>Hola</p>\"}");
        ApiModels.TranslatedArticle translated = call(RequestFactory.translateArticle(42));
        assertEquals("42", taken().getRequestUrl().queryParameter("articleId"));
        assertEquals("Hola", translated.subject);
        assertEquals(1, translated.getItems().size());
    }

    @Test
    public void writingGoesToCafeWithPlugAndToPlugWithout() throws Exception {
        // A WritingArticle without an article id goes as POST /articles. The one built below with
        // id 5 goes as PUT /articles/5.
        WritingArticle article = new WritingArticle(3, "S&", "<p>text</p>");

        GlinkSdk.getSettings().plugEnabled = true;
        reply("{}");
        call(GlinkRequests.writeArticle(article));
        RecordedRequest request = taken();
        assertEquals("POST /articles", request.getMethod() + " " + request.getPath());
        String body = request.getBody().readUtf8();
        // With plug enabled, the article goes as one jSonResolvedArticle form field instead of
        // separate contents.
        assertTrue(body, body.contains("jSonResolvedArticle="));
        assertTrue(body, !body.contains("contents="));

        article = new WritingArticle(5, 3, "S&", "<p>text</p>");
        reply("{}");
        call(GlinkRequests.writeArticle(article));
        assertEquals("PUT /articles/5", methodAndPath(taken()));

        GlinkSdk.getSettings().plugEnabled = false;
        reply("{}");
        call(GlinkRequests.writeArticle(article));
        request = taken();
        assertEquals("PUT /articles/5", methodAndPath(request));
        // The form body is parsed as a query to check its encoding: "S&" must come back whole,
        // which proves the & was encoded.
        HttpUrl form = HttpUrl.get("http://x/?" + request.getBody().readUtf8());
        assertEquals("S&", form.queryParameter("subject"));
        assertEquals("<p>text</p>", form.queryParameter("contents"));

        reply("{}");
        call(GlinkRequests.getWriteArticleInfo());
        assertEquals("GET /write/article", methodAndPath(taken()));
        reply("{}");
        call(GlinkRequests.getModifyArticle(5));
        assertEquals("GET /modify/article?articleId=5", methodAndPath(taken()));
        reply("{}");
        call(GlinkRequests.deleteArticle(5));
        assertEquals("DELETE /articles/5", methodAndPath(taken()));
        reply("{}");
        call(GlinkRequests.getArticleMetadata(5));
        // The article id is sent both in the path and in the query.
        assertEquals("GET /articles/5/metadata?articleId=5", methodAndPath(taken()));
    }

    @Test
    public void mediaListsKeepVideosOrPhotosAndGoToTheMediaHost() throws Exception {
        // A photo reply that carries both lists: only the two photos are kept, each typed PHOTO,
        // and metadata is read, including isLast.
        reply("{\"metadata\":{\"isLast\":true,\"lastAttachId\":8},\"photos\":[{},{}],\"videos\":[]}");
        ArticleMediaResponse photos = call(GlinkRequests.getPhotos(10, -1, 4));
        HttpUrl url = taken().getRequestUrl();
        assertEquals("/photos", url.encodedPath());
        // For getPhotos(10, -1, 4), the 4 goes as lastAttachId and the -1 leaves lastArticleId
        // out.
        assertEquals("4", url.queryParameter("lastAttachId"));
        assertNull(url.queryParameter("lastArticleId"));
        assertTrue(photos.metadata.isLast);
        assertEquals(2, photos.getItems().size());
        assertEquals(ArticleMedia.Type.PHOTO, photos.getItems().get(0).type);

        reply("{\"photos\":[{}],\"videos\":[{}]}");
        ArticleMediaResponse videos = call(GlinkRequests.getVideos(10, -1, -1));
        // With both ids -1, only count is sent. From a reply holding both lists, only the videos
        // are kept, typed VIDEO.
        assertEquals("/videos?count=10", taken().getPath());
        assertEquals(ArticleMedia.Type.VIDEO, videos.getItems().get(0).type);

        reply("{}");
        call(GlinkRequests.getVideoPlayUrl("v1"));
        assertEquals("/playurl/video?videoId=v1", taken().getPath());

        // Both go to the media host, not to their builder's.
        GlinkSdk.getConfig().hosts.cafe = GlinkSdk.getConfig().hosts.common = "http://127.0.0.1:1";
        // The cafe and common hosts now point at an unused port, so these requests reach the test
        // server only through another host that still points there.
        reply("{}");
        call(GlinkRequests.getArticlePortrait(42, true));
        assertEquals("GET /articles/42?portrait=true", methodAndPath(taken()));
        reply("{}");
        call(GlinkRequests.getRawRequest("/raw/path.json"));
        assertEquals("GET /raw/path.json", methodAndPath(taken()));
    }

    /**
     * Joins method and path as "METHOD path", so one assertEquals checks both.
     */
    static String methodAndPath(RecordedRequest request) {
        return request.getMethod() + " " + request.getPath();
    }
}
