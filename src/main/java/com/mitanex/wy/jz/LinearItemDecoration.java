/*
 * A RecyclerView decoration that reserves a 1 dp gap below every item. It paints a 1 dp bar in
 * that gap under each attached child except the last, in the color given to the constructor, which
 * is transparent when no color is given.
 */
package com.mitanex.wy.jz;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class LinearItemDecoration extends RecyclerView.ItemDecoration {

    private Paint mPaint = new Paint();

    public LinearItemDecoration(int color) {
        mPaint.setColor(color);
        mPaint.setStrokeWidth(10);
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
    }

    public LinearItemDecoration() {
        this(Color.TRANSPARENT);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Converts 1 dp to pixels using the display density; for example, a density of 3.0 gives 3
        // px. The value is recomputed on every draw.
        int strokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, parent.getResources().getDisplayMetrics());

        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();

        int childCount = layoutManager.getChildCount();

        Rect rect = new Rect();
        // The loop stops at childCount - 1, so no bar is drawn under the last attached child; with
        // zero or one child, nothing is drawn.
        for (int i = 0; i < childCount - 1; i++) {
            View child = layoutManager.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The bar starts just below the child's bottom margin. It is inset on each side by the
            // child's margin and padding, so it spans only the content width.
            int startTop = child.getBottom() + params.bottomMargin;
            rect.set(child.getLeft() + params.leftMargin + child.getPaddingLeft(),
                    startTop,
                    child.getRight() - child.getPaddingRight() - params.rightMargin,
                    startTop + strokeWidth);
            c.drawRect(rect, mPaint);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int strokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, parent.getResources().getDisplayMetrics());
        // The gap applies to every item, including the last, so the bottom item keeps an empty 1
        // dp gap even though no bar is drawn there.
        outRect.set(0, 0, 0, strokeWidth);
    }
}
