package com.dalranix.second.menred.entity;

/**
 * The gateway's answer to a failed centre delete: {"delqlg":{"status":"fail","msg":"..."}}.
 */
public class DeleteMrdqlgCenterFail {
    private DelqlgBean delqlg;

    public DelqlgBean getDelqlg() {
        return delqlg;
    }

    public static class DelqlgBean {
        private String msg;

        public String getMsg() {
            return msg;
        }
    }
}
