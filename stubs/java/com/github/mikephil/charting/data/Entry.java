/*
 * Stand-in for MPAndroidChart (not served here; a renderer): only the classes and members that
 * MockPerformanceActivity calls. LineChart draws the series plainly; the settings that it does
 * not draw with are accepted and ignored.
 */
package com.github.mikephil.charting.data;

public class Entry {
    private final float x;
    private final float y;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
