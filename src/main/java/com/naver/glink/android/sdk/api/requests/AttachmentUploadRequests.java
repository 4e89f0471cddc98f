/*
 * Builds the requests for a chunked media upload to a separately configured upload host, plus the
 * follow-up calls for thumbnails and a logo image. Each public method fills a parameter map or a
 * list of multipart parts and hands it to one of three thin wrappers. The wrappers differ only in
 * HTTP method and timeout, and all of them end in buildRequest. The only shared mutable state is
 * the static host: setHost must supply it, because buildRequest reads it every time a request is
 * built. getUploadInfo reads its key from an UploadKeyResponse, and the later calls accept a key
 * string as an argument.
 */
package com.naver.glink.android.sdk.api.requests;

import com.android.volley.Request.Method;
import com.naver.glink.android.sdk.GlinkSdk;
import com.naver.glink.android.sdk.util.MimeUtils;
import com.naver.plug.android.core.api.Response;
import com.naver.plug.android.core.api.request.BytePart;
import com.naver.plug.android.core.api.request.Request;
import com.naver.plug.android.core.api.request.RequestBuilder;
import com.naver.plug.android.core.api.request.RequestHelper;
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
 * All members are static, and every request built here carries a sid from getServiceId and the
 * fixed userId.
 */
public class AttachmentUploadRequests {

    /**
     * 5 * 1024 * 1024 = 5,242,880 bytes. It is sent as "cs" both when asking for a key and with
     * every chunk, whatever the size of the chunk actually sent.
     */
    public static final int CHUNK_SIZE = 5 * 1024 * 1024;
    public static final int SECONDS = 1000;
    /**
     * 60 * 1000 = 60,000 ms. Together with SECONDS, it lets the timeouts below be written in
     * milliseconds.
     */
    public static final int MINUTES = 60 * SECONDS;
    /**
     * 60,000 ms, applied to the multipart chunk uploads through buildMultipartRequest.
     */
    public static final int DEFAULT_ATTACHMENT_TIMEOUT_MS = 60 * SECONDS;
    /**
     * 5 * 60,000 = 300,000 ms, the longest timeout in this class. Only sendLogoImage uses it,
     * through buildLongPostRequest.
     */
    public static final int DEFAULT_SEND_LOGO_TIMEOUT_MS = 5 * MINUTES;
    /**
     * Sent as the userId value by every public request method in this class.
     */
    private static final String PREFIX_USER_ID = "plug";

    /**
     * Sent as encodeType, and only by getVideoInfo.
     */
    private static final String ENCODE_TYPE = "normal";

    /**
     * Package-private so that PlayCountRequests can reuse the same ids. getServiceId chooses
     * between this value and SERVICE_ID_DEV.
     */
    static final int SERVICE_ID = 2027;
    static final int SERVICE_ID_DEV = 22027;

    // 업로드 요청 Host. setHost 로 지정.
    private static String host;

    /**
     * 동영상 업로드를 위한 key 정보 획득.
     *
     * @param fileSize file size in byte
     * @param fileName file name
     */
    public static Request<UploadKeyResponse> getUploadKey(
            long fileSize, String fileName) {
        // getBaseParams returns a new map that already holds sid, so the fields added here stay
        // with this request only.
        Map<String, String> params = getBaseParams();
        // Example: a 12,582,912-byte file yields cs=5242880 and fs=12582912; fs is taken from a
        // long.
        params.put("cs", String.valueOf(CHUNK_SIZE));
        params.put("fs", String.valueOf(fileSize));
        params.put("fn", fileName);
        params.put("userId", PREFIX_USER_ID);
        return buildGetRequest("getUploadKey.nhn", params, UploadKeyResponse.class);
    }

    /**
     * 업로드 정보 조회.
     */
    public static Request<ChunkInfoResponse> getUploadInfo(
            UploadKeyResponse uploadKeyResponse, int fileSize, String fileName) {
        // fileSize is an int here, unlike the long taken by getUploadKey, so this call covers
        // sizes only up to 2,147,483,647 bytes.
        Map<String, String> params = getBaseParams();
        params.put("key", uploadKeyResponse.key);
        params.put("fs", String.valueOf(fileSize));
        params.put("fn", fileName);
        params.put("userId", PREFIX_USER_ID);
        return buildGetRequest("getUploadInfo.nhn", params, ChunkInfoResponse.class);
    }

