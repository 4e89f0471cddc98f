/*
 * Builds the requests for the cafe features of the SDK: menus, banners, members, articles,
 * comments, media attachments and statistics. Nearly every method fills a parameter map and passes
 * it, with a path and a response class, to RequestBuilders.CAFE, COMMON or PLUG. A few methods
 * override the host with one from GlinkSdk.getConfig().hosts. Methods return an unexecuted Request
 * for the caller to run, except sendStatistics and refreshUser, which execute their own. setUser
 * and refreshUser share the game user account stored in AppPrefs: setUser saves it, and
 * refreshUser registers it while logged in and clears it once registration succeeds.
 */
package com.naver.glink.android.sdk.api.requests;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.android.volley.Request.Method;
import com.naver.glink.android.sdk.GlinkSdk;
import com.naver.glink.android.sdk.util.AppPrefs;
import com.naver.glink.android.sdk.util.MimeUtils;
import com.naver.glink.android.sdk.util.TextEncoder;
import com.naver.glink.android.sdk.api.Responses;
import com.naver.glink.android.sdk.api.response.ArticleMediaResponse;
import com.naver.glink.android.sdk.login.LoginHelper;
import com.naver.glink.android.sdk.model.Comment;
import com.naver.glink.android.sdk.ui.write.model.WritingArticle;
import com.naver.plug.android.core.api.Response;
import com.naver.plug.android.core.api.request.RenameFilePart;
import com.naver.plug.android.core.api.request.Request;
import com.naver.plug.android.core.api.request.RequestListener;
import com.navercorp.volleyextensions.volleyer.http.ContentType;
import com.navercorp.volleyextensions.volleyer.multipart.AbstractPart;
import com.navercorp.volleyextensions.volleyer.multipart.FilePart;
import com.navercorp.volleyextensions.volleyer.multipart.StringPart;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All members are static. Most user-typed text, such as nicknames, article subjects and comment
 * bodies, goes through TextEncoder.encode, while ids, counts and flags are sent as plain decimal
 * or boolean strings.
 */
public class GlinkRequests {

    static final int SECONDS = 1000;
    static final int MINUTES = 60 * 1000;
    /**
     * 10,000 ms. It is public so that AttachmentUploadRequests and PlayCountRequests use the same
     * timeout for their short requests.
     */
    public static final int DEFAULT_TIMEOUT_MS = 10 * SECONDS;
    /**
     * 60,000 ms, applied by the private buildMultipartRequest to image and movie uploads.
     */
    static final int DEFAULT_ATTACHMENT_TIMEOUT_MS = 60 * SECONDS;

    public static Request<Responses.CafeResponse> getCafeInfo() {
        return RequestBuilders.CAFE.get("/cafe", Responses.CafeResponse.class);
    }

    public static Request<Responses.ChannelResponse> getChannel() {
        return RequestBuilders.COMMON.get("/channel", Responses.ChannelResponse.class);
    }

    /**
     * 카페 메뉴 리스트 조회.
     *
     * @param search 검색 여부.
     */
    public static Request<Responses.MenusResponse> getMenus(boolean search) {
        Map<String, String> params = new HashMap<>();
        // Sent as the string "true" or "false".
        params.put("search", String.valueOf(search));
        return RequestBuilders.COMMON.get("/menus", params, Responses.MenusResponse.class);
    }

    /**
     * 카페 배너 리스트 조회.
     */
    public static Request<Responses.BannersResponse> getBanners() {
        return RequestBuilders.COMMON.get("/banners", Responses.BannersResponse.class);
    }

    /**
     * 카페 닉네임 중복 확인.
     *
     * @param nickname 닉네임.
     */
    public static Request<Responses.NicknameCheckResponse> checkNickname(String nickname) {
        Map<String, String> params = new HashMap<>();
        // The nickname is sent unencoded here, while joinMember and updateMemberProfile pass it
        // through TextEncoder.encode.
        params.put("nickname", nickname);
        return RequestBuilders.COMMON.get("/check/nickname", params, Responses.NicknameCheckResponse.class);
    }

