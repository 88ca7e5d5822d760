/*
 * Pairs one scenario entry from a LinkageActionScenarioResponse with a flag telling whether it is
 * selected, as a plain mutable holder.
 */
package com.dalranix.second.menred.adapter;

import com.dalranix.second.menred.entity.response.LinkageActionScenarioResponse;

public class LinkageSceneAdapterData {
    LinkageActionScenarioResponse.MsgbodyBean msgbodyBean;
    /**
     * Stored as given to the constructor and changed only through setSelect_stat; nothing in this
     * class reads it for any logic.
     */
    boolean select_stat;

    public LinkageSceneAdapterData(LinkageActionScenarioResponse.MsgbodyBean msgbodyBean, boolean select_stat) {
        this.msgbodyBean = msgbodyBean;
        this.select_stat = select_stat;
    }

    public LinkageActionScenarioResponse.MsgbodyBean getMsgbodyBean() {
        return msgbodyBean;
    }

    public void setMsgbodyBean(LinkageActionScenarioResponse.MsgbodyBean msgbodyBean) {
        this.msgbodyBean = msgbodyBean;
    }

    public boolean isSelect_stat() {
        return select_stat;
    }

    public void setSelect_stat(boolean select_stat) {
        this.select_stat = select_stat;
    }



}
