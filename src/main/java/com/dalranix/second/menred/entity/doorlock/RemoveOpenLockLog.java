/*
 * Groups an Integer type, a list of innerid strings and a CcBean holding a single innerid string.
 * It is not Serializable and has no JSON helper.
 */
package com.dalranix.second.menred.entity.doorlock;

import java.util.List;

/**
 * 清除查看的开门记录
 */

public class RemoveOpenLockLog {
    private Integer type;

    private CcBean cc;
    private List<String> innerid;

    /**
     * type is a boxed Integer but this getter returns int, so calling it before setType has been
     * given a non-null value throws NullPointerException on unboxing.
     */
    public int getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }


    public CcBean getCc() {
        return cc;
    }

    public void setCc(CcBean cc) {
        this.cc = cc;
    }

    public List<String> getInnerid() {
        return innerid;
    }

    public void setInnerid(List<String> innerid) {
        this.innerid = innerid;
    }

    public static class CcBean {
        /**
         * innerid : 2019102110591831|userid=8|recordtype=1|result=0|lockstatus=1#
         */

        private String innerid;

        public String getInnerid() {
            return innerid;
        }

        public void setInnerid(String innerid) {
            this.innerid = innerid;
        }
    }
}
