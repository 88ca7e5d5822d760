/*
 * Turns vertical drags that start over this layout's children into drawer commands for a
 * DrawerStateListener. During a drag, a downward move that began within 200 pixels of the screen
 * top calls openDrawer with the press height. An upward drag longer than 228 dp calls closeDrawer.
 * Either command takes the gesture away from the children, and onTouchEvent consumes whatever
 * reaches the layout itself.
 */
package com.quavalor;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.util.DisplayUtil;

/**
 * Opens or closes a drawer through DrawerStateListener when it intercepts a vertical drag from
 * its children.
 */
public class MYRelativeLayout extends RelativeLayout {

    String TAG = "MYRelativeLayout";
    DrawerStateListener drawerStateListener = null;
    /**
     * Raw screen y where the current drag began; -1 means unset, so the next event of any kind
     * re-seeds it, which also happens right after a drawer command.
     */
    int start_move_raw_y = -1;
    int action_down_y = 0;
    public MYRelativeLayout(Context context) {
        super(context);
    }

    public MYRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MYRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MYRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
    public DrawerStateListener getDrawerStateListener() {
        return drawerStateListener;
    }

    public void setDrawerStateListener(DrawerStateListener drawerStateListener) {
        this.drawerStateListener = drawerStateListener;
    }

    /**
     * Despite its name, holds the previous event's view-local y, stored at the end of each
     * intercept call.
     */
    int mLastRawYIntercept;


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(start_move_raw_y == -1){
            start_move_raw_y = (int)ev. getRawY();
        }
        boolean intercepted = false;
        int y = (int) ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                start_move_raw_y = (int)ev. getRawY();
                action_down_y = (int) ev.getRawY();
                Log.e(TAG, "action_down" + ev. getRawY());
                intercepted = false;
                break;
            case MotionEvent.ACTION_MOVE:
                Log.e(TAG, "action_move" + ev. getRawY());
                // Positive when the finger moved down since the last event, e.g. 140 after 120
                // gives 20.
                int deltaY = y - mLastRawYIntercept;
                // start_move_raw_y is a raw screen coordinate, so 200 means the drag began within
                // 200 pixels of the top of the screen.
                if (deltaY>0&&start_move_raw_y< 200){
                    //手指向下滑动且起点靠近顶部时，打开Drawer并拦截事件
                    drawerStateListener.openDrawer(action_down_y);
                    intercepted =  true;
                    mLastRawYIntercept = 0;
                    start_move_raw_y = -1;
                    Log.e(TAG, "拦截事件");
                }else if( ev.getRawY()< start_move_raw_y && (start_move_raw_y - ev.getRawY()) > DisplayUtil.dip2px(MyApplication.context,228)  ){

                    // Reached when the finger is above the start by more than 228 dp converted to
                    // pixels; e.g. starting at raw 900 and moving to 400 is a 500-pixel rise.
                    drawerStateListener.closeDrawer();
                    intercepted =  true;
                    mLastRawYIntercept = 0;
                    start_move_raw_y = -1;
                    Log.e(TAG, "拦截事件");
                }else {
                    intercepted = false;
                    break;
                }
                break;
            case MotionEvent.ACTION_UP:
                break;
            default:
                break;
        }
        mLastRawYIntercept = y;
        return intercepted;
    }

    //记录按下时的位置，并消费所有触摸事件
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if( event.getAction() == MotionEvent.ACTION_DOWN){
            action_down_y = (int) event.getRawY();
        }

        // Claiming ACTION_DOWN makes this layout the target of the rest of the gesture when no
        // child takes it.
        return true;
    }
}
