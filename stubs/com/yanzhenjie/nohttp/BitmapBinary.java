// Stand-in for the unserved com.yanzhenjie.nohttp library (see README): written from this app's
// callers, only the members they use; the HTTP work is handed to okhttp. A picture sent as a file
// part of a multipart request: PNG when the file name ends in .png, JPEG otherwise.
package com.yanzhenjie.nohttp;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class BitmapBinary {

    private final String fileName;
    private final String contentType;
    private final byte[] bytes;

    public BitmapBinary(Bitmap bitmap, String fileName) {
        this.fileName = fileName;
        boolean png = fileName != null && fileName.toLowerCase().endsWith(".png");
        contentType = png ? "image/png" : "image/jpeg";
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
        bytes = out.toByteArray();
    }

    public String getFileName() {
        return fileName;
    }

    public String getContentType() {
        return contentType;
    }

    public byte[] getBytes() {
        return bytes;
    }
}
