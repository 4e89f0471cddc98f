/*
 * Tests the comment requests: create, update, delete and list calls through CommentRequests' cbox
 * endpoints, and article comment calls through GlinkRequests. URL-encoded form bodies are read by
 * appending them as the query of a throwaway URL. The first test makes a round trip: the contents
 * and extension written by a create are fed back inside a list reply. It then checks that mention,
 * member level and reply data are read back out of it.
 */
package com.naver.glink.android.sdk.api.requests;

import static com.naver.glink.android.sdk.api.requests.ArticleRequestsTest.methodAndPath;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.naver.glink.android.sdk.api.requests.CommentRequests.CommentListResponse;
import com.naver.glink.android.sdk.model.Comment;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.Test;

public class CommentRequestsTest extends ApiTestBase {

    /**
     * Turns a form body such as "a=1&b=2" into the query of a dummy URL, so that queryParameter
     * decodes each field.
     */
    private static HttpUrl form(RecordedRequest request) {
        return HttpUrl.get("http://x/?" + request.getBody().readUtf8());
    }

    private static Comment comment() {
        Comment comment = new Comment();
        comment.articleId = 42;
        comment.content = "hi";
        return comment;
    }

    @Test
    public void mentionAndLevelWrittenComeBackOutOfTheReply() throws Exception {
        Comment comment = comment();
        comment.mentionId = "abc";
        comment.mentionNickname = "Nick";
        comment.refCommentId = 9;
        reply("{\"success\":true,\"result\":{\"comment\":{\"commentNo\":10}}}");
        // With no id set, writeComment creates a comment with member level 3. The reply has no
        // count object, so total reads as 0.
        CommentRequests.CommentResponse written = call(CommentRequests.writeComment(comment, 3));
        assertEquals(10, written.result.comment.commentNo);
        assertEquals(0, written.result.count.total);

        RecordedRequest request = taken();
        // The mention travels in the URL query as mentions[abc]=Nick, not in the form body.
        assertEquals("Nick", request.getRequestUrl().queryParameter("mentions[abc]"));
        assertEquals("/cbox/v2_neo_create_json.json", request.getRequestUrl().encodedPath());
        HttpUrl sent = form(request);
        assertEquals("9", sent.queryParameter("parentCommentNo"));
        assertEquals("100_-1", sent.queryParameter("objectId"));
        assertEquals("42", sent.queryParameter("categoryId"));

        // The sent extension is replayed inside a JSON string, so its double quotes become &quot;
        // to keep the reply valid JSON. Level 3 read back at the end shows the extension is
        // decoded from this form.
        String escapedExtension = sent.queryParameter("extension").replace("\"", "&quot;");
        // Whatever the create put into contents is replayed unchanged, so reading it back without
        // mentions must yield the original "hi".
        reply("{\"result\":{\"pageModel\":{\"pageSize\":20},\"commentList\":[{\"commentNo\":10,\"replyLevel\":2,"
                + "\"replyCount\":45,\"contents\":\"" + sent.queryParameter("contents") + "\",\"mentions\":{\"abc\":\"Nick\"},"
                + "\"extension\":\"" + escapedExtension + "\"}]}}");
        // A cursor of -1 leaves the "current" parameter out of the new-first list query.
        CommentListResponse.CommentList list = call(CommentRequests.listNewComments(42, -1)).result;
        HttpUrl url = taken().getRequestUrl();
        assertEquals("new", url.queryParameter("sort"));
        assertNull(url.queryParameter("current"));

        CommentListResponse.CommentData data = list.commentList.get(0);
        assertEquals("hi", data.getContentsWithoutMentions());
        assertEquals("abc", data.getFirstMentionId());
        assertEquals("Nick", data.getFirstMentionNickname());
        assertEquals(3, data.getCafeMemberLevel());
        assertTrue(data.isReply());
        // replyCount 45 with pageSize 20 gives ceil(45 / 20) = 3 reply pages, and replyLevel 2
        // marks the entry as a reply.
        assertEquals(3, data.getReplyPageCount());
        assertEquals(10, list.getLastCommentNo());
        // With only pageSize in the page model, this list counts as the last page. The reply list
        // in the next test also has prevPage 1, and it does not.
        assertTrue(list.isLastPage());
    }

    @Test
    public void updateDeleteAndRepliesUseTheirCboxCalls() throws Exception {
        Comment comment = comment();
        comment.id = 10;
        reply("{}");
        // A set id turns writeComment into an update. With the INVALID level no extension is sent,
        // and with refCommentId unset parentCommentNo is left out.
        call(CommentRequests.writeComment(comment, CommentListResponse.CommentData.INVALID_CAFE_MEMBER_LEVEL));
        RecordedRequest update = taken();
        assertEquals("POST /cbox/v2_neo_update_json.json", methodAndPath(update));
        HttpUrl sent = form(update);
        assertEquals("10", sent.queryParameter("commentNo"));
        assertEquals("hi", sent.queryParameter("contents"));
        assertNull(sent.queryParameter("extension"));
        assertNull(sent.queryParameter("parentCommentNo"));

        CommentListResponse.CommentData data = new CommentListResponse.CommentData();
        data.commentNo = 10;
        reply("{}");
        call(CommentRequests.deleteComment(42, data));
        assertEquals("10", form(taken()).queryParameter("commentNo"));

        // The comment object in this reply carries no extension, so its member level reads back as
        // INVALID_CAFE_MEMBER_LEVEL.
        reply("{\"result\":{\"parent\":{},\"pageModel\":{\"pageSize\":20,\"prevPage\":1},\"commentList\":[{}]}}");
        // Replies are listed oldest first under parent comment 10.
        CommentListResponse.CommentList replies = call(CommentRequests.listReplies(42, 10, 2)).result;
        HttpUrl url = taken().getRequestUrl();
        assertEquals("old", url.queryParameter("sort"));
        assertEquals("10", url.queryParameter("parentCommentNo"));
        assertFalse(replies.isLastPage());
        assertEquals(CommentListResponse.CommentData.INVALID_CAFE_MEMBER_LEVEL, replies.commentList.get(0).getCafeMemberLevel());
    }

    @Test
    public void cafeCommentsArePostedPutDeletedAndListed() throws Exception {
        Comment comment = comment();
        reply("{}");
        call(GlinkRequests.writeComment(comment));
        RecordedRequest request = taken();
        // A comment without an id is POSTed to its article, and refCommentId stays out of the form
        // while it is unset.
        assertEquals("POST /articles/42/comments", methodAndPath(request));
        assertNull(form(request).queryParameter("refCommentId"));

        // Once an id is set, the same call becomes a PUT to that comment's path, carrying
        // commentId and refCommentId.
        comment.id = 10;
        comment.refCommentId = 9;
        reply("{}");
        call(GlinkRequests.writeComment(comment));
        request = taken();
        assertEquals("PUT /articles/42/comments/10", methodAndPath(request));
        HttpUrl sent = form(request);
        assertEquals("10", sent.queryParameter("commentId"));
        assertEquals("9", sent.queryParameter("refCommentId"));

        reply("{}");
        call(GlinkRequests.deleteComment(comment));
        request = taken();
        // The method and the encoded path are checked separately, so a query on the delete URL
        // does not affect the check.
        assertEquals("DELETE", request.getMethod());
        assertEquals("/articles/42/comments/10", request.getRequestUrl().encodedPath());

        reply("{}");
        call(GlinkRequests.getComments(42, 2));
        assertEquals("GET /articles/42/comments?page=2", methodAndPath(taken()));
    }
}
