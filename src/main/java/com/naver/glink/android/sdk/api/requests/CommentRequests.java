/*
 * Builds the comment-box requests for an article: create or update, delete, and two list queries,
 * sent through RequestBuilders.PLUG_API_GW. Each request starts from buildCommonParams, which ties
 * the thread to the article through the cafe id from settings and the channel id of the cached
 * cafe, so before a cafe is loaded the channel part is -1. Replies arrive in ApiEnvelope, whose
 * result holds either one comment with its parent and counts or a page of comments. CommentData
 * derives display values such as the date, unescaped text, mentions and cafe member level from its
 * raw fields, caching the date and text after the first call.
 */
package com.naver.glink.android.sdk.api.requests;

import android.text.Html;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.naver.glink.android.sdk.GlinkSdk;
import com.naver.glink.android.sdk.login.neoid.SnsCodes;
import com.naver.glink.android.sdk.model.Comment;
import com.naver.glink.android.sdk.util.DateUtils;
import com.naver.glink.android.sdk.util.StringUtils;
import com.naver.plug.android.core.api.Response;
import com.naver.plug.android.core.api.request.Request;
import com.naver.plug.android.core.api.request.RequestHelper;
import com.naver.plug.android.core.model.JsonModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CommentRequests {

    public static final int PAGE_SIZE = 20;

    /**
     * comment.id -1 means a new comment and selects the create endpoint; any other id updates that
     * comment through commentNo. refCommentId -1 means a top-level comment, otherwise it is sent
     * as the parent.
     */
    public static Request<CommentResponse> writeComment(Comment comment, int cafeMemberLevel) {
        Map<String, String> params = buildCommonParams(comment.articleId);
        params.put("objectUrl", "http://www.portal.example");
        params.put("commentType", "txt");
        params.put("resultType", "comment");

        // The level travels as a JSON extension string, which CommentData.getCafeMemberLevel reads
        // back; -1 sends no extension.
        if (cafeMemberLevel != CommentListResponse.CommentData.INVALID_CAFE_MEMBER_LEVEL) {
            params.put("extension", new CommentListResponse.CafeMemberExtension(cafeMemberLevel).toJsonString());
        }

        String query = "";
        // With a mention, the text gets an "@id " prefix and the id-to-nickname pair goes into the
        // URL query as mentions[id]=nickname; e.g. id "abc" and content "hi" give contents "@abc
        // hi". getContentsWithoutMentions strips that prefix again for display.
        if (!TextUtils.isEmpty(comment.mentionId)) {
            params.put("contents", String.format("@%s %s", comment.mentionId, comment.content));

            Map<String, String> mentions = new HashMap<>();
            mentions.put("mentions[" + comment.mentionId + "]", comment.mentionNickname);
            query = "?" + RequestHelper.makeQueryString(mentions);
        } else {
            params.put("contents", comment.content);
        }

        if (comment.refCommentId != -1) {
            params.put("parentCommentNo", String.valueOf(comment.refCommentId));
        }

        if (comment.id == -1) {
            return RequestBuilders.PLUG_API_GW.post("/cbox/v2_neo_create_json.json" + query, params, CommentResponse.class);
        } else {
            params.put("commentNo", String.valueOf(comment.id));
            return RequestBuilders.PLUG_API_GW.post("/cbox/v2_neo_update_json.json" + query, params, CommentResponse.class);
        }
    }

    public static Request<CommentResponse> deleteComment(int articleId, CommentListResponse.CommentData comment) {
        Map<String, String> params = buildCommonParams(articleId);
        params.put("commentNo", String.valueOf(comment.commentNo));
        params.put("resultType", "comment");

        return RequestBuilders.PLUG_API_GW.post("/cbox/v2_neo_delete_json.json", params, CommentResponse.class);
    }

    /**
     * lastCommentNo -1 asks for the first page; any other value is sent as current, the cursor
     * taken from CommentList.getLastCommentNo of the previous page.
     */
    public static Request<CommentListResponse> listNewComments(final int articleId, final int lastCommentNo) {
        Map<String, String> params = buildCommonParams(articleId);
        params.put("sort", "new");
        params.put("pageSize", String.valueOf(PAGE_SIZE));
        if (lastCommentNo != -1) {
            params.put("current", String.valueOf(lastCommentNo));
        }

        return RequestBuilders.PLUG_API_GW.get("/cbox/v2_neo_list_json.json", params, CommentListResponse.class);
    }

    /**
     * Replies are paged by page number in oldest-first order; parentCommentNo -1 leaves the parent
     * out of the query.
     */
    public static Request<CommentListResponse> listReplies(final int articleId, final int parentCommentNo, final int page) {
        Map<String, String> params = buildCommonParams(articleId);
        params.put("sort", "old");
        params.put("page", String.valueOf(page));
        params.put("pageSize", String.valueOf(PAGE_SIZE));
        if (parentCommentNo != -1) {
            params.put("parentCommentNo", String.valueOf(parentCommentNo));
        }

        return RequestBuilders.PLUG_API_GW.get("/cbox/v2_neo_list_json.json", params, CommentListResponse.class);
    }

    /**
     * objectId joins cafe id and channel id with an underscore, e.g. cafe 100 and channel 5 give
     * "100_5", and categoryId is the article id, so each article has its own thread within its
     * channel.
     */
    private static Map<String, String> buildCommonParams(int articleId) {
        Map<String, String> params = new HashMap<>();
        params.put("lang", RequestHelper.getSystemLangCode());
        params.put("pool", "cbox2");
        params.put("clientType", "app-android");
        params.put("ticket", "glink");
        params.put("snsCode", SnsCodes.toCode(GlinkSdk.getSnsType()));

        int cafeId = GlinkSdk.getSettings().clientInfo.cafeId;
        int channelId = CafeRequests.getChannelId();
        params.put("groupId", String.valueOf(cafeId));
        params.put("objectId", cafeId + "_" + channelId);
        params.put("categoryId", String.valueOf(articleId));
        return params;
    }

    public static class CommentResponse extends ApiEnvelope<CommentResponse.CommentResult> {
        public static class CommentResult {
            public CommentListResponse.CommentData comment;
            public CommentListResponse.CommentData parent;
            /**
             * Holds an all-zero CommentCount until a reply value replaces it, so callers need not
             * check for null when the field is absent.
             */
            public CommentListResponse.CommentCount count = CommentListResponse.CommentCount.createEmpty();
        }
    }

    public static class CommentListResponse extends ApiEnvelope<CommentListResponse.CommentList> {

        public static class CommentList {
            public PageModel pageModel;
            public CommentCount count = CommentCount.createEmpty();
            public CommentData parent;
            public List<CommentData> commentList = Collections.emptyList();

            /**
             * Precondition: commentList must be non-empty; on an empty page get(-1) throws
             * IndexOutOfBoundsException.
             */
            public int getLastCommentNo() {
                return commentList.get(commentList.size()-1).commentNo;
            }

            /**
             * A missing pageModel counts as the last page. Top-level lists end when a page comes
             * back shorter than pageSize, e.g. 13 of 20; reply lists, which carry a parent, end
             * when prevPage is 0.
             */
            public boolean isLastPage() {
                if (pageModel == null) {
                    return true;
                }

                if (parent == null) {
                    return commentList.size() < pageModel.pageSize;
                } else {
                    return pageModel.prevPage == 0;
                }
            }

            /**
             * Returns a reversed copy, leaving commentList in its received order.
             */
            public List<CommentData> getReversedComments() {
                List<CommentData> copied = new ArrayList<>(commentList);
                Collections.reverse(copied);
                return copied;
            }
        }

        public static class PageModel {
            public int indexSize;
            public int page;
            public int startRow;
            public int pageSize;
            public int prevPage;
            public int startIndex;
            public int nextPage;
            public int totalRows;
            public int totalPages;
            public int endRow;
            public int firstPage;
            public int lastPage;
        }

        public static class CommentCount {
            public int comment;
            public int exposeCount;
            public int reply;
            public int total;

            static CommentCount createEmpty() {
                return new CommentCount();
            }
        }

        public static class CommentData extends JsonModel {
            /**
             * Callers pass this to writeComment to skip the extension, and getCafeMemberLevel
             * returns it when no level can be read.
             */
            public static final int INVALID_CAFE_MEMBER_LEVEL = -1;

            public int parentCommentNo;
            public int commentNo;
            public int replyLevel;
            public int status;
            public String regTimeGmt;
            public String userProfileImage;
            public String userIdNo;
            public boolean manager;
            private String contents;
            private String unescapeContents;
            public String userName;
            public String lang;
            public String formattedDate;
            public boolean visible;
            public boolean deleted;
            public int replyCount;
            public boolean mine;
            public boolean open;

            public Map<String, String> mentions = Collections.emptyMap();

            public String extension;
            private List<CommentData> replyList;

            /**
             * Formats regTimeGmt once and keeps it in formattedDate; since that field is public,
             * any value already set there is returned as is.
             */
            public String getFormattedDate() {
                if (formattedDate == null) {
                    formattedDate = DateUtils.formatDate(regTimeGmt);
                }

                return formattedDate;
            }

            public boolean isTopLevel() {
                return !isReply();
            }

            /**
             * Levels 1 and below count as top-level, 2 and above as replies.
             */
            public boolean isReply() {
                return replyLevel > 1;
            }

            /**
             * Ceiling division by PAGE_SIZE: 45 replies give 2 full pages plus 1 partial, so 3; 40
             * give 2; 0 give 0.
             */
            public int getReplyPageCount() {
                int pageCount = replyCount / PAGE_SIZE;
                if (replyCount % PAGE_SIZE > 0) {
                    pageCount++;
                }

                return pageCount;
            }

            public String getUnescapedContents() {
                if (unescapeContents == null) {
                    unescapeContents = StringUtils.unescapeHtml(contents);
                }

                return unescapeContents;
            }

            public String getContentsWithoutMentions() {
                String contents = getUnescapedContents();

                List<String> mentionPrefixes = getMentionPrefixes();
                for (String prefix : mentionPrefixes) {
                    contents = contents.replace(prefix, "");
                }

                return contents;
            }

            public List<String> getMentionPrefixes() {
                List<String> mentionPrefixes = new ArrayList<>();
                if (hasMentions()) {
                    for (String mentionId : mentions.keySet()) {
                        mentionPrefixes.add("@" + mentionId + " ");
                    }
                }

                return mentionPrefixes;
            }

            public boolean hasMentions() {
                return mentions != null && !mentions.isEmpty();
            }

            /**
             * The first key is whatever the map's iterator yields first, so with several mentions
             * this code does not fix which one is chosen.
             */
            public String getFirstMentionId() {
                if (hasMentions()) {
                    Iterator<String> iterator = mentions.keySet().iterator();
                    if (iterator.hasNext()) {
                        return iterator.next();
                    }
                }

                return null;
            }

            public String getFirstMentionNickname() {
                if (hasMentions()) {
                    String mentionId = getFirstMentionId();
                    return mentions.get(mentionId);
                }

                return null;
            }

            /**
             * The extension arrives HTML-escaped, so it is decoded with Html.fromHtml before Gson
             * parses it as CafeMemberExtension. An empty extension, a parse error or a null parse
             * result, which fails on the field read and is caught, all yield -1.
             */
            public int getCafeMemberLevel() {
                try {
                    String decodedExtension;
                    if (TextUtils.isEmpty(extension)) {
                        decodedExtension = null;
                    } else {
                        decodedExtension = Html.fromHtml(extension).toString();
                    }

                    if (TextUtils.isEmpty(decodedExtension)) {
                        return INVALID_CAFE_MEMBER_LEVEL;
                    }

                    Gson gson = new GsonBuilder().create();
                    CafeMemberExtension extension = gson.fromJson(decodedExtension, CafeMemberExtension.class);
                    return extension.cafeMemberLevel;

                } catch(Exception ignored) {
                }

                return INVALID_CAFE_MEMBER_LEVEL;
            }

            /**
             * Never null: an absent reply list becomes an immutable empty list.
             */
            public List<CommentData> getReplyList() {
                return replyList != null ? replyList : Collections.<CommentData>emptyList();
            }
        }

        /**
         * Shape of the extension JSON: writeComment serializes it with toJsonString and
         * getCafeMemberLevel parses it back.
         */
        public static class CafeMemberExtension extends JsonModel {
            public final int cafeMemberLevel;

            CafeMemberExtension(int cafeMemberLevel) {
                this.cafeMemberLevel = cafeMemberLevel;
            }
        }
    }

    /**
     * Generic reply wrapper whose result is typed per request, a CommentResult or a CommentList.
     */
    public static class ApiEnvelope<T> extends Response {
        public int code;
        public String country;
        public String date;
        public String lang;
        public String message;
        public T result;
        public boolean success;

        public String getMessage() {
            return message;
        }
    }
}
