/*
 * Shows a chart marker whose single text view displays the highlighted entry's y value, drawn
 * centred above the touched point.
 */
package com.dalranix.second.menred.custom;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;
import com.dalranix.second.menred.R;

public class LineChartMarkView extends MarkerView {

    private TextView tvContent;


    public LineChartMarkView(Context context) {
        super(context, R.layout.layout_markview);
        tvContent=findViewById(R.id.tv_date);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // Formats the y value with zero decimal digits, with grouping separators turned on by the
        // final true argument.
        tvContent.setText(Utils.formatNumber(e.getY(),0,true)+"");//设置文本
        super.refreshContent(e, highlight);
    }




    @Override
    public MPPointF getOffset() {
        // Half the width left and the full height up puts the marker's bottom centre on the
        // highlighted point.
        return new MPPointF(-(getWidth() / 2), -getHeight());//居中
    }
}
