/*
 * Holds one action device from the device response together with a mutable selection flag. A
 * selectable list can keep each device's ticked state next to its data, and both parts can be
 * replaced through the setters.
 */
package com.dalranix.second.menred.adapter;

import com.dalranix.second.menred.entity.response.LinkageActionDeviceResponse;

public class LinkageDeviceAdapterData {

    LinkageActionDeviceResponse.MsgbodyBean msgbodyBean;
    boolean select_state;

    public LinkageDeviceAdapterData(LinkageActionDeviceResponse.MsgbodyBean msgbodyBean, boolean select_state) {
        this.msgbodyBean = msgbodyBean;
        this.select_state = select_state;
    }

    public LinkageActionDeviceResponse.MsgbodyBean getMsgbodyBean() {
        return msgbodyBean;
    }

    public void setMsgbodyBean(LinkageActionDeviceResponse.MsgbodyBean msgbodyBean) {
        this.msgbodyBean = msgbodyBean;
    }

    public boolean isSelect_state() {
        return select_state;
    }

    public void setSelect_state(boolean select_state) {
        this.select_state = select_state;
    }
}
