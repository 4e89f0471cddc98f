package com.naver.plug.android.core.api.request;

import com.navercorp.volleyextensions.volleyer.http.ContentType;
import com.navercorp.volleyextensions.volleyer.multipart.FilePart;

import java.io.File;

/**
 * A file part whose file name is sent with every character other than ASCII letters, digits, '.',
 * '_' and '-' replaced by '_', so "사진 1.jpg" goes as "___1.jpg" and keeps its extension.
 */
public class RenameFilePart extends FilePart {
    private final String safeName;

    public RenameFilePart(String name, File file, ContentType contentType) {
        super(name, file, contentType);
        safeName = file.getName().replaceAll("[^A-Za-z0-9._-]", "_");
    }

    @Override
    public String getFilename() {
        return safeName;
    }

    @Override
    protected byte[] getExtraHeader() {
        return ("filename=\"" + safeName + "\"").getBytes();
    }
}
