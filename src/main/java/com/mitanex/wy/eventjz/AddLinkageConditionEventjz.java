package com.mitanex.wy.eventjz;

import com.mitanex.wy.entityjz.response.LinkageDetailsResponsejz;

import java.io.Serializable;
import java.util.List;

public class AddLinkageConditionEventjz implements Serializable {

    List<LinkageDetailsResponsejz.MsgbodyBean.IfListBean> msgbodyBeanList;

    /**
     * There is no setter, so the list reference is fixed at construction, though its contents may
     * still change.
     */
    public AddLinkageConditionEventjz(List<LinkageDetailsResponsejz.MsgbodyBean.IfListBean> msgbodyBeanList) {
        this.msgbodyBeanList = msgbodyBeanList;
    }

    public List<LinkageDetailsResponsejz.MsgbodyBean.IfListBean> getMsgbodyBeanList() {
        return msgbodyBeanList;
    }
}
