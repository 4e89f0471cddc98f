/*
 * Tests the upload requests: the attach auth key with multipart image and movie uploads, the photo
 * uploader with its XML reply, and the steps of a chunked video upload. Every test file holds the
 * ten ASCII digits "0123456789", so the byte range a chunk sends can be checked by its text.
 */
package com.naver.glink.android.sdk.api.requests;

import static com.naver.glink.android.sdk.api.requests.ArticleRequestsTest.methodAndPath;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.naver.glink.android.sdk.GlinkSdk;
import com.naver.glink.android.sdk.api.ApiModels;
import com.naver.glink.android.sdk.api.Responses;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.Test;

public class UploadRequestsTest extends ApiTestBase {

    /**
     * Writes a 10-byte file into the cache dir, overwriting any earlier file with the same name.
     */
    private File file(String name) throws Exception {
        File file = new File(context.getCacheDir(), name);
        Files.write(file.toPath(), "0123456789".getBytes(StandardCharsets.UTF_8));
        return file;
    }

    @Test
    public void attachmentsUploadAsPartsWithTheAuthKey() throws Exception {
        GlinkSdk.getConfig().cafe.id = 55;
        reply("{\"key\":\"k1\"}");
        Responses.AttachAuthResponse auth = call(GlinkRequests.getAttachAuth());
        assertEquals("GET /attach/auth", methodAndPath(taken()));
        assertEquals("k1", auth.key);

        reply("{}");
        // The name "사진 1.jpg" arrives as "___1.jpg": each of its two Hangul characters and the
        // space becomes an underscore. The .jpg extension yields image/jpeg, and the cafe id 55
        // and width 1280 travel as separate parts.
        call(GlinkRequests.uploadImage(auth, file("사진 1.jpg")));
        RecordedRequest image = taken();
        assertEquals("POST /glink/AttachImage.nhn", methodAndPath(image));
        assertTrue(image.getHeader("Content-Type").startsWith("multipart/form-data"));
        String body = image.getBody().readUtf8();
        assertTrue(body, body.contains("filename=\"___1.jpg\""));
        assertTrue(body, body.contains("image/jpeg"));
        assertTrue(body, body.contains("name=\"cafeId\"") && body.contains("55"));
        assertTrue(body, body.contains("name=\"width\"") && body.contains("1280"));

        reply("{}");
        call(GlinkRequests.uploadMovie(auth, file("movie.mp4")));
        body = taken().getBody().readUtf8();
        assertTrue(body, body.contains("filename=\"movie.mp4\"") && body.contains("0123456789"));
    }

    @Test
    public void photoGoesToTheUploaderAndItsXmlReplyIsParsed() throws Exception {
        reply("{\"key\":\"pk\",\"uploaderIp\":\"u\"}");
        // The upload path uses index 0 and key.index is 1 afterwards, so each upload advances the
        // key's index.
        ApiModels.PhotoUploadKey key = call(RequestFactory.getPhotoUploadKey());
        assertEquals("/uploader/photo/key", taken().getPath());

        reply("<?xml version=\"1.0\"?><item><url>http://img/a.png</url><width>640</width><height>480</height>"
                + "<fileName>a.png</fileName></item>");
        ApiModels.ImageInfo info = call(RequestFactory.uploadPhoto(key, file("a.png")));
        RecordedRequest request = taken();
        assertEquals("POST /pk/simpleUpload/0?extractAnimatedCnt=true", methodAndPath(request));
        assertEquals("key1", request.getHeader("consumerKey"));
        assertEquals(1, key.index);
        assertEquals("http://img/a.png", info.url);
        assertEquals(640, info.width);
        assertEquals("a.png", info.fileName);
        // The empty colorSpace element is skipped while fileSize is still read.
        assertEquals(5, XmlResponseParser.parseXml("<item><colorSpace/><fileSize>5</fileSize></item>",
                ApiModels.ImageInfo.class).fileSize);
    }

    @Test
    public void videoIsUploadedInChunks() throws Exception {
        File video = file("clip.mp4");
        reply("{\"key\":\"uk\",\"resultCode\":true}");
        // The size passed is 10, matching the file, and the query carries the chunk size constant
        // as "cs".
        AttachmentUploadRequests.UploadKeyResponse uploadKey = call(AttachmentUploadRequests.getUploadKey(10, "clip.mp4"));
        HttpUrl url = taken().getRequestUrl();
        assertEquals("/upload/getUploadKey.nhn", url.encodedPath());
        assertEquals("2027", url.queryParameter("sid"));
        assertEquals(String.valueOf(AttachmentUploadRequests.CHUNK_SIZE), url.queryParameter("cs"));
        assertEquals("uk", uploadKey.key);

        reply("{\"uploadedChunkNumber\":1}");
        assertEquals(1, call(AttachmentUploadRequests.getUploadInfo(uploadKey, 10, "clip.mp4")).uploadedChunkNumber);
        assertEquals("uk", taken().getRequestUrl().queryParameter("key"));

        reply("{\"resultCode\":true,\"data\":{\"chunkNum\":\"2\"}}");
        // The part body is exactly "3456", the four bytes starting at offset 3, with none of the
        // start of the file. The request also asks the server to close the connection.
        assertEquals("2", call(AttachmentUploadRequests.uploadChunk(2, 4, "uk", video, 3)).data.chunkNum);
        RecordedRequest chunk = taken();
        assertEquals("close", chunk.getHeader("Connection"));
        String body = chunk.getBody().readUtf8();
        assertTrue(body, body.contains("\r\n\r\n3456\r\n"));
        assertFalse(body, body.contains("0123"));

        reply("{}");
        // uploadChunkFile sends the whole file, with all ten digits.
        call(AttachmentUploadRequests.uploadChunkFile(3, 10, "uk", video));
        assertTrue(taken().getBody().readUtf8().contains("0123456789"));

        reply("{\"resultCode\":true}");
        assertTrue(call(AttachmentUploadRequests.completeUpload("uk", "clip.mp4", "1,2")).resultCode);
        assertEquals("1,2", taken().getRequestUrl().queryParameter("chunkList"));

        // In the DEV phase the video-info query carries a different sid, along with encodeType
        // "normal".
        GlinkSdk.getSettings().phase = GlinkSdk.Phase.DEV;
        reply("{\"data\":{\"thumbnailList\":[\"t1\"]}}");
        assertEquals("t1", call(AttachmentUploadRequests.getVideoInfo("uk", "clip.mp4")).data.thumbnailList.get(0));
        url = taken().getRequestUrl();
        assertEquals("normal", url.queryParameter("encodeType"));
        assertEquals("22027", url.queryParameter("sid"));

        reply("{\"data\":{\"videoId\":\"v9\"}}");
        // The logo image is sent as a logoImage form field, and the parsed videoId comes back from
        // the reply data.
        assertEquals("v9", call(AttachmentUploadRequests.sendLogoImage("uk", "clip.mp4", "b64")).data.videoId);
        RecordedRequest logo = taken();
        assertEquals("POST /upload/sendLogoImage.nhn", methodAndPath(logo));
        assertTrue(logo.getBody().readUtf8().contains("logoImage=b64"));
    }
}
