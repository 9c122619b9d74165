/*
 * Stand-in for MPAndroidChart (not served here; a renderer): only the classes and members that
 * MockPerformanceActivity calls. LineChart draws the series plainly; the settings that it does
 * not draw with are accepted and ignored.
 */
package com.github.mikephil.charting.components;

import android.graphics.Color;

public class ComponentBase {
    int textColor = Color.BLACK;
    float textSize = 10f;

    /**
     * Ignored here; MPAndroidChart stops drawing a disabled component.
     */
    public void setEnabled(boolean enabled) {
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public void setTextSize(float size) {
        textSize = size;
    }
}