    /**
     * 카페 회원가입.
     *
     * @param nickname    닉네임.
     * @param gameUserId  게임 사용자 아이디.
     * @param acceptTerms 약관 동의 여부.
     */
    public static Request<Responses.JoinMemberResponse> joinMember(String nickname, String gameUserId,
                                                   boolean acceptTerms) {
        Map<String, String> params = new HashMap<>();
        // Both free-text values are encoded, and agreeyn carries acceptTerms as "true" or "false".
        params.put("nickname", TextEncoder.encode(nickname));
        params.put("gameUserId", TextEncoder.encode(gameUserId));
        params.put("agreeyn", String.valueOf(acceptTerms));
        return RequestBuilders.CAFE.post("/members", params, Responses.JoinMemberResponse.class);
    }

    /**
     * 현재 로그인 회원의 카페 프로필 조회.
     *
     * @param articleType 게시글타입. 비어 있으면 전달하지 않음.
     */
    public static Request<Responses.MemberResponse> getMember(String articleType) {
        Map<String, String> params = new HashMap<>();
        // TextUtils.isEmpty also treats null as empty, so a null articleType is left out too and
        // the GET goes out with an empty map.
        if (!TextUtils.isEmpty(articleType)) {
            params.put("articleType", TextEncoder.encode(articleType));
        }
        return RequestBuilders.CAFE.get("/member", params, Responses.MemberResponse.class);
    }

    /**
     * 카페 프로필 업데이트.
     *
     * @param memberId           회원 아이디.
     * @param nickname           닉네임.
     * @param imageUrl           프로필 이미지 Url. null 이면 전달하지 않음.
     * @param profileImageStatus 프로필 이미지 변경 상태.
     */
    public static Request<Response> updateMemberProfile(String memberId, String nickname, String imageUrl, String profileImageStatus) {
        Map<String, String> params = new HashMap<>();
        params.put("nickname", TextEncoder.encode(nickname));
        params.put("profileImageStatus", profileImageStatus);
        if (imageUrl != null) {
            params.put("profileImageUrl", imageUrl);
        }
        // memberId is put into the path as given, for example "/members/" + memberId with PUT.
        // Only the nickname is encoded; profileImageStatus and imageUrl go through unchanged.
        return RequestBuilders.COMMON.put("/members/" + memberId, params, Response.class);
    }

    /**
     * 글링크 계정 등록.
     */
    public static Request<Responses.SimpleResponse> registerGlinkUser(String gameUserId) {
        Map<String, String> params = new HashMap<>();
        params.put("gameUserId", gameUserId);
        Request<Responses.SimpleResponse> request = RequestBuilders.COMMON.post("/glinkUsers", params, Responses.SimpleResponse.class);
        // This is the only request in this class whose retry-on-login-error flag is cleared.
        // refreshUser is the caller that executes it.
        request.setRetryLoginError(false);
        return request;
    }

    public static void setUser(Context context, String gameUserId) {
        // Null and empty ids both clear the stored account. Any other id replaces it and triggers
        // an immediate registration attempt.
        if (TextUtils.isEmpty(gameUserId)) {
            AppPrefs.setUserAccount(context, null);
        } else {
            AppPrefs.setUserAccount(context, new AppPrefs.UserAccount(gameUserId));
            refreshUser(context);
        }
    }

    /**
     * 로그인 상태이면 저장된 게임 사용자 계정을 글링크 계정으로 등록하고, 성공하면 저장된 계정 정보를 지움.
     */
    public static void refreshUser(final Context context) {
        // Without a login nothing happens, and any stored account stays in AppPrefs for a later
        // call.
        if (!LoginHelper.getInstance().isLogin(context)) {
            return;
        }
        final AppPrefs.UserAccount user = AppPrefs.getUserAccount(context);
        // An account that reports itself invalid is dropped without contacting the server.
        if (user.isInvalid(context)) {
            AppPrefs.setUserAccount(context, null);

        } else {
            // Only success is handled. On failure the stored account is kept, so the next
            // refreshUser call, for example through setUser, tries again.
            registerGlinkUser(user.gameUserId).execute(context, new RequestListener<Responses.SimpleResponse>() {
                @Override
                public void onSuccess(@NonNull Responses.SimpleResponse response) {
                    // Clears both the per-user entry for this id and the current account, so the
                    // same registration is not sent again.
                    AppPrefs.removeUser(context, user.gameUserId);
                    AppPrefs.setUserAccount(context, null);
                }
            });
        }
    }

