/*
 * Wraps a list of linkage actions ("then" entries) in one Serializable object, which serializes
 * only if the list and its elements are serializable too.
 */
package com.dalranix.second.menred.event;

import com.dalranix.second.menred.entity.response.LinkageDetailsResponse;

import java.io.Serializable;
import java.util.List;

public class AddLinkageActionEvent implements Serializable {

    /**
     * Holds the caller's list itself, so later changes to it are visible through getThenList.
     */
    List<LinkageDetailsResponse.MsgbodyBean.ThenListBean> thenList;

    public List<LinkageDetailsResponse.MsgbodyBean.ThenListBean> getThenList() {
        return thenList;
    }

    /**
     * Replaces the reference, not the contents, and accepts null.
     */
    public void setThenList(List<LinkageDetailsResponse.MsgbodyBean.ThenListBean> thenList) {
        this.thenList = thenList;
    }

    public AddLinkageActionEvent(List<LinkageDetailsResponse.MsgbodyBean.ThenListBean> thenList) {
        this.thenList = thenList;
    }
}
