/*
 * Holds the classes that server replies are mapped into, plus a few accessors that derive values
 * from them. Endpoint and LoginEndpoint each store two URLs and pick one on every call from the
 * SDK's SSL or staging switch, so a change of switch takes effect without reparsing. ArticleDetail
 * and TranslatedArticle turn their raw contents into Content items on first request and keep the
 * list. ArticleReactions finds the "like" entry in its reaction list for both its count and its
 * reacted flag.
 */
package com.naver.glink.android.sdk.api;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.naver.glink.android.sdk.GlinkSdk;
import com.naver.glink.android.sdk.ui.write.model.Content;
import com.naver.glink.android.sdk.ui.write.model.ContentParser;
import com.naver.plug.android.core.api.Response;
import com.naver.plug.android.core.model.JsonModel;

import java.util.Collections;
import java.util.List;

public class ApiModels {

    public static class ServerConfig extends Response {
        public ApiConfig connection;
        public LoginConfig optional;
        public long buildDate;

        public static class ApiEndpoint extends Endpoint {
            public Endpoint fallback;
        }

        public static class FallbackLoginEndpoint extends LoginEndpoint {
            public LoginEndpoint fallback;
        }

        public static class Endpoint {
            private String url;
            private String ssl;

            /**
             * The SSL switch is read on every call, not at parse time, so two calls can return
             * different fields if the setting changes in between; null if the chosen field was
             * absent from the reply.
             */
            public String getUrl() {
                if (GlinkSdk.isSslEnabled()) {
                    return ssl;
                } else {
                    return url;
                }
            }
        }

        public static class LoginEndpoint {
            private String login;
            private String login_stg;
            public List<String> video;
            public String finish_path;

            /**
             * Like Endpoint.getUrl, the staging switch is read on each call, so the same parsed
             * config serves both environments.
             */
            public String getLoginUrl() {
                if (GlinkSdk.isStaging()) {
                    return login_stg;
                } else {
                    return login;
                }
            }
        }

        public static class ApiConfig {
            public ApiEndpoint apis;
        }

        public static class LoginConfig {
            public FallbackLoginEndpoint apis;
        }
    }

    public static class LoginResult extends JsonModel {
        public int rtn_cd;
        public String rtn_msg;
        public LoginUserData rtn_data;

        /**
         * Success is decided only by the text of rtn_msg, compared ignoring case; rtn_cd is not
         * consulted, and a null message counts as failure.
         */
        public boolean isSuccess() {
            return "success".equalsIgnoreCase(rtn_msg);
        }

        public static class LoginUserData {
            public int memberLevel;
            public int login_status;
            public String stat_cd;
            public String sns_token_secret;
            public String id;
            public String token;
            public String token_secret;
            public String sns_id;
            public String id_no;
            public String sns_token;
            public String sns_cd;
            public String token_type;
            public String sns_nick;
            public String svc_url;
            public String svc_cd;
            public String mode;
        }
    }

    public static class PhotoUploadKey extends Response {
        public String key;
        /**
         * Starts at 0 and is advanced by each RequestFactory.uploadPhoto call made with this key,
         * giving each upload its own path segment.
         */
        public int index = 0;

        public String uploaderIp;
    }

    public static class ArticleDetail extends Response {
        public int articleId;
        public int menuId;
        public String menuName;
        public String subject;
        public String writerNickname;
        public String writerProfileImageUrl;
        public String writerId;
        public int writerMemberLevel;
        public String writerMemberTypeName;
        public int channelId;
        public String contents;
        @Expose(serialize = false, deserialize = false)
        private List<Content> items;
        public int readCount;
        public String writeDateTime;
        public String linkUrl;
        public String commentAuthDesc;
        public String likeAuthDesc;
        public boolean isLikeable;
        public boolean isCommentWritable;
        public boolean isWriter;
        public int cafeMemberLevel;

        /**
         * Parses contents once and keeps the list, so later changes to contents are not reflected
         * in the returned items.
         */
        public List<Content> getItems() {
            if (items == null) {
                items = ContentParser.parse(contents);
            }
            return items;
        }
    }

    public static class TranslatedArticle extends Response {
        public String subject;
        public String contents;
        @Expose(serialize = false, deserialize = false)
        private List<Content> items;

        public List<Content> getItems() {
            if (items == null) {
                items = ContentParser.parse(contents);
            }
            return items;
        }
    }

    public static class ImageInfo extends Response {
        public int index;
        public String path;
        public String url;
        public String thumbnail;
        public String fileName;
        public String colorSpace;
        public int width;
        public int height;
        public int fileSize;
        public int animatedCnt;
    }

    public static class ArticleReactions extends Response {
        public String contentsId;
        public String serviceId;
        public String countType;
        public String guestToken;
        public String timestamp;
        public boolean isDisplay;
        public List<Reaction> reactions = Collections.emptyList();

        /**
         * False both when no "like" entry exists and when it exists but is not reacted.
         */
        public boolean isLikeReacted() {
            Reaction likeReaction = findLikeReaction();
            return likeReaction != null && likeReaction.isReacted;
        }

        /**
         * A missing "like" entry reads as zero likes rather than an error.
         */
        public int getLikeCount() {
            Reaction likeReaction = findLikeReaction();
            return likeReaction != null ? likeReaction.count : 0;
        }

        /**
         * Linear scan that returns the first entry whose reactionType equals "like",
         * case-sensitive and null-safe through TextUtils.equals; later entries of the same type
         * are ignored.
         */
        private Reaction findLikeReaction() {
            for (Reaction reaction : reactions) {
                if (TextUtils.equals(reaction.reactionType, "like")) {
                    return reaction;
                }
            }

            return null;
        }

        public static class Reaction extends JsonModel {
            public String reactionType;
            public int count;
            public boolean isReacted;
        }
    }

    public static class ReactionState extends Response {
        public String displayId;
        public boolean isReacted;
        public String serviceId;
        public String countType;
        public String reactionType;
        public String categoryId;
        public String contentsId;
        public int count;
    }
}
