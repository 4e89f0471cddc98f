package com.naver.glink.android.sdk.util;

import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

public class MimeUtils {
    public static final String DEFAULT_MIME_TYPE = "application/octet-stream";

    /**
     * The MIME type of the file's extension (compared in lower case), e.g. "image/jpeg" for
     * "a.JPG"; DEFAULT_MIME_TYPE when the name has no extension or the extension is unknown.
     */
    public static String getMimeType(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        if (dot < 0 || dot == name.length() - 1) {
            return DEFAULT_MIME_TYPE;
        }
        String extension = name.substring(dot + 1).toLowerCase(Locale.ROOT);
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        return mimeType != null ? mimeType : DEFAULT_MIME_TYPE;
    }
}