    /**
     * 카페 게시글 리스트 조회.
     *
     * @param menuId            메뉴 아이디. 0이면 전달하지 않음.
     * @param lastArticleId     페이징 기준이 되는 아티클 아이디. 음수이면 전달하지 않음.
     * @param count             리스트 요청 건수.
     */
    public static Request<Responses.ArticlesResponse> getArticles(int menuId,
            int lastArticleId, int count) {
        Map<String, String> params = new HashMap<>();
        // Example: getArticles(0, -1, 20) sends only count=20, while getArticles(3, 120, 20) sends
        // menuId=3, lastArticleId=120 and count=20.
        if (menuId != 0) {
            params.put("menuId", String.valueOf(menuId));
        }
        if (lastArticleId > -1) {
            params.put("lastArticleId", String.valueOf(lastArticleId));
        }
        params.put("count", String.valueOf(count));
        return RequestBuilders.COMMON.get("/articles", params, Responses.ArticlesResponse.class);
    }

    /**
     * 인기 게시글 조회.
     */
    public static Request<Responses.ArticlesResponse> getPopularArticles(String listType) {
        Map<String, String> params = new HashMap<>();
        params.put("listType", listType);
        return RequestBuilders.COMMON.get("/popularArticles", params, Responses.ArticlesResponse.class);
    }

    /**
     * 카페 검색.
     *
     * @param menuId     메뉴 아이디(0이면 카페 전체 검색)
     * @param query      검색 쿼리
     * @param page       페이지
     * @param count      조회 건수
     * @param searchSort 정렬 기준
     */
    public static Request<Responses.ArticlesResponse> searchArticles(int menuId, String query, int page,
            int count, int searchSort) {
        Map<String, String> params = new HashMap<>();
        // Example: menuId 0 sends menuId=0 with no searchScope. menuId 7 sends menuId=7 together
        // with searchScope=MENU.
        if (menuId == 0) {
            params.put("menuId", String.valueOf(0));
        } else {
            params.put("menuId", String.valueOf(menuId));
            params.put("searchScope", "MENU");
        }
        // Unlike most text fields in this class, the query is not passed through TextEncoder.
        params.put("query", query);
        params.put("page", String.valueOf(page));
        params.put("count", String.valueOf(count));
        // searchSort is sent as its decimal string under the name sortBy.
        params.put("sortBy", String.valueOf(searchSort));
        return RequestBuilders.COMMON.get("/search", params, Responses.ArticlesResponse.class);
    }

    /**
     * 게시글 작성 정보 조회.
     */
    public static Request<Responses.ArticleWriteInfoResponse> getWriteArticleInfo() {
        return RequestBuilders.COMMON.get("/write/article", Responses.ArticleWriteInfoResponse.class);
    }

    /**
     * 게시글 쓰기 요청.
     */
    public static Request<Responses.WriteArticleResponse> writeArticle(WritingArticle article) {
        String url;
        int method;
        // The two branches use different builders and fields. The plug-enabled branch sends an
        // encoded subject and the article as JSON through CAFE; the other branch sends the raw
        // subject and contents through PLUG.
        if (GlinkSdk.isPlugEnabled()) {
            url = article.isNew() ? "/articles" : "/articles/" + article.getArticleId();
            // New articles are POSTed to "/articles"; edits are PUT to "/articles/{id}".
            method = article.isNew() ? Method.POST : Method.PUT;
            Map<String, String> params = new HashMap<>();
            params.put("menuId", String.valueOf(article.getMenuId()));
            params.put("subject", TextEncoder.encode(article.getSubject()));
            params.put("jSonResolvedArticle", article.getJsonResolvedArticle());
            // Both branches raise the timeout to 20 * 1000 = 20,000 ms, twice DEFAULT_TIMEOUT_MS.
            return RequestBuilders.CAFE.builder(url, params, Responses.WriteArticleResponse.class)
                    .method(method)
                    .timeoutMs(20 * SECONDS)
                    .toRequest();
        } else {
            url = article.isNew() ? "/articles" : "/articles/" + article.getArticleId();
            method = article.isNew() ? Method.POST : Method.PUT;
            Map<String, String> params = new HashMap<>();
            params.put("menuId", String.valueOf(article.getMenuId()));
            params.put("subject", article.getSubject());
            params.put("contents", article.getContents());
            return RequestBuilders.PLUG.builder(url, params, Responses.WriteArticleResponse.class)
                    .method(method)
                    .timeoutMs(20 * SECONDS)
                    .toRequest();
        }
    }

