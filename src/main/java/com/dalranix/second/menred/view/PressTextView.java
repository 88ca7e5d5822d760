/*
 * Gives a text view press feedback: touching it drops its opacity to half, and lifting or
 * cancelling the touch restores full opacity, while normal text-view touch handling still runs
 * afterwards.
 */
package com.dalranix.second.menred.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

public class PressTextView extends androidx.appcompat.widget.AppCompatTextView {

    public PressTextView(Context context) {
        super(context);
    }

    public PressTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Masking strips the pointer-index bits, so secondary-pointer actions match no case and
        // leave alpha unchanged.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                setAlpha(0.5f);
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE: {
                setAlpha(1f);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                setAlpha(0.5f);
                break;
            }
            case MotionEvent.ACTION_UP:{
                setAlpha(1f);
                break;
            }
        }

        // The alpha changes affect only drawing, so click handling and the returned value come
        // from the superclass.
        return super.onTouchEvent(event);
    }
}