    /**
     * 동영상 업로드. 조각 단위 업로드.
     *
     * @param chunkNum      chunk number
     * @param chunkSize     chunk size in byte
     * @param uploadKey     key from uploadKey REST
     * @param mediaFile     File that is going to be uploaded
     * @param offset        Start offset in the file
     */
    public static Request<ChunkUploadResponse> uploadChunk(int chunkNum, long chunkSize,
            String uploadKey, File mediaFile, int offset) {
        List<AbstractPart> parts = new ArrayList<>();
        parts.add(new StringPart("key", uploadKey));
        parts.add(new StringPart("sid", String.valueOf(getServiceId())));
        // fs is the length of the whole media file, not of this chunk. The file part reads
        // chunkSize bytes starting at offset.
        parts.add(new StringPart("fs", String.valueOf(mediaFile.length())));
        parts.add(new StringPart("fn", mediaFile.getName()));
        parts.add(new StringPart("cn", String.valueOf(chunkNum)));
        // cs always repeats the fixed CHUNK_SIZE, while ccs carries this chunk's own chunkSize.
        // The two differ whenever the caller passes a shorter chunk, such as a final remainder.
        parts.add(new StringPart("cs", String.valueOf(CHUNK_SIZE)));
        parts.add(new StringPart("ccs", String.valueOf(chunkSize)));
        parts.add(new StringPart("userId", PREFIX_USER_ID));
        // The MIME type comes from the whole media file, and chunkSize is narrowed to int for the
        // part. Example: offset 5,242,880 with chunkSize 5,242,880 covers bytes 5,242,880 through
        // 10,485,759.
        parts.add(new BytePart("file",
                ContentType.createContentType(MimeUtils.getMimeType(mediaFile)),
                mediaFile, offset, (int) chunkSize));
        // params is null because every field travels as a multipart part. The POST gets the 60,000
        // ms attachment timeout.
        return buildMultipartRequest("multipartChunk.nhn", null, parts,
                ChunkUploadResponse.class);
    }

    /**
     * Uploads a chunk that already sits in its own file. The chunk is sent whole as a FilePart
     * instead of as a byte range of a larger file.
     */
    public static Request<ChunkUploadResponse> uploadChunkFile(int chunkNum, long chunkSize,
            String uploadKey, File chunkFile) {
        List<AbstractPart> parts = new ArrayList<>();
        parts.add(new StringPart("key", uploadKey));
        parts.add(new StringPart("sid", String.valueOf(getServiceId())));
        // Unlike uploadChunk, fs and fn describe the chunk file itself, so fs is that file's
        // length rather than the full media size.
        parts.add(new StringPart("fs", String.valueOf(chunkFile.length())));
        parts.add(new StringPart("fn", chunkFile.getName()));
        parts.add(new StringPart("cn", String.valueOf(chunkNum)));
        parts.add(new StringPart("cs", String.valueOf(CHUNK_SIZE)));
        parts.add(new StringPart("ccs", String.valueOf(chunkSize)));
        parts.add(new StringPart("userId", PREFIX_USER_ID));
        parts.add(new FilePart("file", chunkFile,
                ContentType.createContentType(MimeUtils.getMimeType(chunkFile))));
        return buildMultipartRequest("multipartChunk.nhn", null, parts,
                ChunkUploadResponse.class);
    }

    /**
     * 업로드 완료를 알리기 위한 호출.
     *
     * @param key           uploadKey from uploadKey REST
     * @param fileName      video file name
     * @param chunkList     list of chunks
     */
    public static Request<CompleteUploadResponse> completeUpload(String key, String fileName, String chunkList) {
        // chunkList is passed through as one string that this method neither builds nor checks.
        // The call is a GET with GlinkRequests.DEFAULT_TIMEOUT_MS (10,000 ms).
        Map<String, String> params = getBaseParams();
        params.put("key", key);
        params.put("fn", fileName);
        params.put("userId", PREFIX_USER_ID);
        params.put("chunkList", chunkList);
        return buildGetRequest("completeUploadFile.nhn", params, CompleteUploadResponse.class);
    }

    /**
     * 썸네일 조회.
     *
     * @param uploadKey upload key from uploadKey REST
     * @param fileName  video file name
     */
    public static Request<VideoThumbnailResponse> getVideoInfo(String uploadKey, String fileName) {
        Map<String, String> params = getBaseParams();
        params.put("key", uploadKey);
        params.put("fn", fileName);
        // The fixed encodeType is added to the same key and file name used during the upload. The
        // reply is read into VideoThumbnailResponse, whose data holds a list of thumbnail strings.
        params.put("encodeType", ENCODE_TYPE);
        params.put("userId", PREFIX_USER_ID);
        return buildGetRequest("getVideoInfo.nhn", params, VideoThumbnailResponse.class);
    }

    /**
     * 로고 추가.
     * <p>
     * 요청 시, uploadKey 와 인코딩된 이미지를 인자로 사용
     *
     * @param uploadKey upload key from uploadKey REST
     * @param fileName  video file name
     * @param logoImage encoded image
     */
    public static Request<SendLogoImageResponse> sendLogoImage(String uploadKey, String fileName,
            String logoImage) {
        Map<String, String> params = getBaseParams();
        params.put("key", uploadKey);
        params.put("fn", fileName);
        // logoImage must already be an encoded string; it is put into the parameters unchanged.
        params.put("logoImage", logoImage);
        params.put("userId", PREFIX_USER_ID);
        // Sent as a POST with the 300,000 ms timeout instead of the 10,000 ms default used by the
        // GET calls.
        return buildLongPostRequest("sendLogoImage.nhn", params, SendLogoImageResponse.class);
    }

