// Stand-in for the unserved com.weigan.loopview library (see README): written from this app's
// callers, only the members they use. A wheel picker of text items: it draws the items around the
// selected one, scrolls with the finger (looping unless setNotLoop is called), keeps the selected
// index, and calls its listener when a drag, fling or tap settles on an item. Setting the position
// from code does not call the listener.
package com.weigan.loopview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * Jumps straight to the item that a drag, fling or tap settles on and calls the listener at once,
 * unlike the library, which animates the wheel to that item. It draws the items flat with fading
 * alpha, where the library draws them on a curved wheel. The AttributeSet goes only to View, so
 * XML settings such as text size, colours or looping have no effect here, unlike the library,
 * which reads them from layout attributes.
 */
public class LoopView extends View {

    private static final int VISIBLE_ITEMS = 7;

    private final List<String> items = new ArrayList<>();
    private int selected;
    private boolean loop = true;
    private float offset;              // finger travel since the last settle, in px
    private float downY, lastY;
    private VelocityTracker velocityTracker;
    private OnItemSelectedListener listener;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int centerTextColor = 0xFF313131;
    private int outerTextColor = 0xFFAFAFAF;
    private final int touchSlop;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        textPaint.setTextAlign(Paint.Align.CENTER);
        dividerPaint.setColor(0xFFD5D5D5);
        dividerPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        setTextSize(16f);
    }

    public void setItems(List<String> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        selected = items.isEmpty() ? 0 : Math.min(Math.max(selected, 0), items.size() - 1);
        offset = 0;
        requestLayout();
        invalidate();
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setNotLoop() {
        loop = false;
        invalidate();
    }

    /** Text size in sp. */
    public void setTextSize(float size) {
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                getResources().getDisplayMetrics()));
        requestLayout();
        invalidate();
    }

    public void setCenterTextColor(int color) {
        centerTextColor = color;
        invalidate();
    }

    public void setDividerColor(int color) {
        dividerPaint.setColor(color);
        invalidate();
    }

    /** Selects {@code position}; ignored when the loaded list has no such index. */
    public void setCurrentPosition(int position) {
        if (position < 0 || (!items.isEmpty() && position >= items.size())) {
            return;
        }
        selected = position;
        offset = 0;
        invalidate();
    }

    /** The position the wheel starts on, for a list already loaded. */
    public void setInitPosition(int position) {
        setCurrentPosition(position);
    }

    public int getSelectedItem() {
        return selected;
    }

    private float itemHeight() {
        return textPaint.getTextSize() * 2f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float widest = 0;
        for (String item : items) {
            widest = Math.max(widest, textPaint.measureText(item == null ? "" : item));
        }
        int w = resolveSize((int) widest + getPaddingLeft() + getPaddingRight()
                + (int) textPaint.getTextSize() * 2, widthMeasureSpec);
        int h = resolveSize((int) (itemHeight() * VISIBLE_ITEMS) + getPaddingTop()
                + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    /** Index under the wheel's centre, as a fraction while a drag is in progress. */
    private float currentFloat() {
        return selected - offset / itemHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, dividerPaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, dividerPaint);
        int size = items.size();
        if (size == 0) {
            return;
        }
        float current = currentFloat();
        int first = (int) Math.floor(current) - VISIBLE_ITEMS / 2 - 1;
        int last = (int) Math.ceil(current) + VISIBLE_ITEMS / 2 + 1;
        float baseline = -(textPaint.descent() + textPaint.ascent()) / 2;
        for (int i = first; i <= last; i++) {
            int index = i;
            if (loop) {
                index = ((i % size) + size) % size;
            } else if (i < 0 || i >= size) {
                continue;
            }
            String text = items.get(index);
            float y = centerY + (i - current) * itemHeight;
            float distance = Math.abs(y - centerY) / itemHeight;
            boolean centre = distance < 0.5f;
            textPaint.setColor(centre ? centerTextColor : outerTextColor);
            int alpha = (int) (255 * Math.max(0f, 1f - distance / (VISIBLE_ITEMS / 2f + 1)));
            textPaint.setAlpha(Math.min(Color.alpha(textPaint.getColor()), alpha));
            canvas.drawText(text == null ? "" : text, centerX, y + baseline, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (items.isEmpty() || !isEnabled()) {
            return super.onTouchEvent(event);
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = event.getY();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                if (!loop) {
                    float max = selected * itemHeight();
                    float min = (selected - (items.size() - 1)) * itemHeight();
                    offset = Math.max(min, Math.min(max, offset));
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                int target;
                if (Math.abs(event.getY() - downY) < touchSlop) {
                    target = selected + Math.round((event.getY() - getHeight() / 2f) / itemHeight());
                } else {
                    velocityTracker.computeCurrentVelocity(1000);
                    float fling = -velocityTracker.getYVelocity() * 0.15f / itemHeight();
                    target = Math.round(currentFloat() + (Math.abs(fling) >= 1 ? fling : 0));
                }
                settle(target);
                performClick();
                recycleTracker();
                return true;
            case MotionEvent.ACTION_CANCEL:
                offset = 0;
                invalidate();
                recycleTracker();
                return true;
            default:
                return true;
        }
    }

    private void recycleTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private void settle(int target) {
        int size = items.size();
        selected = loop ? ((target % size) + size) % size : Math.max(0, Math.min(size - 1, target));
        offset = 0;
        invalidate();
        if (listener != null) {
            listener.onItemSelected(selected);
        }
    }
}
