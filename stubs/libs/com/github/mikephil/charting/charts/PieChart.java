package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.data.PieData;

/** Stand-in for MPAndroidChart's PieChart: keeps its data, draws nothing. */
public class PieChart extends View {

    private PieData data;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public PieData getData() {
        return data;
    }

    /**
     * The size is ignored here, unlike MPAndroidChart, which applies it to the center text.
     */
    public void setCenterTextSize(float size) {
    }

    public void animateY(int durationMillis) {
        invalidate();
    }
}
