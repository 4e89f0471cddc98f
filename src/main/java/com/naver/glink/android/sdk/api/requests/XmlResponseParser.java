/*
 * Volley response parser that decodes the body to text and, only for ImageInfo, reads fields from
 * an XML document into a new ImageInfo. parseNetworkResponse decodes with the header charset,
 * passes the text to parseXml, and wraps the result with the cache headers. A charset the runtime
 * cannot decode becomes a ParseError.
 */
package com.naver.glink.android.sdk.api.requests;

import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.naver.glink.android.sdk.api.ApiModels;
import com.navercorp.volleyextensions.volleyer.response.parser.NetworkResponseParser;
import com.navercorp.volleyextensions.volleyer.util.Assert;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlResponseParser implements NetworkResponseParser {
    private static final String TAG = "i";

    /**
     * Returns the text of the first element named tag at any depth under e, or null when no such
     * element exists or it is empty.
     */
    static String getElementText(Element e, String tag) {
        NodeList nl = e.getElementsByTagName(tag);
        if (nl == null || nl.getLength() == 0) {
            return null;
        }
        // Only the first match counts, and its first child must be text: a nested element or no
        // child gives null, since element nodes have no value. For example,
        // <fileName>a.png</fileName> gives "a.png".
        Node text = nl.item(0).getFirstChild();
        return text == null ? null : text.getNodeValue();
    }

    static int getElementInt(Element e, String tag) {
        String text = getElementText(e, tag);
        // A missing or empty tag gives 0, and text such as "640" gives 640; non-numeric text
        // throws NumberFormatException up to the catch in parseXml.
        return text == null ? 0 : Integer.valueOf(text);
    }

    public static <T> T parseXml(String xml, Class<T> clazz) {
        // Only ImageInfo is handled; any other class gives null, which parseNetworkResponse still
        // returns as a success.
        if (clazz.equals(ApiModels.ImageInfo.class)) {
            ApiModels.ImageInfo imageInfo = new ApiModels.ImageInfo();
            try {
                DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
                try {
                    // Reject DOCTYPE declarations so no external entities are resolved
                    dbFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                } catch (ParserConfigurationException ignored) {
                    // The platform parser does not support this feature
                }
                // The decoded text is encoded again as UTF-8 because the DOM parser reads bytes.
                ByteArrayInputStream input = new ByteArrayInputStream(xml.getBytes("utf-8"));
                DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
                Document doc = dBuilder.parse(input);
                Element rootElement = doc.getDocumentElement();
                // Fields are filled in this order; a tag missing from the document leaves a text
                // field null and a number field 0.
                imageInfo.index = getElementInt(rootElement, "index");
                imageInfo.url = getElementText(rootElement, "url");
                imageInfo.path = getElementText(rootElement, "path");
                imageInfo.fileName = getElementText(rootElement, "fileName");
                imageInfo.width = getElementInt(rootElement, "width");
                imageInfo.height = getElementInt(rootElement, "height");
                imageInfo.colorSpace = getElementText(rootElement, "colorSpace");
                imageInfo.fileSize = getElementInt(rootElement, "fileSize");
                imageInfo.thumbnail = getElementText(rootElement, "thumbnail");
                imageInfo.animatedCnt = getElementInt(rootElement, "animatedCnt");
            } catch (Exception e) {
                // Any parse or number error is logged and the partly filled object is returned:
                // fields set before the failure keep their values, and later ones stay at their
                // defaults.
                Log.d(TAG, "", e);
            }
            return (T) imageInfo;
        }
        return null;
    }

    /**
     * The charset comes from the Content-Type header; UTF-8, XML's default, when it names none.
     */
    protected final String decodeBody(NetworkResponse response) throws UnsupportedEncodingException {
        return new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
    }

    @Override
    public <T> Response<T> parseNetworkResponse(NetworkResponse response, Class<T> clazz) {
        Assert.notNull(response, "The response");
        Assert.notNull(clazz, "The class token");

        try {
            final String body = decodeBody(response);
            // Errors inside parseXml never reach this point, so the only error response is an
            // unsupported charset; the cache entry is built from the response headers.
            return Response.success(parseXml(body, clazz), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        }

    }
}
