/*
 * Pairs one linkage condition with a mutable selection flag, so a selectable list adapter can
 * track which conditions the user has ticked. The condition and the flag can each be replaced
 * through the setters.
 */
package com.dalranix.second.menred.adapter;

import com.dalranix.second.menred.entity.response.LinkageDetailsResponse;

public class LinkageConditionAdapterData {


    LinkageDetailsResponse.MsgbodyBean.IfListBean if_bean;
    boolean select_stat;

    public LinkageConditionAdapterData(LinkageDetailsResponse.MsgbodyBean.IfListBean if_bean, boolean select_stat) {
        this.if_bean = if_bean;
        this.select_stat = select_stat;
    }

    public LinkageDetailsResponse.MsgbodyBean.IfListBean getIf_bean() {
        return if_bean;
    }

    public void setIf_bean(LinkageDetailsResponse.MsgbodyBean.IfListBean if_bean) {
        this.if_bean = if_bean;
    }

    public boolean isSelect_stat() {
        return select_stat;
    }

    public void setSelect_stat(boolean select_stat) {
        this.select_stat = select_stat;
    }
}
