/*
 * Cloud report reply: msgbody lists one entry a time slot, with x as the slot's label and y as its
 * values, typed Double here where QueryKongTiaoReportResponse uses Integer.
 */
package com.dalranix.second.menred.entity;

import java.util.List;

public class KongQiPinZhiReportResponse {
    private int errcode;
    private String errmsg;
    private List<MsgBodyBean> msgbody;

    public int getErrcode() {
        return errcode;
    }

    public List<MsgBodyBean> getMsgbody() {
        return msgbody;
    }

    public static class MsgBodyBean {
        private String x;
        private List<Double> y;

        public String getX() {
            return x;
        }

        public List<Double> getY() {
            return y;
        }
    }
}
