/*
 * Base class for the dynamic device widgets. It holds the element, the device and the data point
 * found by the element's tags, and offers helpers that subclasses call from their constructors.
 * getName picks the label, sendDataToMQ sends a new data point value for the device as JSON, and
 * operate hides registered controls when a controlling data point's value is not in the allowed
 * list. ViewType names each widget kind, how many share a row, and whether row slots size to their
 * content.
 */
package com.dalranix.second.menred.widget.ui_dynamic;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.dalranix.second.menred.entity.host.SetDeviceDpData;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.entity.ui.UIDynamicEnity;
import com.dalranix.second.menred.netty.MQClient;
import com.dalranix.second.menred.util.Tools;

import java.util.ArrayList;
import java.util.List;

public abstract class DynamicView extends RelativeLayout {

    public UIDynamicEnity.Element mElement;

    public Context mContext;

    public Gson gson = new Gson();

    public ProjectListResponse.Device mDevice;

    /**
     * Null when no data point matches the element's tags; subclasses read its data directly.
     */
    public ProjectListResponse.DPBean mDp;//效验的DP

    /**
     * Controls that operate may hide; subclasses register them through addNeedOperateView.
     */
    public List<View> needOperateView = new ArrayList<>();


    public DynamicView(Context context, UIDynamicEnity.Element element, ProjectListResponse.Device device) {
        super(context);
        mElement = element;
        mContext = context;
        mDevice = device;
        mDp = Tools.getDPBeanByTags(mDevice, element.getDptag());
        // This runs before the subclass constructor body, so needOperateView is still empty here.
        operate();
    }

    public void operate() {
        if (ViewType.SetMode.equals(mElement.getType())) {
            return;
        }
        // A visible view with no registered controls has nothing to hide, so the method returns
        // early; this is the case when it is called from the constructor.
        if (this.getVisibility() == View.VISIBLE && needOperateView.size() == 0) {
            return;
        }
        Integer operatedp = mElement.getOperatedp();//可操作依赖的Dp
        if (operatedp == null) {
            return;//不可操作不依赖某个dp
        }
        ProjectListResponse.DPBean current = Tools.getDpBeanById(mDevice, operatedp);
        Integer currentInt = (Integer) current.getData();
        List<Integer> list = mDp.getValiddt();//依赖的验证名单
        // Example: if the data point named by operatedp holds 3 and mDp's validdt is [1, 2], every
        // registered control becomes INVISIBLE and keeps its layout space. Nothing here makes the
        // controls visible again.
        boolean isValid = list.contains(currentInt);
        if (!isValid) {
            for (View view : needOperateView) {
                view.setVisibility(View.INVISIBLE);
            }
        }
    }


    /**
     * count is how many widgets of this type DynamicBlockLL puts in one row; only ShowZoomTips
     * sets isSelfAdaption.
     */
    public enum ViewType {
        NameSwitch("NameSwitch", 1),
        NameRefresh("NameRefresh", 1),
        Name("Name", 1),
        NameArming("NameArming", 1),
        SetTemp("SetTemp", 1),
        SetMode("SetMode", 4),
        ShowTips("ShowTips", 2),
        ClickTips("ClickTips", 2),
        ShowAir("ShowAir", 1),
        ShowParam("ShowParam", 3),
        ShowZoomTips("ShowZoomTips", 3, true);

        private String value;

        private int count;

        private boolean isSelfAdaption = false;

        private ViewType(String value, int count) {
            this.value = value;
            this.count = count;
        }

        private ViewType(String value, int count, boolean isSelfAdaption) {
            this.value = value;
            this.count = count;
            this.isSelfAdaption = isSelfAdaption;
        }


        public boolean isSelfAdaption() {
            return isSelfAdaption;
        }

        public String getValue() {
            return this.value;
        }

        public int getCount() {
            return count;
        }

    }


    /**
     * Builds the set-data message and hands its Gson JSON to the MQClient singleton. mDp is not
     * updated here, so the shown state changes only when the widget is rebuilt.
     */
    public void sendDataToMQ(int devid, int dpid, Object data) {
        SetDeviceDpData setDeviceDpData = new SetDeviceDpData();
        SetDeviceDpData.DevdpmsgBean d = new SetDeviceDpData.DevdpmsgBean();
        d.setDevid(devid);
        d.setDpid(dpid);
        d.setData(data);
        setDeviceDpData.setDevdpmsg(d);
        String json = gson.toJson(setDeviceDpData);
        MQClient.getInstance().sendMessage(json);
    }

    public void addNeedOperateView(View view) {
        needOperateView.add(view);
    }

    /**
     * With a name tag, the label is the matching data point's description, or the device name if
     * none matches. Without one, it is the element's own name, trimmed, or an empty string.
     */
    public String getName() {
        List<String> tags = mElement.getNametag();
        //如果有name的tag
        if (tags != null && tags.size() > 0) {
            ProjectListResponse.DPBean dpBean = Tools.getDPBeanByTags(mDevice, tags);
            if (dpBean == null) {
                return mDevice.getName();
            } else {
                return dpBean.getDesc();
            }
        } else if (mElement.getName() != null) {
            return mElement.getName().trim();
        } else {
            return "";
        }
    }

}
