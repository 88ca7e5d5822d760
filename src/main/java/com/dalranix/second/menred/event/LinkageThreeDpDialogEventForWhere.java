package com.dalranix.second.menred.event;

import com.dalranix.second.menred.entity.response.LinkageActionDeviceResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Both ways of LinkageThreeDpDialogForWhere: in, the device's data points and the index of the
 * condition being edited (as an intent extra); out, the chosen data point index, operator ("=",
 * ">", "<", "!=") and value (posted).
 */
public class LinkageThreeDpDialogEventForWhere implements Serializable {

    List<LinkageActionDeviceResponse.MsgbodyBean.DplistBean> list;
    int ifListBeanIndex;
    int dpIndex;
    String symbol;
    double value;

    public LinkageThreeDpDialogEventForWhere(List<LinkageActionDeviceResponse.MsgbodyBean.DplistBean> list, int ifListBeanIndex) {
        this.list = list;
        this.ifListBeanIndex = ifListBeanIndex;
    }

    public LinkageThreeDpDialogEventForWhere(int ifListBeanIndex, int dpIndex, String symbol, double value) {
        this.ifListBeanIndex = ifListBeanIndex;
        this.dpIndex = dpIndex;
        this.symbol = symbol;
        this.value = value;
    }

    public List<LinkageActionDeviceResponse.MsgbodyBean.DplistBean> getList() {
        return list;
    }

    public int getIfListBeanIndex() {
        return ifListBeanIndex;
    }

    public int getDpIndex() {
        return dpIndex;
    }

    public String getSymbol() {
        return symbol;
    }

    public double getValue() {
        return value;
    }
}
