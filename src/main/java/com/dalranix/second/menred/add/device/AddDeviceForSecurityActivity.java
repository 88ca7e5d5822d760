/*
 * Shows a list of seven security sensor types and opens the parameter screen for the one tapped.
 * names and protocolList are matched by index, so a tap at position 2 sends protocolList[2] as the
 * ProtocolID extra, and the two arrays must keep the same length and order. initData replaces the
 * built-in names with localized strings before onCreate gives the array to the adapter.
 */
package com.dalranix.second.menred.add.device;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.ui.activity.BaseActiivty;

public class AddDeviceForSecurityActivity extends BaseActiivty implements View.OnClickListener, AdapterView.OnItemClickListener {

    ListView listView;
    View relativeLayout_back;
    String[] names = new String[]{"红外(PIR.1)", "PIR.S3M-太阳能人体红外", "窗磁门磁(IDR.1)", "EWATER.1-水浸传感器", "AFRISO-水浸传感器", "ESMKOE.1-烟雾传感器", "EGAS.1-燃气传感器"};
    /**
     * Each value is the protocol id for the name at the same index in names.
     */
    int[] protocolList = new int[]{0x0101, 0x012c, 0x0102, 0x0118, 0x010e, 0x0116, 0x0117};

    /**
     * One Intent is reused for every tap; setClass and putExtra overwrite the previous target and
     * ProtocolID each time.
     */
    Intent intent = new Intent();
    private String pir1, pir3, idr1, ewater1, AFRISO, ESMKOE1, EGAS1;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_devic4);
        initView();
        initListener();
        initData();
        // This must come after initData, because the adapter keeps the array reference it is
        // given, and initData assigns a new array to names.
        listView.setAdapter(new ListAdapter(names));
    }

    private void initData() {
        pir1 = MyApplication.context.getString(R.string.pir1);
        pir3 = MyApplication.context.getString(R.string.pir3);
        idr1 = MyApplication.context.getString(R.string.idr1);
        ewater1 = MyApplication.context.getString(R.string.ewater1);
        AFRISO = MyApplication.context.getString(R.string.AFRISO);
        ESMKOE1 = MyApplication.context.getString(R.string.ESMKOE1);
        EGAS1 = MyApplication.context.getString(R.string.EGAS1);
        names = new String[]{pir1, pir3, idr1, ewater1, AFRISO, ESMKOE1, EGAS1};
    }

    private void initListener() {
        listView.setOnItemClickListener(this);
        relativeLayout_back.setOnClickListener(this);
    }

    private void initView() {
        listView = (ListView) findViewById(R.id.listView);
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relativeLayout_back:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row position indexes protocolList directly, so it depends on the list showing names
        // in array order.
        int protol_id = protocolList[position];
        intent.setClass(this, AddDeviceSetParametersActivity.class);
        intent.putExtra("ProtocolID", protol_id);
        startActivity(intent);
    }

    /**
     * Inflates a new row on each call and sets its text from names by position. getItem and
     * getItemId return fixed values, because the activity reads a tapped row only by its position.
     */
    public static class ListAdapter extends BaseAdapter {
        String[] names;

        public ListAdapter(String[] names) {
            this.names = names;
        }

        @Override
        public int getCount() {
            return names.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Context context = parent.getContext();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_add_device, parent, false);
            TextView name = convertView.findViewById(R.id.name);
            name.setText(names[position]);
            return convertView;
        }
    }
}
