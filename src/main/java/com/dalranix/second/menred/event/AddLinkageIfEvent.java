/*
 * Serializable event carrying a list of linkage if-conditions; it keeps the list reference it is
 * given, so later changes by the sender show through the getter.
 */
package com.dalranix.second.menred.event;

import com.dalranix.second.menred.entity.response.LinkageDetailsResponse;

import java.io.Serializable;
import java.util.List;

public class AddLinkageIfEvent implements Serializable {

    List<LinkageDetailsResponse.MsgbodyBean.IfListBean> msgbodyBeanList;

    public AddLinkageIfEvent(List<LinkageDetailsResponse.MsgbodyBean.IfListBean> msgbodyBeanList) {
        this.msgbodyBeanList = msgbodyBeanList;
    }

    public List<LinkageDetailsResponse.MsgbodyBean.IfListBean> getMsgbodyBeanList() {
        return msgbodyBeanList;
    }
}
