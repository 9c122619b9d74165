/*
 * Stand-in for MPAndroidChart (not served here; a renderer): only the classes and members that
 * MockPerformanceActivity calls. It keeps what it is given and LineChart draws the series plainly.
 */
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    public enum XAxisPosition { TOP, BOTTOM }

    XAxisPosition position = XAxisPosition.TOP;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }
}
