package com.dalranix.second.menred.event;

import com.dalranix.second.menred.entity.response.LinkageDetailsResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Carries the "where" conditions chosen on LinkageWhereActivity back to the linkage being edited.
 */
public class AddLinkageWhereEvent implements Serializable {

    List<LinkageDetailsResponse.MsgbodyBean.WhereListBean> whereList;

    public AddLinkageWhereEvent(List<LinkageDetailsResponse.MsgbodyBean.WhereListBean> whereList) {
        this.whereList = whereList;
    }

    public List<LinkageDetailsResponse.MsgbodyBean.WhereListBean> getWhereList() {
        return whereList;
    }
}
