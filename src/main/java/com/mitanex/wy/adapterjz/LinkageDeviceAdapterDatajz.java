/*
 * Pairs a linkage action device from the server response with a selection flag, so a list can
 * track which devices are checked without changing the response bean.
 */
package com.mitanex.wy.adapterjz;

import com.mitanex.wy.entityjz.response.LinkageActionDeviceResponsejz;

public class LinkageDeviceAdapterDatajz {
    LinkageActionDeviceResponsejz.MsgbodyBean msgbodyBean;

    public LinkageDeviceAdapterDatajz(LinkageActionDeviceResponsejz.MsgbodyBean msgbodyBean, boolean select_state) {
        this.msgbodyBean = msgbodyBean;
        this.select_state = select_state;
    }

    public LinkageActionDeviceResponsejz.MsgbodyBean getMsgbodyBean() {
        return msgbodyBean;
    }

    public void setMsgbodyBean(LinkageActionDeviceResponsejz.MsgbodyBean msgbodyBean) {
        this.msgbodyBean = msgbodyBean;
    }

    public boolean isSelect_state() {
        return select_state;
    }

    public void setSelect_state(boolean select_state) {
        this.select_state = select_state;
    }

    /**
     * True when the device is selected. It is set through the constructor or setSelect_state.
     */
    boolean select_state;
}
