package com.naver.glink.android.sdk.api;

import com.naver.plug.android.core.api.Response;

/**
 * The replies of the request classes that are read by type only. Each holds just the fields its
 * callers read; Gson fills them by name from the server's JSON.
 */
public class Responses {

    /**
     * The cafe (or one of its channels) as the server describes it, e.g.
     * {"channelId": 7, "noticeMenuId": 1, "eventMenuId": 2, "langCode": "en", "language": {"code": "en"}}.
     * Absent menu ids read as 0; -1 means the menu is not configured.
     */
    public static class CafeResponse extends Response {
        public int channelId;
        public int noticeMenuId;
        public int eventMenuId;
        public String langCode;
        private Language language;

        /**
         * Null when the reply names no language.
         */
        public Language getLanguage() {
            return language;
        }

        public static class Language {
            private String code;

            public String getCode() {
                return code;
            }
        }
    }

    /**
     * The key that an attachment upload (uploadImage, uploadMovie) must carry.
     */
    public static class AttachAuthResponse extends Response {
        public String key;
    }

    public static class ArticleMetadataResponse extends Response {
    }

    public static class ArticleWriteInfoResponse extends Response {
    }

    public static class ArticlesResponse extends Response {
    }

    public static class AttachImageResponse extends Response {
    }

    public static class AttachMovieResponse extends Response {
    }

    public static class BannersResponse extends Response {
    }

    public static class ChannelResponse extends Response {
    }

    public static class CommentsResponse extends Response {
    }

    public static class DeleteCommentResponse extends Response {
    }

    public static class JoinMemberResponse extends Response {
    }

    public static class LikeResponse extends Response {
    }

    public static class MemberArticlesResponse extends Response {
    }

    public static class MemberResponse extends Response {
    }

    public static class MenusResponse extends Response {
    }

    public static class NicknameCheckResponse extends Response {
    }

    public static class ResultResponse extends Response {
    }

    public static class SimpleResponse extends Response {
    }

    public static class TranslationResponse extends Response {
    }

    public static class VideoPlayUrlResponse extends Response {
    }

    public static class WriteArticleResponse extends Response {
    }

    public static class WriteCommentResponse extends Response {
    }
}
