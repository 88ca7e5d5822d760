/*
 * Wraps a linkage action scenario from the server response together with a selected flag, so a
 * scene list can record which scenes the user picked.
 */
package com.mitanex.wy.adapterjz;

import com.mitanex.wy.entityjz.response.LinkageActionScenarioResponsejz;

public class LinkageSceneAdapterDatajz {
     LinkageActionScenarioResponsejz.MsgbodyBean msgbodyBean;

    public LinkageSceneAdapterDatajz(LinkageActionScenarioResponsejz.MsgbodyBean msgbodyBean, boolean select_stat) {
        this.msgbodyBean = msgbodyBean;
        this.select_stat = select_stat;
    }

    public LinkageActionScenarioResponsejz.MsgbodyBean getMsgbodyBean() {
        return msgbodyBean;
    }

    public void setMsgbodyBean(LinkageActionScenarioResponsejz.MsgbodyBean msgbodyBean) {
        this.msgbodyBean = msgbodyBean;
    }

    public boolean isSelect_stat() {
        return select_stat;
    }

    public void setSelect_stat(boolean select_stat) {
        this.select_stat = select_stat;
    }

     /**
      * Whether the scene is picked. The accessors spell it select_stat, not select_state.
      */
     boolean select_stat;


}
