package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for MPAndroidChart's PieDataSet: entries and slice colors. */
public class PieDataSet {

    private final List<Entry> yVals;
    private final List<Integer> colors = new ArrayList<>();

    /**
     * The label is dropped here, unlike MPAndroidChart, which keeps it.
     */
    public PieDataSet(List<Entry> yVals, String label) {
        this.yVals = yVals;
    }

    public List<Entry> getYVals() {
        return yVals;
    }

    public void setColors(int[] colors) {
        this.colors.clear();
        for (int color : colors) {
            this.colors.add(color);
        }
    }

    public List<Integer> getColors() {
        return colors;
    }
}
