/*
 * Draws a scene cover from a SceneFragmentjz.Bean passed under "Bean". The image and text views
 * are placed and filled from its coordinates, resource id, color and string. The circular progress
 * view is then placed just beside the image's position.
 */
package com.mitanex.wy.scene.edit_scene;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.mitanex.wy.R;
import com.mitanex.wy.customjz.CircleProgressjz;
import com.mitanex.wy.jz.MyContextWrapper;
import com.mitanex.wy.scene.SceneFragmentjz;

public class SceneCoverActivityjz extends AppCompatActivity {
    ImageView testImage;
    TextView testText;
    CircleProgressjz circleProgressBar3;
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_cover_activity);

        testImage=(ImageView) findViewById(R.id.test_image);
        testText=(TextView)findViewById(R.id.test_text);
        circleProgressBar3 = (CircleProgressjz) findViewById(R.id.circle_progress_bar3);
        Intent intent=getIntent();
        // The extra is dereferenced without a check, so the starting intent must include a "Bean".
        SceneFragmentjz.Bean bean_send_data=(SceneFragmentjz.Bean) intent.getSerializableExtra("Bean");
        testImage.setX(bean_send_data.getImage_x());
        testImage.setY(bean_send_data.getImage_y());
        testImage.setImageResource(bean_send_data.getImage_id());
        testText.setX(bean_send_data.getText_x());
        testText.setY(bean_send_data.getText_y());
        testText.setTextColor(bean_send_data.getText_color());
        testText.setText(bean_send_data.getText_stringg());

       // Offsets the progress circle from the image by +3 in x and -1 in y, so an image at (100,
       // 40) puts the circle at (103, 39).
       circleProgressBar3.setX(bean_send_data.getImage_x()+3);
        circleProgressBar3.setY(bean_send_data.getImage_y()-1);
    }
}
