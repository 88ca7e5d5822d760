/*
 * Version reply: errcode, plus the latest version, the current version and a file id, all strings.
 */
package com.dalranix.second.menred.entity.response;

public class HostLatestVersion {
    private int errcode;
    private String errmsg;
    private MsgbodyBean msgbody;

    public int getErrcode() {
        return errcode;
    }

    public MsgbodyBean getMsgbody() {
        return msgbody;
    }

    public static class MsgbodyBean {
        /**
         * Versions are strings, so plain string order misranks them, e.g. "1.10" sorts before
         * "1.9".
         */
        private String version;
        private String currentversion;
        private String fileid;

        public String getVersion() {
            return version;
        }

        public String getCurrentversion() {
            return currentversion;
        }

        public String getFileid() {
            return fileid;
        }
    }
}
