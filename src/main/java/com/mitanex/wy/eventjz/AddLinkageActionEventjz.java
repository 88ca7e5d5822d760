package com.mitanex.wy.eventjz;

import com.mitanex.wy.entityjz.response.LinkageDetailsResponsejz;

import java.io.Serializable;
import java.util.List;

public class AddLinkageActionEventjz implements Serializable {

    /**
     * Holds the caller's list itself, so later changes to it are visible through getThenList.
     */
    List<LinkageDetailsResponsejz.MsgbodyBean.ThenListBean> thenList;

    public List<LinkageDetailsResponsejz.MsgbodyBean.ThenListBean> getThenList() {
        return thenList;
    }

    public void setThenList(List<LinkageDetailsResponsejz.MsgbodyBean.ThenListBean> thenList) {
        this.thenList = thenList;
    }

    public AddLinkageActionEventjz(List<LinkageDetailsResponsejz.MsgbodyBean.ThenListBean> thenList) {
        this.thenList = thenList;
    }
}
