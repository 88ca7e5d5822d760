/*
 * Screen that shows 4G details (ICCID, IMEI, IMSI, ISP and signal strength) from a
 * Get4gInfoResponse passed as an Intent extra. onCreate binds the views, wires the back control,
 * reads the response, then fills each TextView. If the response or its inner info object is null,
 * every field keeps the text from the layout.
 */
package com.dalranix.second.menred.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalranix.second.menred.R;
import com.dalranix.second.menred.contact.Constants;
import com.dalranix.second.menred.entity.Get4gInfoResponse;
import com.dalranix.second.menred.ui.activity.BaseActiivty;

/**
 * 网络信息4G
 */
public class NetworkInformation4GActivity extends BaseActiivty implements View.OnClickListener {
    View relativeLayout_back;

    TextView iccidText,imeiText,imsiText,ispText,signalText;

    Get4gInfoResponse get4gInfoResponse = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.network_information_4g_activity);

        // Order matters here: the views must be found before listeners and text are set, and
        // initData must load the response before setData reads it.
        initView();
        initListener();
        initData();
        setData();
    }

    /**
     * Each setter re-reads the nested info object and skips its own field when either level is
     * null, so one missing value never blocks the others.
     */
    private void setData() {
        setICCID();
        setIMMEI();
        setIMSI();
        setISP();
        setSignal();
    }

    private void setSignal() {
        if(get4gInfoResponse!=null){
            Get4gInfoResponse.Get4ginfoBean get4ginfoBean=get4gInfoResponse.getGet4ginfo();
            if(get4ginfoBean!=null){
                // For example, rssi -75 with description "Good" shows "Good,-75dBm"; without a
                // description, only "-75dBm" is shown.
                int value=get4ginfoBean.getRssi();
                String desc=get4ginfoBean.getRssiDesc();
                if(desc!=null){
                    signalText.setText(desc+","+value+"dBm");
                }else {
                    signalText.setText(value+"dBm");
                }

            }
        }
    }

    private void setISP() {
        if(get4gInfoResponse!=null){
            Get4gInfoResponse.Get4ginfoBean get4ginfoBean=get4gInfoResponse.getGet4ginfo();
            if(get4ginfoBean!=null){
                String IMSI=get4ginfoBean.getISP();
                // A null value here clears the field to empty text rather than leaving the
                // layout's text.
                if(IMSI!=null){
                    ispText.setText(IMSI);
                }else {
                    ispText.setText("");
                }
            }
        }
    }

    private void setIMSI() {
        if(get4gInfoResponse!=null){
            Get4gInfoResponse.Get4ginfoBean get4ginfoBean=get4gInfoResponse.getGet4ginfo();
            if(get4ginfoBean!=null){
                String IMSI=get4ginfoBean.getIMSI();
                if(IMSI!=null){
                    imsiText.setText(IMSI);
                }else {
                    imsiText.setText("");
                }
            }
        }
    }

    private void setIMMEI() {
        if(get4gInfoResponse!=null){
            Get4gInfoResponse.Get4ginfoBean get4ginfoBean=get4gInfoResponse.getGet4ginfo();
            if(get4ginfoBean!=null){
               String IMSI=get4ginfoBean.getIMEI();
                if(IMSI!=null){
                    imeiText.setText(IMSI);
                }else {
                    imeiText.setText("");
                }
            }
        }
    }

    private void setICCID() {
        if(get4gInfoResponse!=null){
            Get4gInfoResponse.Get4ginfoBean get4ginfoBean=get4gInfoResponse.getGet4ginfo();
            if(get4ginfoBean!=null){
                String IMSI=get4ginfoBean.getICCID();
                // Unlike the other string fields, a null ICCID leaves the current text unchanged
                // instead of clearing it.
                if(IMSI!=null){
                    iccidText.setText(IMSI);
                }
            }
        }
    }

    private void initData() {
        // This is null when the extra is absent; an extra holding another Serializable type makes
        // this cast throw ClassCastException.
        get4gInfoResponse= (Get4gInfoResponse) getIntent().getSerializableExtra(Constants.Get4gInfoResponse);
    }

    private void initListener() {
        relativeLayout_back.setOnClickListener(this);
    }

    private void initView() {
        relativeLayout_back=findViewById(R.id.relativeLayout_back);
        iccidText=findViewById(R.id.iccidText);
        imeiText=findViewById(R.id.imeiText);
        imsiText=findViewById(R.id.imsiText);
        ispText=findViewById(R.id.ispText);
        signalText=findViewById(R.id.signalText);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the back control is registered with this listener, so any other id falls through
        // with no effect.
        if(id == R.id.relativeLayout_back){
            finish();
        }

    }
}
