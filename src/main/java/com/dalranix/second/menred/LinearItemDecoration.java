/*
 * Draws a one-dp divider under each visible RecyclerView item and reserves that same height below
 * every item, in a colour given at construction.
 */
package com.dalranix.second.menred;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class LinearItemDecoration extends RecyclerView.ItemDecoration {


    /**
     * Shared by every draw call; its colour is set once in the constructor and not changed
     * afterwards.
     */
    private Paint mPaint=new Paint();

    public LinearItemDecoration(int dividerColor){
        super();

        mPaint.setColor(dividerColor);
        mPaint.setStrokeWidth(10);
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
    }

    /**
     * Passes colour 0, which as an ARGB int has zero alpha, so the divider space is reserved but
     * nothing visible is drawn.
     */
    public LinearItemDecoration(){
        this(0);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {

        // Converts 1 dp to pixels and truncates, e.g. density 3.0 gives 3 px, density 1.5 gives 1
        // px.
        int dividerHeight=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,1,parent.getResources().getDisplayMetrics());
        RecyclerView.LayoutManager  layoutManager = parent.getLayoutManager();

        int childCount = layoutManager.getChildCount();
        Rect rect= new Rect();
        // Stops one short, so the last visible child gets no drawn line, though its space is still
        // reserved in getItemOffsets.
        for (int i = 0; i <childCount-1 ; i++) {
            View child = layoutManager.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Starts below the bottom margin so the line sits in the offset gap rather than over
            // the item.
            int top = child.getBottom()+params.bottomMargin; //上边界
            int left = child.getLeft()+params.leftMargin+child.getPaddingLeft(); //左边界
            int right = child.getRight() -child.getPaddingRight() -params.rightMargin; //右边界
            int bottom = top + dividerHeight; //下边界
            rect.set(left, top, right, bottom);
            //画出分隔线
            c.drawRect(rect, mPaint);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int dividerHeight =(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,1,parent.getResources().getDisplayMetrics());
        // Adds the gap only at the bottom, for every item including the last; drawing and spacing
        // must use the same height.
        outRect.set(0, 0, 0, dividerHeight);
    }

}
