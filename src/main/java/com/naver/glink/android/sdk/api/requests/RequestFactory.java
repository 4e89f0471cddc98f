/*
 * Creates the SDK's individual server requests, mostly one-line GET or POST calls on the PLUG
 * builder with a path and a response class. Parameters are added only when they carry a value: an
 * empty language code or text, a channel id of -1 or a query value of "-1" is left out. Photo
 * upload works differently: it takes a key from getPhotoUploadKey, builds a multipart POST by hand
 * against the uploader host and advances the key's index on each call. getConnections fetches the
 * server config that CafeRequests caches.
 */
package com.naver.glink.android.sdk.api.requests;

import android.text.TextUtils;

import com.android.volley.Request.Method;
import com.naver.glink.android.sdk.GlinkSdk;
import com.naver.glink.android.sdk.api.ApiModels;
import com.naver.glink.android.sdk.api.Responses;
import com.naver.glink.android.sdk.util.MimeUtils;
import com.naver.plug.android.core.api.request.RenameFilePart;
import com.naver.plug.android.core.api.request.Request;
import com.naver.plug.android.core.api.request.RequestBuilder;
import com.navercorp.volleyextensions.volleyer.http.ContentType;
import com.navercorp.volleyextensions.volleyer.multipart.AbstractPart;
import com.navercorp.volleyextensions.volleyer.multipart.StringPart;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RequestFactory {
    /**
     * Either argument may be absent: a null or empty langCode and a channelId of -1 are omitted,
     * so getCafe(null, -1) sends no parameters.
     */
    public static Request<Responses.CafeResponse> getCafe(String langCode, int channelId) {
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(langCode)) {
            params.put("cafeLangCode", langCode);
        }

        if (channelId != -1) {
            params.put("channelId", String.valueOf(channelId));
        }

        RequestBuilder<Responses.CafeResponse> builder = RequestBuilders.PLUG.builder("/cafe", params, Responses.CafeResponse.class).method(Method.GET);
        if (channelId == -1) {
            builder.parameters.remove("channelId");
        }

        return builder.toRequest();
    }

    public static Request<ApiModels.ArticleDetail> getArticle(int articleId) {
        return RequestBuilders.PLUG.get("/articles/" + articleId, ApiModels.ArticleDetail.class);
    }

    public static Request<Responses.ResultResponse> reportArticle(int articleId) {
        return RequestBuilders.PLUG.post("/report/articles/" + articleId, Responses.ResultResponse.class);
    }

    public static Request<Responses.MemberResponse> getMember() {
        return RequestBuilders.PLUG.get("/member/", Responses.MemberResponse.class);
    }

    public static Request<Responses.MemberResponse> getMember(String memberId) {
        return RequestBuilders.PLUG.get("/members/" + memberId, Responses.MemberResponse.class);
    }

    /**
     * A queryValue of "-1" means no paging value, so no queryKey parameter is sent at all.
     */
    public static Request<Responses.MemberArticlesResponse> getMemberArticles(String tabId, String queryValue, String queryKey, String memberId) {
        Map<String, String> params = new HashMap<>();
        params.put("articleType", tabId);
        if (!String.valueOf(-1).equals(queryValue)) {
            params.put(queryKey, queryValue);
        }
        params.put("count", String.valueOf(10)); // 10개의 아이템을 불러오도록 고정

        return RequestBuilders.PLUG.get("/members/" + memberId + "/articles", params, Responses.MemberArticlesResponse.class);
    }

    /**
     * Null or empty text sends the request without a text parameter.
     */
    public static Request<Responses.TranslationResponse> translate(String text) {
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(text)) {
            params.put("text", text);
        }
        return RequestBuilders.PLUG.get("/translate", params, Responses.TranslationResponse.class);
    }

    public static Request<ApiModels.TranslatedArticle> translateArticle(int articleId) {
        Map<String, String> params = new HashMap<>();
        params.put("articleId", String.valueOf(articleId));

        return RequestBuilders.PLUG.get("/translateArticle", params, ApiModels.TranslatedArticle.class);
    }


    /*
     * 유저를 위한 쿼리
     */

    public static Request<ApiModels.PhotoUploadKey> getPhotoUploadKey() {
        return RequestBuilders.PLUG.get("/uploader/photo/key", ApiModels.PhotoUploadKey.class);
    }

    public static Request<Responses.ResultResponse> logout() {
        return RequestBuilders.PLUG.get("/logout", Responses.ResultResponse.class);
    }

    public static Request<ApiModels.ImageInfo> uploadPhoto(ApiModels.PhotoUploadKey key, File file) {
        // Post-increment: the path uses the current index and the key then holds the next one,
        // e.g. index 0 gives "/{key}/simpleUpload/0" and leaves 1 for the next photo.
        String path = "/" + key.key + "/simpleUpload/" + key.index++;
        String pathWithQuery = path + "?extractAnimatedCnt=true";

        // User-Agent and the consumer key, plus Authorization only with a valid login state and a
        // non-empty token: the same headers as every RequestBuilders server.
        Map<String, String> headers = RequestBuilders.getHeaders();

        List<AbstractPart> parts = new ArrayList<>();
        // The file goes in the part named "image", with a content type taken from MimeUtils for
        // that file.
        parts.add(new StringPart("serviceName", "plug"));
        parts.add(new RenameFilePart("image", file, ContentType.createContentType(MimeUtils.getMimeType(file))));

        // Built directly against the uploader host, so the headers are passed on here. The reply is
        // XML, read by XmlResponseParser, with a 60 000 ms timeout.
        return new RequestBuilder<ApiModels.ImageInfo>()
                .method(Method.POST)
                .host(GlinkSdk.getSettings().hosts.uploaderHost)
                .path(pathWithQuery)
                .headers(headers)
                .parts(parts)
                .responseClass(ApiModels.ImageInfo.class)
                .responseParser(new XmlResponseParser())
                .timeoutMs(GlinkRequests.DEFAULT_ATTACHMENT_TIMEOUT_MS)
                .toRequest();
    }

    /**
     * builder gets no path here, so the connections path is set afterwards on the builder;
     * serviceId is the only added parameter.
     */
    public static Request<ApiModels.ServerConfig> getConnections() {
        Map<String, String> additionalParams = new HashMap<>();
        additionalParams.put("serviceId", "plug");

        return RequestBuilders.PLUG.builder(additionalParams, ApiModels.ServerConfig.class)
                .method(Method.GET)
                .path("/gpop/v1/connections.json")
                .toRequest();
    }
}
