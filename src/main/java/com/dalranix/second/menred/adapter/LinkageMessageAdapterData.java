/*
 * Wraps a single then-action of a linkage detail with a mutable selection flag. The system-message
 * action list can then toggle entries in place, and the caller can later read back which actions
 * were chosen.
 */
package com.dalranix.second.menred.adapter;

import com.dalranix.second.menred.entity.response.LinkageDetailsResponse;

public class LinkageMessageAdapterData {

    LinkageDetailsResponse.MsgbodyBean.ThenListBean thenListBean;
    boolean select_state;

    public LinkageMessageAdapterData(LinkageDetailsResponse.MsgbodyBean.ThenListBean thenListBean, boolean select_state) {
        this.thenListBean = thenListBean;
        this.select_state = select_state;
    }

    public LinkageDetailsResponse.MsgbodyBean.ThenListBean getThenListBean() {
        return thenListBean;
    }

    public void setThenListBean(LinkageDetailsResponse.MsgbodyBean.ThenListBean thenListBean) {
        this.thenListBean = thenListBean;
    }

    public boolean isSelect_state() {
        return select_state;
    }

    public void setSelect_state(boolean select_state) {
        this.select_state = select_state;
    }
}
