/*
 * Sends one slice of a file as a multipart file part. The constructor records the file, the start
 * offset and the slice length, and each getContent call reads exactly that slice into memory and
 * returns it as a stream.
 */
package com.naver.plug.android.core.api.request;

import com.navercorp.volleyextensions.volleyer.http.ContentType;
import com.navercorp.volleyextensions.volleyer.multipart.FilePart;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

/**
 * A file part holding only length bytes of the file from offset on, for chunked uploads.
 */
public class BytePart extends FilePart {
    private final File file;
    private final long offset;
    private final int length;

    public BytePart(String name, ContentType contentType, File file, long offset, int length) {
        super(name, file, contentType);
        this.file = file;
        this.offset = offset;
        this.length = length;
    }

    @Override
    public InputStream getContent() throws IOException {
        byte[] bytes = new byte[length];
        try (RandomAccessFile input = new RandomAccessFile(file, "r")) {
            input.seek(offset);
            // readFully throws EOFException if fewer than length bytes remain after offset, so a
            // slice that runs past the end of the file fails instead of being padded.
            input.readFully(bytes);
        }
        return new ByteArrayInputStream(bytes);
    }
}
