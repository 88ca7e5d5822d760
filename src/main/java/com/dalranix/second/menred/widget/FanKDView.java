/*
 * Shows a row of up to ten line images, counted from the first. The two-argument constructor
 * inflates the layout and collects the ten image views in order, and initView then sets how many
 * stay visible.
 */
package com.dalranix.second.menred.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalranix.second.menred.R;

import java.util.ArrayList;
import java.util.List;

public class FanKDView extends LinearLayout {

    /**
     * Index i holds the view with ID line(i+1), and only the two-argument constructor fills this
     * list.
     */
    List<ImageView> images=new ArrayList<ImageView>();
    public FanKDView(Context context) {
        super(context);
    }

    public FanKDView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.fan_kd_view,this);

        images.add((ImageView) findViewById(R.id.line1));
        images.add((ImageView) findViewById(R.id.line2));
        images.add((ImageView) findViewById(R.id.line3));
        images.add((ImageView) findViewById(R.id.line4));
        images.add((ImageView) findViewById(R.id.line5));
        images.add((ImageView) findViewById(R.id.line6));
        images.add((ImageView) findViewById(R.id.line7));
        images.add((ImageView) findViewById(R.id.line8));
        images.add((ImageView) findViewById(R.id.line9));
        images.add((ImageView) findViewById(R.id.line10));
    }

    // Shows the first l lines and hides the rest
    public void initView(int l){
        for (int i = 1; i <= 10; i++) {
           if(i<=l){
               images.get(i-1).setVisibility(View.VISIBLE);
           }else{
               images.get(i-1).setVisibility(View.GONE);
           }
        }
    }
}
