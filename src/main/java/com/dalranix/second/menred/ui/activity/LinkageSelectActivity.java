/*
 * Entry screen for choosing between local and cloud linkages. Each of the two rows opens its own
 * list screen, LocalLinkageListActivity or LinkageActivity, and the back row closes this screen.
 */
package com.dalranix.second.menred.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalranix.second.menred.R;

/**
 * 联动选择
 */
public class LinkageSelectActivity extends BaseActiivty implements View.OnClickListener {
    private String TAG = "LinkageSelectActivity";
    private LinearLayout local_linkage_ll, cloud_linkage_ll;
    private TextView title_tv;
    private RelativeLayout back_rl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_linkage_select);
        // The casts assume these IDs name a LinearLayout, TextView and RelativeLayout in
        // activity_linkage_select; a different view type there would throw ClassCastException in
        // onCreate.
        local_linkage_ll = (LinearLayout) findViewById(R.id.local_linkage_ll);
        cloud_linkage_ll = (LinearLayout) findViewById(R.id.cloud_linkage_ll);
        title_tv = (TextView) findViewById(R.id.title_tv);
        back_rl = (RelativeLayout) findViewById(R.id.back_rl);
        local_linkage_ll.setOnClickListener(this);
        cloud_linkage_ll.setOnClickListener(this);
        back_rl.setOnClickListener(this);
        title_tv.setText(getResources().getString(R.string.linkage_select_label));
    }

    @Override
    public void onClick(View view) {
        // Opening a child screen does not finish this one, so returning from either list comes
        // back here; only back_rl closes it.
        switch (view.getId()) {
            case R.id.local_linkage_ll:
                Intent localIntent=new Intent(LinkageSelectActivity.this,LocalLinkageListActivity.class);
                startActivity(localIntent);
                break;
            case R.id.cloud_linkage_ll:
                    Intent cloudIntent=new Intent(LinkageSelectActivity.this,LinkageActivity.class);
                    startActivity(cloudIntent);
                break;
            case R.id.back_rl:
                finish();
                break;
        }
    }
}
