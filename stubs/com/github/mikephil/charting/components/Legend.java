// Stand-in for the unserved com.github.mikephil.charting library (see README): written from this
// app's callers, only the members they use. The legend under the chart: one line in each data set's
// colour, then its label, left to right along the bottom left.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {

    public enum LegendForm {
        LINE
    }

    public enum LegendVerticalAlignment {
        BOTTOM
    }

    public enum LegendHorizontalAlignment {
        LEFT
    }

    public enum LegendOrientation {
        HORIZONTAL
    }

    private boolean drawInside;

    public Legend() {
        setTextSize(11f);
    }

    public void setForm(LegendForm form) {
    }

    public void setVerticalAlignment(LegendVerticalAlignment alignment) {
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment alignment) {
    }

    public void setOrientation(LegendOrientation orientation) {
    }

    /** Whether the legend is drawn over the plot instead of under it. */
    public void setDrawInside(boolean drawInside) {
        this.drawInside = drawInside;
    }

    public boolean isDrawInside() {
        return drawInside;
    }
}