    /**
     * 게시글 삭제 요청.
     */
    public static Request<Responses.SimpleResponse> deleteArticle(int articleId) {
        // DELETE through the COMMON builder with no parameters; the id appears only in the path.
        return RequestBuilders.COMMON.delete("/articles/" + articleId, Responses.SimpleResponse.class);
    }

    /**
     * 게시글 수정 시 필요한 데이터 조회.
     */
    public static Request<Responses.ArticleWriteInfoResponse> getModifyArticle(int articleId) {
        Map<String, String> params = new HashMap<>();
        // Here the article id is a parameter, unlike deleteArticle, where it is part of the path.
        params.put("articleId", String.valueOf(articleId));
        return RequestBuilders.COMMON.get("/modify/article", params, Responses.ArticleWriteInfoResponse.class);
    }

    public static Request<Responses.ArticleMetadataResponse> getArticleMetadata(int articleId) {
        Map<String, String> params = new HashMap<>();
        params.put("articleId", String.valueOf(articleId));
        // articleId is sent twice: in the path and as a parameter.
        return RequestBuilders.CAFE.get("/articles/" + articleId + "/metadata", params, Responses.ArticleMetadataResponse.class);
    }


    public static Request<Responses.AttachAuthResponse> getAttachAuth() {
        // Its response supplies the key that uploadImage and uploadMovie send as their key part.
        return RequestBuilders.CAFE.get("/attach/auth", Responses.AttachAuthResponse.class);
    }

    /**
     * 이미지 업로드.
     *
     * @param attachAuth 이전 api 호출로 받은 키
     * @param file       업로드 할 파일
     */
    public static Request<Responses.AttachImageResponse> uploadImage(Responses.AttachAuthResponse attachAuth,
            File file) {
        List<AbstractPart> parts = new ArrayList<>();
        // cafeId is read from the SDK config at build time, so GlinkSdk.getConfig() must already
        // hold a cafe.
        parts.add(new StringPart("cafeId", String.valueOf(GlinkSdk.getConfig().cafe.id)));
        parts.add(new StringPart("width", String.valueOf(1280)));
        parts.add(new StringPart("key", attachAuth.key));
        // Images use RenameFilePart, whereas uploadMovie uses a plain FilePart. Both take their
        // MIME type from the file.
        parts.add(new RenameFilePart("file", file,
                ContentType.createContentType(MimeUtils.getMimeType(file))));
        // Goes through the private buildMultipartRequest, which gives a POST to
        // "/glink/AttachImage.nhn" on the api host with a 60,000 ms timeout.
        return buildMultipartRequest("/AttachImage.nhn", null, parts, Responses.AttachImageResponse.class);
    }

    /**
     * 영상 업로드.
     *
     * @param attachAuth 이전 api 호출로 받은 키
     * @param file       업로드 할 파일
     */
    public static Request<Responses.AttachMovieResponse> uploadMovie(Responses.AttachAuthResponse attachAuth, File file) {
        List<AbstractPart> parts = new ArrayList<>();
        parts.add(new StringPart("cafeId", String.valueOf(GlinkSdk.getConfig().cafe.id)));
        parts.add(new StringPart("key", attachAuth.key));
        parts.add(new FilePart("file", file,
                ContentType.createContentType(MimeUtils.getMimeType(file))));
        // Same route as uploadImage, but to "/glink/AttachMovie.nhn" and without a width part.
        return buildMultipartRequest("/AttachMovie.nhn", null, parts, Responses.AttachMovieResponse.class);
    }

    /**
     * 카페 글 좋아요 기능.
     */
    public static Request<Responses.LikeResponse> likeArticle(int articleId) {
        return RequestBuilders.CAFE.post("/articles/" + articleId + "/likes", Responses.LikeResponse.class);
    }

