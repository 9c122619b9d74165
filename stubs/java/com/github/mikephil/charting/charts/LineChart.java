/*
 * Stand-in for MPAndroidChart (not served here; a renderer): only the classes and members that
 * MockPerformanceActivity calls. LineChart draws the series plainly; the settings that it does
 * not draw with are accepted and ignored.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

public class LineChart extends View {
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(LineData data) {
        this.data = data;
    }

    public LineData getData() {
        return data;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    /**
     * This and setDrawBorders are ignored; MPAndroidChart fills the grid background and draws
     * borders when they are on.
     */
    public void setDrawGridBackground(boolean draw) {
    }

    public void setDrawBorders(boolean draw) {
    }

    public void setTouchEnabled(boolean enabled) {
        // Disables the whole View here, while MPAndroidChart only turns off the chart's own touch
        // gestures.
        setEnabled(enabled);
    }

    /** Each data set as a polyline with a dot and its value per entry; x labels below. */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getDataSetCount() == 0) return;
        float density = getResources().getDisplayMetrics().scaledDensity;
        float left = 40 * density, bottom = getHeight() - 24 * density, top = 16 * density;
        float right = getWidth() - 16 * density;
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, minY = Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (int d = 0; d < data.getDataSetCount(); d++) {
            LineDataSet set = data.getDataSetByIndex(d);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                minX = Math.min(minX, e.getX());
                maxX = Math.max(maxX, e.getX());
                minY = Math.min(minY, e.getY());
                maxY = Math.max(maxY, e.getY());
            }
        }
        // Only the left axis sets the y range; the right axis, legend and description are never
        // drawn, unlike in MPAndroidChart.
        float yMin = axisLeft.getAxisMinimum(minY), yMax = axisLeft.getAxisMaximum(maxY);
        float xSpan = Math.max(maxX - minX, 1f), ySpan = Math.max(yMax - yMin, 1f);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(axisLeft.getTextSize() * density);
        for (int step = 0; step <= 5; step++) {
            float value = yMin + ySpan * step / 5;
            float y = bottom - (value - yMin) / ySpan * (bottom - top);
            if (axisLeft.isDrawGridLinesEnabled()) {
                paint.setColor(axisLeft.getGridColor());
                canvas.drawLine(left, y, right, y, paint);
            }
            paint.setColor(axisLeft.getTextColor());
            // Any y-axis value formatter is ignored here, and labels are rounded whole numbers.
            canvas.drawText(String.valueOf(Math.round(value)), 4 * density, y, paint);
        }
        for (int d = 0; d < data.getDataSetCount(); d++) {
            LineDataSet set = data.getDataSetByIndex(d);
            float lastX = 0, lastY = 0;
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float x = left + (e.getX() - minX) / xSpan * (right - left);
                float y = bottom - (e.getY() - yMin) / ySpan * (bottom - top);
                paint.setColor(set.getColor());
                paint.setStrokeWidth(set.getLineWidth() * density);
                if (i > 0) canvas.drawLine(lastX, lastY, x, y, paint);
                paint.setColor(set.getCircleColor());
                canvas.drawCircle(x, y, set.getCircleRadius() * density, paint);
                if (set.isDrawValuesEnabled()) {
                    paint.setColor(set.getValueTextColor());
                    paint.setTextSize(set.getValueTextSize() * density);
                    canvas.drawText(String.valueOf(e.getY()), x, y - 8 * density, paint);
                }
                // With no formatter set, no x labels are drawn here, while MPAndroidChart uses a
                // default one.
                if (xAxis.getValueFormatter() != null) {
                    paint.setColor(xAxis.getTextColor());
                    paint.setTextSize(xAxis.getTextSize() * density);
                    canvas.drawText(xAxis.getValueFormatter().getFormattedValue(e.getX()), x, getHeight() - 4 * density, paint);
                }
                lastX = x;
                lastY = y;
            }
        }
    }
}
