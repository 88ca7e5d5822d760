/*
 * Draws a 3x3 grid of dots, blue for the cells found in the list last passed to setIndicator and
 * gray for the rest; setIndicator copies that list and asks for a redraw.
 */
package com.dalranix.second.menred.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A small 3x3 grid above the pattern view that marks the cells of the pattern drawn first, so the
 * user can repeat it to confirm.
 */
public class LockPatternIndicator extends View {

    private final List<LockPatternView.Cell> cells = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LockPatternIndicator(Context context) {
        super(context);
    }

    public LockPatternIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIndicator(List<LockPatternView.Cell> pattern) {
        // The cells are copied, so later changes to the caller's list do not show until
        // setIndicator is called again.
        cells.clear();
        cells.addAll(pattern);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float step = Math.min(getWidth(), getHeight()) / 3f;
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                // contains works because Cell.of returns the single shared instance for each
                // position.
                paint.setColor(cells.contains(LockPatternView.Cell.of(row, column)) ? Color.rgb(0x2b, 0x8c, 0xf0) : Color.LTGRAY);
                canvas.drawCircle((column + 0.5f) * step, (row + 0.5f) * step, step / 5f, paint);
            }
        }
    }
}
