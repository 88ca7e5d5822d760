/*
 * Wraps one list of innerid strings; the setter keeps the caller's own list, so later edits to it
 * show here.
 */
package com.dalranix.second.menred.entity.request;

import java.util.List;

public class QueryDeviceStatusMultipleRequest {

    List<String> innerid_list;

    public List<String> getInnerid_list() {
        return innerid_list;
    }

    public void setInnerid_list(List<String> innerid_list) {
        this.innerid_list = innerid_list;
    }
}
