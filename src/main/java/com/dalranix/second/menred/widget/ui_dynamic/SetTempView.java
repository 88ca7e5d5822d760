/*
 * Shows a numeric datapoint with plus and minus buttons, and sends the new value to the device
 * once the user stops tapping. Each tap checks the datapoint's min and max, changes the value by
 * one and stores it in mDp, then refreshes the text. It also records the tap time in this view and
 * in the application-wide lastSetTempTime, and posts a delayed message. The handler sends the
 * value held in mDp only when more than a second has passed since the last tap, so a burst of taps
 * ends in one send of the final value.
 */
package com.dalranix.second.menred.widget.ui_dynamic;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.entity.ui.UIDynamicEnity;
import com.dalranix.second.menred.util.DataUtils;
import com.dalranix.second.menred.util.LogTools;
import com.dalranix.second.menred.util.Tools;

public class SetTempView extends DynamicView implements View.OnClickListener {

    private RelativeLayout view_jia;
    private RelativeLayout view_jian;
    private TextView description_text;
    private TextView view_text;

    private String isAlreadyTheMaxValue;
    private String isAlreadyTheMinimumValue;
    /**
     * Time of the last accepted tap, in milliseconds, written together with MyApplication's
     * lastSetTempTime.
     */
    private long lastTapTime;

    /**
     * A Handler built without a Looper uses the looper of the thread that constructs it, which is
     * the UI thread when the view is built there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Example: taps at 0 ms and 500 ms post messages due at 1200 ms and 1700 ms. At 1200
            // only 700 ms have passed since the last tap, so nothing is sent. At 1700, 1200 ms
            // have passed, so the final value is sent once.
            long currentTimeMillis = System.currentTimeMillis();
            // lastTapTime belongs to this view, so taps on another SetTempView do not push back
            // the send of this one.
            if (currentTimeMillis - lastTapTime > 1000) {
                LogTools.Logs("TAG", "SetTempView===sendDataToMQ");
                sendDataToMQ(mDevice.getDeviceid(), mDp.getDpid(), mDp.getData());
                // This clears messages that are still queued. For taps at 0 ms and 100 ms, the
                // 1200 ms message sends the value and the one due at 1300 ms is dropped, so the
                // value is not sent twice.
                handler.removeMessages(2);
            }
        }
    };

    public SetTempView(Context context, UIDynamicEnity.Element mElement, ProjectListResponse.Device mDevice) {
        super(context, mElement, mDevice);
        LayoutInflater.from(context).inflate(R.layout.dynamic_set_temp, this);
        description_text = (TextView) findViewById(R.id.description_text);
        view_text = (TextView) findViewById(R.id.view_text);
        view_jia = (RelativeLayout) findViewById(R.id.view_jia);
        addNeedOperateView(view_jia);
        view_jian = (RelativeLayout) findViewById(R.id.view_jian);
        addNeedOperateView(view_jian);

        view_jia.setOnClickListener(this);
        view_jian.setOnClickListener(this);

        // The toast strings must be loaded before any tap, because updateValue shows them when a
        // bound is reached.
        getData();
        setValues();
    }

    private void getData() {
        isAlreadyTheMinimumValue = MyApplication.context.getString(R.string.isAlreadyTheMinimumValue);
        isAlreadyTheMaxValue = MyApplication.context.getString(R.string.isAlreadyTheMaxValue);
    }

    private void setValues() {
        description_text.setText(getName());
        String dpNameAndValue = Tools.getDpDataType2WithUnit(mDp);
        LogTools.Logs("TAG", "SetTempView===settext======hhh===" + dpNameAndValue);
        view_text.setText(dpNameAndValue);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.view_jia:
                updateValue(true);
                break;
            case R.id.view_jian:
                updateValue(false);
                break;
            default:
                break;
        }
    }
    /**
     * The bounds are mDp's max and min, turned into strings and parsed by DataUtils.getDataInt.
     * The current value is parsed as a double and truncated, or taken as 0 when it is empty.
     * Example: with min 5, max 35 and data "35.0", plus shows the max toast and sends nothing,
     * while minus stores 34 and schedules a send.
     */
    private void updateValue(boolean isAdd) {
        if (mDevice != null) {
            Object dataValue = mDp.getData();
            String maxStr = mDp.getMax() + "";
            String minStr = mDp.getMin() + "";
            int maxValue = 0, minValue = 0, currentValue = 0;
            if (maxStr != null)
                maxValue = DataUtils.getDataInt(maxStr);
            if (minStr != null)
                minValue = DataUtils.getDataInt(minStr);
            if (dataValue != null && dataValue.toString().length() > 0)
                currentValue = (int) Double.parseDouble(dataValue.toString());
            if (isAdd) {
                if (currentValue >= maxValue) {
                    Toast.makeText(MyApplication.context, isAlreadyTheMaxValue, Toast.LENGTH_LONG).show();
                } else {
                    currentValue = currentValue + 1;
                    // mDp holds the value that the delayed handler will send, so each later tap
                    // builds on the stepped value even before anything has been sent.
                    mDp.setData(currentValue);
                    String dpNameAndValue = Tools.getDpDataType2WithUnit(mDp);
                    view_text.setText(dpNameAndValue);
                    // The timestamp is set before the message is posted, so the handler measures
                    // the quiet time from this tap.
                    lastTapTime = MyApplication.getInstances().lastSetTempTime = System.currentTimeMillis();
                    LogTools.Logs("TAG", "SetTempView===settext===plus===" + dpNameAndValue);

                    handler.sendEmptyMessageDelayed(2, 1200);
                }
            } else {
                if (currentValue <= minValue) {
                    Toast.makeText(MyApplication.context, isAlreadyTheMinimumValue, Toast.LENGTH_LONG).show();
                } else {
                    currentValue = currentValue - 1;
                    mDp.setData(currentValue);
                    String dpNameAndValue = Tools.getDpDataType2WithUnit(mDp);
                    view_text.setText(dpNameAndValue);
                    lastTapTime = MyApplication.getInstances().lastSetTempTime = System.currentTimeMillis();
                    LogTools.Logs("TAG", "SetTempView===settext===jian===" + dpNameAndValue);
                    //Handler延时，给用户选择设定
                    handler.sendEmptyMessageDelayed(2, 1200);
                }
            }
        }
    }
}
