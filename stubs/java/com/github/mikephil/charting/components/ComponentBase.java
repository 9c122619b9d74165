/*
 * Stand-in for MPAndroidChart (not served here; a renderer): only the classes and members that
 * MockPerformanceActivity calls. It keeps what it is given and LineChart draws the series plainly.
 */
package com.github.mikephil.charting.components;

import android.graphics.Color;

public class ComponentBase {
    boolean enabled = true;
    int textColor = Color.BLACK;
    float textSize = 10f;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public void setTextSize(float size) {
        textSize = size;
    }
}
