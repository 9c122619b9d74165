/*
 * Stand-in for MPAndroidChart (not served here; a renderer): only the classes and members that
 * MockPerformanceActivity calls. LineChart draws the series plainly; the settings that it does
 * not draw with are accepted and ignored.
 */
package com.github.mikephil.charting.data;

import java.util.Arrays;
import java.util.List;

public class LineData {
    private final List<LineDataSet> dataSets;

    public LineData(LineDataSet... dataSets) {
        this.dataSets = Arrays.asList(dataSets);
    }

    public int getDataSetCount() {
        return dataSets.size();
    }

    public LineDataSet getDataSetByIndex(int index) {
        return dataSets.get(index);
    }
}
