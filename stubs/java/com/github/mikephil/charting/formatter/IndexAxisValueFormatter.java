/*
 * Stand-in for MPAndroidChart (not served here; a renderer): only the classes and members that
 * MockPerformanceActivity calls. LineChart draws the series plainly; the settings that it does
 * not draw with are accepted and ignored.
 */
package com.github.mikephil.charting.formatter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** The label of x = i is the i-th value; x between or outside the labels gives "". */
public class IndexAxisValueFormatter extends ValueFormatter {
    private final List<String> values;

    public IndexAxisValueFormatter(Collection<String> values) {
        this.values = new ArrayList<>(values);
    }

    @Override
    public String getFormattedValue(float value) {
        int index = Math.round(value);
        return index >= 0 && index < values.size() && index == value ? values.get(index) : "";
    }
}
