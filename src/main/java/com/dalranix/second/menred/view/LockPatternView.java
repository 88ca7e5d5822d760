/*
 * Turns touches on a square 3x3 grid into an ordered list of distinct cells and paints them as
 * dots joined by lines. Touch handling passes each point through cellAt, which hits a cell only
 * inside a circle around its center, and then through join, which appends the cell and any skipped
 * middle one; on lift the listener receives a copy of the list. onDraw paints the shared pattern
 * list and mode, and the posted Runnable resets both.
 */
package com.dalranix.second.menred.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The 3x3 grid a gesture password is drawn on. A drag joins the cells it passes (a cell that lies
 * straight between two joined cells is joined too); when the finger lifts, the listener gets the
 * joined cells in order. setPattern(DEFAULT) clears the grid, setPattern(ERROR) shows the last
 * pattern in red until it is cleared.
 */
public class LockPatternView extends View {

    public enum DisplayMode {
        DEFAULT, ERROR
    }

    public interface OnPatternListener {
        void onPatternStart();

        void onPatternComplete(List<Cell> cells);
    }

    /** One of the nine cells; there is one instance per cell, so lists of cells compare by position. */
    public static final class Cell {
        /**
         * equals is not overridden, so List.contains compares identity; one instance per position
         * makes that a match by position.
         */
        private static final Cell[][] CELLS = new Cell[3][3];

        static {
            for (int row = 0; row < 3; row++) {
                for (int column = 0; column < 3; column++) {
                    CELLS[row][column] = new Cell(row, column);
                }
            }
        }

        final int row;
        final int column;

        private Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        /**
         * Row and column outside 0 to 2 throw ArrayIndexOutOfBoundsException.
         */
        public static Cell of(int row, int column) {
            return CELLS[row][column];
        }

        /** 1 to 9, row by row from the top left. */
        public int getIndex() {
            // Row 1, column 2 gives 1*3 + 2 + 1 = 6.
            return row * 3 + column + 1;
        }
    }

    private final List<Cell> pattern = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private DisplayMode mode = DisplayMode.DEFAULT;
    private OnPatternListener listener;
    /**
     * True from a down event until the matching up or cancel; moves outside that span are ignored.
     */
    private boolean drawing;
    private final Runnable clearPattern = new Runnable() {
        @Override
        public void run() {
            setPattern(DisplayMode.DEFAULT);
        }
    };

    public LockPatternView(Context context) {
        super(context);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    public void setPattern(DisplayMode mode) {
        this.mode = mode;
        if (mode == DisplayMode.DEFAULT) {
            pattern.clear();
        }
        invalidate();
    }

    public void postClearPatternRunnable(long delay) {
        postDelayed(clearPattern, delay);
    }

    public void removePostClearPatternRunnable() {
        removeCallbacks(clearPattern);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is set to the width so rows and columns are equal; cellAt and onDraw take the
        // cell size from the width alone.
        int size = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(size, size);
    }

    private Cell cellAt(float x, float y) {
        float step = getWidth() / 3f;
        if (step <= 0) {
            return null;
        }
        // Truncation picks the cell: with width 300 the step is 100, and x = 250 falls in column
        // 2.
        int column = (int) (x / step);
        int row = (int) (y / step);
        if (row < 0 || row > 2 || column < 0 || column > 2) {
            return null;
        }
        float dx = x - (column + 0.5f) * step;
        float dy = y - (row + 0.5f) * step;
        // Only a circle of radius one third of the cell counts: with step 100, a point 30 px from
        // the center hits and one 40 px away misses, so a drag along a border joins nothing.
        float radius = step / 3f;
        return dx * dx + dy * dy <= radius * radius ? Cell.of(row, column) : null;
    }

    private void join(Cell cell) {
        if (cell == null || pattern.contains(cell)) {
            return;
        }
        if (!pattern.isEmpty()) {
            Cell last = pattern.get(pattern.size() - 1);
            // Both sums are even only when the row and column differences are each 0 or 2, so a
            // cell lies exactly between the two: (0,0) to (2,2) adds (1,1), (0,0) to (0,2) adds
            // (0,1), while (0,0) to (1,2) adds nothing.
            if ((last.row + cell.row) % 2 == 0 && (last.column + cell.column) % 2 == 0) {
                Cell middle = Cell.of((last.row + cell.row) / 2, (last.column + cell.column) / 2);
                if (!pattern.contains(middle)) {
                    pattern.add(middle);
                }
            }
        }
        pattern.add(cell);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (listener != null) {
                    listener.onPatternStart();
                }
                pattern.clear();
                mode = DisplayMode.DEFAULT;
                drawing = true;
                join(cellAt(event.getX(), event.getY()));
                return true;
            case MotionEvent.ACTION_MOVE:
                if (drawing) {
                    // Batched historical points are checked too, so a fast swipe still joins the
                    // cells it crossed between two delivered events.
                    for (int i = 0; i < event.getHistorySize(); i++) {
                        join(cellAt(event.getHistoricalX(i), event.getHistoricalY(i)));
                    }
                    join(cellAt(event.getX(), event.getY()));
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (drawing) {
                    drawing = false;
                    join(cellAt(event.getX(), event.getY()));
                    if (!pattern.isEmpty() && listener != null) {
                        // The listener gets a copy, so clearing the pattern later does not change
                        // its list; a tap that hit no dot sends nothing.
                        listener.onPatternComplete(new ArrayList<>(pattern));
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                drawing = false;
                setPattern(DisplayMode.DEFAULT);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float step = getWidth() / 3f;
        int color = mode == DisplayMode.ERROR ? Color.RED : Color.rgb(0x2b, 0x8c, 0xf0);
        paint.setStrokeWidth(step / 20f);
        paint.setColor(color);
        // Lines go first so the dots are painted over them.
        for (int i = 1; i < pattern.size(); i++) {
            Cell a = pattern.get(i - 1);
            Cell b = pattern.get(i);
            canvas.drawLine((a.column + 0.5f) * step, (a.row + 0.5f) * step, (b.column + 0.5f) * step, (b.row + 0.5f) * step, paint);
        }
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                boolean chosen = pattern.contains(Cell.of(row, column));
                paint.setColor(chosen ? color : Color.LTGRAY);
                // Chosen dots are larger: with step 120, the radius is 20 instead of 12.
                canvas.drawCircle((column + 0.5f) * step, (row + 0.5f) * step, chosen ? step / 6f : step / 10f, paint);
            }
        }
    }
}
