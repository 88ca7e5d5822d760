/*
 * Paged message query body filled through setters, with an item id nested in CcBean, a source
 * address nested in EcBean, and an optional type, a device id and paging values on the outer
 * object.
 */
package com.mitanex.wy.entityjz.request;

public class QueryMessageByPageRequestjz {

    /**
     * pageSize : 10
     * pageIndex : 1
     */
    private CcBean cc;
    private EcBean ec;
    /**
     * Boxed, so it stays null until setType is called, whereas the int paging fields below start
     * at 0 if never set.
     */
    private Integer type;
    private String deviceid;
    /**
     * Neither paging value is checked here, so a size or index of 0 or below is kept exactly as
     * given.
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
