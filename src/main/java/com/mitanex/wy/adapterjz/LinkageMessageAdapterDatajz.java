/*
 * Wraps one then-list entry of a linkage's details with a selection flag, so a list can mark
 * entries as chosen while the entry itself stays unchanged.
 */
package com.mitanex.wy.adapterjz;

import com.mitanex.wy.entityjz.response.LinkageDetailsResponsejz;

public class LinkageMessageAdapterDatajz {
    LinkageDetailsResponsejz.MsgbodyBean.ThenListBean thenListBean;

    public LinkageMessageAdapterDatajz(LinkageDetailsResponsejz.MsgbodyBean.ThenListBean thenListBean, boolean select_state) {
        this.thenListBean = thenListBean;
        this.select_state = select_state;
    }

    public LinkageDetailsResponsejz.MsgbodyBean.ThenListBean getThenListBean() {
        return thenListBean;
    }

    public void setThenListBean(LinkageDetailsResponsejz.MsgbodyBean.ThenListBean thenListBean) {
        this.thenListBean = thenListBean;
    }

    public boolean isSelect_state() {
        return select_state;
    }

    public void setSelect_state(boolean select_state) {
        this.select_state = select_state;
    }

    /**
     * Selection state of this entry. It starts as the value given to the constructor and changes
     * only through setSelect_state.
     */
    boolean select_state;
}
