/*
 * Carries a list of innerid strings; it is null until setInnerid_list stores the given list
 * reference.
 */
package com.mitanex.wy.entityjz.request;

import java.util.List;

public class QueryDeviceStatusMultipleRequestjz {


    List<String> innerid_list;

    public List<String> getInnerid_list() {
        return innerid_list;
    }

    public void setInnerid_list(List<String> innerid_list) {
        this.innerid_list = innerid_list;
    }

}
