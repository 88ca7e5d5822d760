/*
 * Gathers an optional type, a deviceid, page size and index, and nested CcBean (innerid) and
 * EcBean (srcaddress) holders. No constructor is declared, so every field starts at its default
 * and is set through setters.
 */
package com.dalranix.second.menred.entity.request;

public class QueryMessageByPageRequest {
    private CcBean cc;

    /**
     * Integer, so null marks an unset type, distinct from 0.
     */
    private Integer type;

    private EcBean ec;

    private String deviceid;
    /**
     * Both are primitive ints that start at 0 and are stored as given, with no range check.
     */
    private int pageSize;
    private int pageIndex;

    public CcBean getCc() {
        return cc;
    }

    public void setCc(CcBean cc) {
        this.cc = cc;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public EcBean getEc() {
        return ec;
    }

    public void setEc(EcBean ec) {
        this.ec = ec;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public static class EcBean {

        private String srcaddress;

        public String getSrcaddress() {
            return srcaddress;
        }

        public void setSrcaddress(String srcaddress) {
            this.srcaddress = srcaddress;
        }
    }

    public static class CcBean {
        private String innerid;

        public String getInnerid() {
            return innerid;
        }

        public void setInnerid(String innerid) {
            this.innerid = innerid;
        }
    }
}