    /**
     * 카페 댓글 쓰기.
     */
    public static Request<Responses.WriteCommentResponse> writeComment(Comment comment) {
        Map<String, String> params = new HashMap<>();
        params.put("articleId", String.valueOf(comment.articleId));
        params.put("content", TextEncoder.encode(comment.content));
        // -1 marks a comment that is not a reply, so refCommentId is left out. Likewise, an empty
        // or null targetMemberId is not sent.
        if (comment.refCommentId != -1) {
            params.put("refCommentId", String.valueOf(comment.refCommentId));
        }
        if (!TextUtils.isEmpty(comment.targetMemberId)) {
            params.put("targetMemberId", comment.targetMemberId);
        }
        final Request<Responses.WriteCommentResponse> request;
        // An id of -1 means a new comment, which is POSTed to the article's comment list.
        // Otherwise the existing comment is PUT to its own path, with commentId also in the
        // parameters. Example: articleId 10 and id 5 give PUT "/articles/10/comments/5".
        if (comment.id == -1) {
            request = RequestBuilders.CAFE.post("/articles/" + comment.articleId + "/comments", params, Responses.WriteCommentResponse.class);
        } else {
            params.put("commentId", String.valueOf(comment.id));
            request = RequestBuilders.CAFE.put("/articles/" + comment.articleId + "/comments/" + comment.id, params, Responses.WriteCommentResponse.class);
        }
        return request;
    }

    /**
     * 카페 댓글 삭제.
     */
    public static Request<Responses.DeleteCommentResponse> deleteComment(Comment comment) {
        // Both ids are sent in the path and again as parameters.
        Map<String, String> params = new HashMap<>();
        params.put("articleId", String.valueOf(comment.articleId));
        params.put("commentId", String.valueOf(comment.id));
        return RequestBuilders.CAFE.delete("/articles/" + comment.articleId + "/comments/" + comment.id, params,
                Responses.DeleteCommentResponse.class);
    }

    /**
     * 카페 댓글 리스트 조회.
     */
    public static Request<Responses.CommentsResponse> getComments(int articleId, int page) {
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        return RequestBuilders.CAFE.get("/articles/" + articleId + "/comments", params,
                Responses.CommentsResponse.class);
    }

    /**
     * 카페 사용자 정보 조회. articleType 필요.
     */
    public static Request<Responses.MemberResponse> getMemberWithType(String articleType, String memberId) {
        Map<String, String> params = new HashMap<>();
        // Unlike getMember, articleType is always sent and encoded, and memberId selects the
        // member through the path.
        params.put("articleType", TextEncoder.encode(articleType));
        return RequestBuilders.CAFE.get("/members/" + memberId, params, Responses.MemberResponse.class);
    }

    public static Request<Responses.MemberArticlesResponse> getMemberArticles(String articleType, String lastArticleId, String lastIdParameterName, String memberId) {
        Map<String, String> params = new HashMap<>();
        params.put("articleType", TextEncoder.encode(articleType));
        // The last id arrives as a string and is compared with "-1". When it differs, it is sent
        // under the parameter name the caller chose, so the same method can page by different id
        // fields.
        if (!String.valueOf(-1).equals(lastArticleId)) {
            params.put(lastIdParameterName, lastArticleId);
        }
        // The page size is fixed at 10.
        params.put("count", String.valueOf(10));
        return RequestBuilders.CAFE.get("/members/" + memberId + "/articles", params,
                Responses.MemberArticlesResponse.class);
    }

    /**
     * 카페 영상 정보 조회.
     *
     * @param videoId 영상 아이디.
     */
    public static Request<Responses.VideoPlayUrlResponse> getVideoPlayUrl(String videoId) {
        Map<String, String> params = new HashMap<>();
        params.put("videoId", videoId);
        return RequestBuilders.COMMON.get("/playurl/video", params, Responses.VideoPlayUrlResponse.class);
    }

    /**
     * 통계 데이터 전송.
     *
     * @param action 전송할 통계 액션명.
     */
    private static Request<Responses.SimpleResponse> postStatistics(String action) {
        Map<String, String> params = new HashMap<>();
        params.put("type", action);
        return RequestBuilders.COMMON.post("/statistics", params, Responses.SimpleResponse.class);
    }

    public static void sendStatistics(Context context, String action) {
        // Executed at once with no listener passed, so the caller gets no result back.
        postStatistics(action).execute(context);
    }

