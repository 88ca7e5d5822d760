package com.dalranix.second.menred.entity.upload;

/** The resource server's answer to an image upload: the id under which it keeps the image. */
public class UploadImageResponse {
    private int errcode;
    private String uuid;

    public int getErrcode() {
        return errcode;
    }

    public String getUuid() {
        return uuid;
    }
}
