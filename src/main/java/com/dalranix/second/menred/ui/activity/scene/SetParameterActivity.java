/*
 * Reuses the parameter-picker layout as a full-width window, looks up its header, list and confirm
 * button views, and reads a DatapointBean from the "DataPointBean" extra; finish closes it without
 * a transition animation.
 */
package com.dalranix.second.menred.ui.activity.scene;

import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalranix.second.menred.R;
import com.dalranix.second.menred.database.DatapointBean;

public class SetParameterActivity extends AppCompatActivity {
    TextView top_device_type;
    ListView parameter_list_view;
    TextView bottom_make_sure;
    DatapointBean mDatapointBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_device_parameter_activity);
        getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
        top_device_type = (TextView) findViewById(R.id.top_device_type);
        parameter_list_view = (ListView) findViewById(R.id.parameter_list_view);
        bottom_make_sure = (TextView) findViewById(R.id.bottom_make_sure);
        // Unchecked cast; a missing extra leaves mDatapointBean null.
        mDatapointBean = (DatapointBean) getIntent().getSerializableExtra("DataPointBean");
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }
}
