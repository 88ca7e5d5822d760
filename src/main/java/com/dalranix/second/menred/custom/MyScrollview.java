package com.dalranix.second.menred.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScrollview extends ScrollView {
    //根据这个变量﻿判定scrollview是否可滚动
    private boolean scroll=true;
    public MyScrollview(Context context) {
        super(context);
    }

    public MyScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    //设置是否可滚动
    public void setScroll(boolean isScroll){
        this.scroll=isScroll;
    }
    //根据是否可滚动﻿判定当前scrollview是否拦截点击事件
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if(scroll){
            return super.onTouchEvent(ev);
        }else {
            return true;
        }
    }
}
