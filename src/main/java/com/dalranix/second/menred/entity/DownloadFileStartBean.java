package com.dalranix.second.menred.entity;

/**
 * The gateway's first reply to a file download: {"filedownreq":{"name":...}} names the file whose
 * chunks follow.
 */
public class DownloadFileStartBean {
    private FileDownReq filedownreq;

    public FileDownReq getFiledownreq() {
        return filedownreq;
    }

    public static class FileDownReq {
        private String name;

        public String getName() {
            return name;
        }
    }
}