    /**
     * GET with GlinkRequests.DEFAULT_TIMEOUT_MS (10,000 ms) and no multipart parts.
     */
    private static <T extends Response> Request<T> buildGetRequest(String url, Map<String, String> params,
                                                                   Class<T> responseClass) {
        return buildRequest(Method.GET, url, params, null, responseClass, GlinkRequests.DEFAULT_TIMEOUT_MS);
    }

    /**
     * POST carrying multipart parts, with the 60,000 ms attachment timeout.
     */
    private static <T extends Response> Request<T> buildMultipartRequest(String url, Map<String, String> params,
                                                                         List<AbstractPart> parts, Class<T> responseClass) {
        return buildRequest(Method.POST, url, params, parts, responseClass,
                DEFAULT_ATTACHMENT_TIMEOUT_MS);
    }

    /**
     * POST with plain parameters and the 300,000 ms logo timeout.
     */
    private static <T extends Response> Request<T> buildLongPostRequest(String url, Map<String, String> params,
            Class<T> responseClass) {
        return buildRequest(Method.POST, url, params, null, responseClass,
                DEFAULT_SEND_LOGO_TIMEOUT_MS);
    }


    /**
     * Shared end point of the three wrappers. It reads the static host at build time and prefixes
     * the endpoint with "/upload/", so "getUploadKey.nhn" becomes "/upload/getUploadKey.nhn".
     * params or parts may be null, depending on the wrapper.
     */
    private static <T extends Response> Request<T> buildRequest(int method, String url, Map<String, String> params,
                                                                List<AbstractPart> parts, Class<T> responseClass, int timeoutMs) {
        return new RequestBuilder<T>()
                .method(method)
                .host(host)
                .path("/upload/" + url)
                .headers(getUploadHeaders())
                .parameters(params)
                .parts(parts)
                .responseClass(responseClass)
                .timeoutMs(timeoutMs)
                .toRequest();
    }

    /**
     * A new header map is built for each request. "Connection: close" asks the server to end the
     * HTTP connection after the response instead of keeping it open.
     */
    private static Map<String, String> getUploadHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("User-Agent", RequestHelper.getUserAgent());
        headers.put("Connection", "close");
        return headers;
    }

    /**
     * Each call returns a new mutable HashMap, so callers add their own fields without affecting
     * other requests.
     */
    private static Map<String, String> getBaseParams() {
        Map<String, String> params = new HashMap<>();
        params.put("sid", String.valueOf(getServiceId()));
        return params;
    }

    /**
     * Dev mode is checked on every call, so switching it changes the sid of requests built
     * afterwards: 22027 in dev mode, 2027 otherwise.
     */
    private static int getServiceId() {
        return GlinkSdk.isDevMode() ? SERVICE_ID_DEV : SERVICE_ID;
    }

    /**
     * Sets the host for every request this class builds afterwards. Requests built earlier keep
     * the host string they were given.
     */
    public static void setHost(String host) {
        AttachmentUploadRequests.host = host;
    }

    /**
     * Returns true until setHost is called with a non-null value, and true again if the host is
     * set back to null.
     */
    public static boolean isHostUnset() {
        return AttachmentUploadRequests.host == null;
    }

    //---------------------------------------------------
    // Response Objects
    //---------------------------------------------------
    public static class UploadKeyResponse extends Response {

        /**
         * The key that later calls take as their key or uploadKey argument.
         */
        public String key;
        public boolean resultCode;
    }

    public static class ChunkInfoResponse extends Response {

        public int uploadedChunkNumber;
        public boolean resultCode;
    }

    public static class ChunkUploadResponse extends Response {

        public ChunkData data;
        public String key;
        public boolean resultCode;

        /**
         * A non-static inner class, so each instance belongs to an enclosing ChunkUploadResponse.
         * Its fields are kept as strings.
         */
        public class ChunkData {
            public String chunkNum;
            public String chunkSize;
        }

    }

    public static class CompleteUploadResponse extends Response {

        public boolean resultCode;
    }

    public static class VideoThumbnailResponse extends Response {

        public ThumbnailData data;
        public boolean resultCode;

        public static class ThumbnailData {
            public List<String> thumbnailList;
        }
    }

    public static class SendLogoImageResponse extends Response {

        public VideoInfo data;
        public boolean resultCode;

        /**
         * Every field is a String, including the numeric-looking ones, so callers must parse
         * values such as fileSize or playTime themselves.
         */
        public static class VideoInfo {
            public String inKey;
            public String videoBitrate;
            public String fps;
            public String logoImage;
            public String playTime;
            public String fileSize;
            public String audioBitrate;
            public String sourceWidth;
            public String sourceHeight;
            public String videoId;
        }

    }
}
