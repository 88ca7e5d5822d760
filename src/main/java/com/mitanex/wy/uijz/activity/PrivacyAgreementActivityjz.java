/*
 * Shows the privacy agreement as plain text read from one of two bundled asset files. It picks the
 * Chinese file when the saved country name equals 中国 and the English file otherwise; the back row
 * closes the screen.
 */
package com.mitanex.wy.uijz.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mitanex.wy.R;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.utiljz.SPUtils;

import java.io.InputStream;

/**
 * 隐私协议
 * */
public class PrivacyAgreementActivityjz extends BaseActiivtyjz implements View.OnClickListener{
    View relativeLayout_back;
    TextView text_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy_agreement_activity);
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        relativeLayout_back.setOnClickListener(this);
        text_content = findViewById(R.id.text_content);
        setData();
    }

    private void setData() {
        try {
            // Both assets are loaded before the choice is made; a missing file gives an empty
            // string, not an exception.
            String cn = getFromAssets("privateagreement.txt");
            String en = getFromAssets("en_privateagreement.txt");
            String country = SPUtils.getCountryName(MyApplication.context);
            // Any other country name, including an empty one, falls through to the English text.
            if(country.equals("中国")){
                text_content.setText(cn);
            }else{
                text_content.setText(en);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Reads the asset in one read sized by available() and decodes it as UTF-8. If opening or
     * reading fails it returns an empty string, and try-with-resources closes the stream.
     */
    public String getFromAssets(String fileName) {
        String result = "";
        try (InputStream in = getResources().getAssets().open(fileName)) {
            int lenght = in.available();
            byte[] buffer = new byte[lenght];
            in.read(buffer);
            result = new String(buffer, "UTF-8");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.relativeLayout_back:
                finish();
                break;
        }
    }
}
