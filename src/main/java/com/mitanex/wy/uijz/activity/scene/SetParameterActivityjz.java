/*
 * Opens a full-width window using the device-parameter layout and reads a DatapointBean from the
 * "DataPointBean" extra. onCreate only binds the title, list and confirm views and attaches no
 * adapter or listeners. finish closes the window without an animation.
 */
package com.mitanex.wy.uijz.activity.scene;

import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.mitanex.wy.R;
import com.mitanex.wy.database.DatapointBean;

public class SetParameterActivityjz extends AppCompatActivity {
    TextView top_device_type;
    ListView parameter_list_view;
    TextView bottom_make_sure;

    DatapointBean mDatapointBean;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_device_parameter_activity);
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;

        top_device_type=(TextView) findViewById(R.id.top_device_type);
        parameter_list_view=(ListView) findViewById(R.id.parameter_list_view);
        bottom_make_sure=(TextView)findViewById(R.id.bottom_make_sure);

        // Null if the extra is absent; the cast requires the sender to have stored a DatapointBean
        // under this key.
        mDatapointBean= (DatapointBean) getIntent().getSerializableExtra("DataPointBean");

    }



    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0,0);
    }
}
