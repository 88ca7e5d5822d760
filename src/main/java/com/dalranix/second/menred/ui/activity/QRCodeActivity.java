/*
 * Builds a QR code from the "ssid" and "pwd" intent extras and shows it in an image view, with a
 * back control that closes the page. ZXing encodes the QRStr text into a bit matrix, which
 * encodeAsBitmap turns into a black-and-white bitmap.
 */
package com.dalranix.second.menred.ui.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.QRStr;
import com.dalranix.second.menred.R;

import java.util.EnumMap;
import java.util.Map;

public class QRCodeActivity extends BaseActiivty implements View.OnClickListener {

    View relativeLayout_back;
    ImageView imageQr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode);
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        imageQr = findViewById(R.id.imageQr);
        relativeLayout_back.setOnClickListener(this);
        String ssid = getIntent().getStringExtra("ssid");
        String pwd = getIntent().getStringExtra("pwd");
        QRStr qrStr = new QRStr(ssid, pwd);
        // Requests 200 by 200 pixels; if encoding fails the null result clears the image view.
        Bitmap mBitmap = encodeAsBitmap(qrStr.toString(), BarcodeFormat.QR_CODE, 200, 200);
        imageQr.setImageBitmap(mBitmap);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relativeLayout_back:
                finish();
                break;
        }
    }


    private Bitmap encodeAsBitmap(String contents, BarcodeFormat format, int desiredWidth, int desiredHeight) {
        final int WHITE = 0xFFFFFFFF;
        final int BLACK = 0xFF000000;

        // Null contents return null before any encoding.
        if (contents == null) {
            return null;
        }
        // The hints map is empty, so ZXing's default encoding options apply.
        Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
        MultiFormatWriter writer = new MultiFormatWriter();
        BitMatrix result = null;
        try {
            result = writer.encode(contents, format, desiredWidth, desiredHeight, hints);
        } catch (Exception e) {
            e.printStackTrace();
            // An encoding failure is logged and null is returned.
            return null;
        }

        // Size is taken from the matrix, not from desiredWidth and desiredHeight.
        int width = result.getWidth();
        int height = result.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            // Row-major layout: with width 200, module (3, 2) lands at index 2*200+3 = 403.
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                pixels[offset + x] = result.get(x, y) ? BLACK : WHITE;
            }
        }
        // ARGB_8888 holds the two opaque colours exactly.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }
}
