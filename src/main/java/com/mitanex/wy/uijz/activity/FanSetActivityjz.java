/*
 * Shows a fan settings screen. Tapping any setting row opens ParameterNotMatchedDialogjz as a new
 * activity, and tapping the back row closes the screen. onCreate inflates the layout, initView
 * looks up the ten clickable views, initListener makes this activity their click handler, and
 * initData reads the device from the launching intent. Every tap goes through onClick, which
 * switches on the tapped view's id. initListener reads the fields that initView assigns, so
 * swapping those two calls would throw NullPointerException.
 */
package com.mitanex.wy.uijz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mitanex.wy.R;
import com.mitanex.wy.dialogjz.ParameterNotMatchedDialogjz;
import com.mitanex.wy.entityjz.response.mibee.ProjectListResponse;

public class FanSetActivityjz extends BaseActiivtyjz implements View.OnClickListener {

    private View mediumSpeedParent;
    private View relativeLayout_back;
    private View motorParent;
    private View highSpeedParent;
    private View typeParent;
    private View lowSpeedParent;
    private View fanSwitchParent;
    private View baudRateParent;
    private View address485Parent;
    private View checkDigitParent;
    /**
     * Holds the device that the launching screen sent under the "Device" extra, and stays null
     * when no such extra was sent.
     */
    private ProjectListResponse.Device mDevice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView runs, because findViewById only searches the
        // inflated layout and returns null before then.
        setContentView(R.layout.fan_set_activity);
        initView();
        initListener();
        initData();
    }

    private void initData() {
        // getSerializableExtra returns null when the extra is absent, and the cast throws
        // ClassCastException if the extra holds some other type.
        mDevice = (ProjectListResponse.Device) getIntent().getSerializableExtra("Device");
    }

    /**
     * Every row shares this activity as its listener, so all taps meet in onClick.
     */
    private void initListener() {
        relativeLayout_back.setOnClickListener(this);
        motorParent.setOnClickListener(this);
        typeParent.setOnClickListener(this);
        highSpeedParent.setOnClickListener(this);
        mediumSpeedParent.setOnClickListener(this);
        lowSpeedParent.setOnClickListener(this);
        fanSwitchParent.setOnClickListener(this);
        address485Parent.setOnClickListener(this);
        baudRateParent.setOnClickListener(this);
        checkDigitParent.setOnClickListener(this);
    }

    /**
     * If an id is missing from fan_set_activity, its field stays null and initListener throws on
     * that field.
     */
    private void initView() {
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        motorParent = findViewById(R.id.motorParent);
        typeParent = findViewById(R.id.typeParent);
        highSpeedParent = findViewById(R.id.highSpeedParent);
        mediumSpeedParent = findViewById(R.id.mediumSpeedParent);
        lowSpeedParent = findViewById(R.id.lowSpeedParent);
        fanSwitchParent = findViewById(R.id.fanSwitchParent);
        address485Parent = findViewById(R.id.address485Parent);
        baudRateParent = findViewById(R.id.baudRateParent);
        checkDigitParent = findViewById(R.id.checkDigitParent);
    }

    @Override
    public void onClick(View v) {
        // Each setting row starts the same dialog activity with a bare Intent that carries no
        // extras.
        switch (v.getId()) {
            case R.id.relativeLayout_back:
                this.finish();
                break;
            case R.id.motorParent:
                startActivity(new Intent(this, ParameterNotMatchedDialogjz.class));
                break;
            case R.id.typeParent:
                startActivity(new Intent(this, ParameterNotMatchedDialogjz.class));
                break;
            case R.id.highSpeedParent:
                startActivity(new Intent(this, ParameterNotMatchedDialogjz.class));
                break;
            case R.id.mediumSpeedParent:
                startActivity(new Intent(this, ParameterNotMatchedDialogjz.class));
                break;
            case R.id.lowSpeedParent:
                startActivity(new Intent(this, ParameterNotMatchedDialogjz.class));
                break;
            case R.id.fanSwitchParent:
                startActivity(new Intent(this, ParameterNotMatchedDialogjz.class));
                break;
            case R.id.address485Parent:
                startActivity(new Intent(this, ParameterNotMatchedDialogjz.class));
                break;
            case R.id.baudRateParent:
                startActivity(new Intent(this, ParameterNotMatchedDialogjz.class));
                break;
            case R.id.checkDigitParent:
                startActivity(new Intent(this, ParameterNotMatchedDialogjz.class));
                break;
            // Ids that no case lists are ignored.
            default:
                break;
        }
    }

}