    /**
     * 사진첩 스타일에서 사용할 사진 리스트 조회.
     *
     * @param count         요청 사진 개수.
     * @param lastArticleId 기준이 되는 마지막 게시글 아이디. -1이면 전달하지 않음.
     * @param lastAttachId  기준이 되는 마지막 첨부 아이디. -1이면 전달하지 않음.
     */
    public static Request<ArticleMediaResponse> getPhotos(int count, int lastArticleId, int lastAttachId) {
        return getAttachList("/photos", count, lastArticleId, lastAttachId);
    }

    /**
     * 사진첩 스타일에서 사용할 영상 리스트 조회.
     *
     * @param count         요청 영상 개수.
     * @param lastArticleId 기준이 되는 마지막 게시글 아이디. -1이면 전달하지 않음.
     * @param lastAttachId  기준이 되는 마지막 첨부 아이디. -1이면 전달하지 않음.
     */
    public static Request<ArticleMediaResponse> getVideos(int count, int lastArticleId, int lastAttachId) {
        return getAttachList("/videos", count, lastArticleId, lastAttachId);
    }

    /**
     * Only the exact value -1 is left out; any other negative id is sent as given. Example:
     * getPhotos(30, -1, -1) sends count=30 only, while getVideos(30, 77, 4) adds lastArticleId=77
     * and lastAttachId=4.
     */
    private static Request<ArticleMediaResponse> getAttachList(String uri, int count, int lastArticleId, int lastAttachId) {
        Map<String, String> params = new HashMap<>();
        params.put("count", String.valueOf(count));
        if (lastArticleId != -1) {
            params.put("lastArticleId", String.valueOf(lastArticleId));
        }
        if (lastAttachId != -1) {
            params.put("lastAttachId", String.valueOf(lastAttachId));
        }
        return RequestBuilders.COMMON.get(uri, params, ArticleMediaResponse.class);
    }

    public static Request<Response> getArticlePortrait(int articleId, boolean portrait) {
        String url = "/articles/" + articleId;
        Map<String, String> params = new HashMap<>();
        params.put("portrait", String.valueOf(portrait));
        // Uses the CAFE builder but replaces its host with the media host, and reads the reply
        // into the base Response type.
        return RequestBuilders.CAFE.builder(url, params, Response.class)
                .method(Method.GET)
                .host(GlinkSdk.getConfig().hosts.media)
                .toRequest();
    }

    public static Request<Response> getRawRequest(String url) {
        // url is used as the path on the media host, and no parameters are passed.
        return RequestBuilders.COMMON.builder(url, null, Response.class)
                .method(Method.GET)
                .host(GlinkSdk.getConfig().hosts.media)
                .toRequest();
    }

    public static Request<Responses.SimpleResponse> postGameStatistics(Map<String, String> body) {
        // The path depends on the login type at build time: "/glink/plug_proxy/v1/statistics/game"
        // after a NAVER login, otherwise "/glink_open/plug_proxy/v1/statistics/game". The host is
        // the statistics entry of the config.
        return RequestBuilders.CAFE.builder(body, Responses.SimpleResponse.class)
                .method(Method.POST)
                .host(GlinkSdk.getConfig().hosts.statistics)
                .path(getServicePath() + "/plug_proxy/v1/statistics/game")
                .toRequest();
    }

    // 큰 파일 업로드 요청.
    private static <T extends Response> Request<T> buildMultipartRequest(
            String urlSuffix, Map<String, String> params, List<AbstractPart> parts, Class<T> responseClass) {
        // Starts from the CAFE builder but sets the api host, a "/glink" path prefix and the
        // 60,000 ms attachment timeout. Both callers pass null params, so only the parts carry
        // data.
        return RequestBuilders.CAFE.builder(responseClass)
                .method(Method.POST)
                .host(GlinkSdk.getConfig().hosts.api)
                .path("/glink" + urlSuffix)
                .parameters(params)
                .parts(parts)
                .timeoutMs(DEFAULT_ATTACHMENT_TIMEOUT_MS)
                .toRequest();
    }

    public static Request<UserResponse> getUser() {
        return RequestBuilders.COMMON.get("/user", UserResponse.class);
    }

    private static String getServicePath() {
        // Reads the login state on every call, so a login change affects requests built
        // afterwards.
        return LoginHelper.LoginType.NAVER.isLogin(GlinkSdk.getContext()) ? "/glink" : "/glink_open";
    }

    public static class UserResponse extends Response {

        public String userId;
    }

}
