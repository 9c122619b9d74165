/*
 * Stand-in for MPAndroidChart (not served here; a renderer): only the classes and members that
 * MockPerformanceActivity calls. LineChart draws the series plainly; the settings that it does
 * not draw with are accepted and ignored.
 */
package com.github.mikephil.charting.components;

/**
 * A right axis is never drawn here, unlike MPAndroidChart's default.
 */
public class YAxis extends AxisBase {
}
