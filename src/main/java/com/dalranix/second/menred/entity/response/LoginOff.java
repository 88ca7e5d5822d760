package com.dalranix.second.menred.entity.response;

import java.io.Serializable;

/**
 * The "signed in elsewhere" message, {"logoff":{"msg":"..."}}, handed to the sign-in screens as
 * an intent extra.
 */
public class LoginOff implements Serializable {
    private LogoffBean logoff;

    public LogoffBean getLogoff() {
        return logoff;
    }

    public static class LogoffBean implements Serializable {
        private String msg;

        public String getMsg() {
            return msg;
        }
    }
}
