/*
 * Shows a QR code built from the ssid and pwd intent extras. QRStr turns them into text, ZXing
 * encodes that text into a bit matrix, and each matrix cell becomes one black or white pixel of a
 * bitmap shown in the image view. The back row closes the screen.
 */
package com.mitanex.wy.uijz.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.mitanex.wy.R;
import com.mitanex.wy.jz.MyContextWrapper;
import com.mitanex.wy.jz.QRStr;

import java.util.EnumMap;

/**
 * 显示二维码以供扫码用
 * */
public class QRCodeActivityjz extends BaseActiivtyjz implements View.OnClickListener{
    View relativeLayout_back;
    ImageView imageQr;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode);
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        imageQr = (ImageView) findViewById(R.id.imageQr);
        relativeLayout_back.setOnClickListener(this);
        String ssid = getIntent().getStringExtra("ssid");
        String pwd = getIntent().getStringExtra("pwd");
        QRStr mQRStr = new QRStr(ssid,pwd);
        // 200 by 200 is only the requested size; the bitmap takes the size of the matrix ZXing
        // actually returns.
        Bitmap bitmaps = encodeAsBitmap(mQRStr.toString(), BarcodeFormat.QR_CODE, 200, 200);
        // If encoding failed, the bitmap is null and the image view is left empty.
        imageQr.setImageBitmap(bitmaps);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.relativeLayout_back:
                finish();
                break;
        }
    }

    /**
     * Returns null when contents is null or the encoder throws; the hints map is empty, so ZXing
     * uses its default settings.
     */
    private Bitmap encodeAsBitmap(String contents, BarcodeFormat format, int desiredWidth, int desiredHeight) {
        final int WHITE = 0xFFFFFFFF;
        final int BLACK = 0xFF000000;

        if (contents == null) {
            return null;
        }
        EnumMap<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        MultiFormatWriter writer = new MultiFormatWriter();
        BitMatrix result;
        try {
            result = writer.encode(contents, format, desiredWidth, desiredHeight, hints);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        int width = result.getWidth();
        int height = result.getHeight();
        // Row-major layout: cell (x, y) goes to index y * width + x, so x 3, y 2 in a 200-wide
        // matrix lands at 403, matching the stride passed to setPixels.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                // Set cells become dark pixels; both colors are fully opaque ARGB values.
                pixels[offset + x] = result.get(x, y) ? BLACK : WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context through MyContextWrapper before it is attached.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }
}
