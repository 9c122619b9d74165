/*
 * Tests MockPerformanceActivity, which shows a student's mock-test marks both as a list and as a
 * line chart. The tests wait for a non-null adapter as the sign that the fetch has finished. A
 * failed fetch must show the internet-issue text and hide the chart.
 */
package in.ralsatra.sipblearning;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineDataSet;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MockPerformanceActivityTest extends AppTestSupport {

    @Test
    public void listsMarksAndChartsThem() throws Exception {
        waitForPortal();
        storeStudent();
        MockPerformanceActivity activity = Robolectric.buildActivity(MockPerformanceActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.testRecyclerView);
        waitFor(() -> list.getAdapter() != null);
        // Lists the expected marks in order. Row i, chart entry i and the x-axis label "Test i+1"
        // must agree. For example, index 0 gives mock test 1, marks 6.5 and the label "Test 1".
        float[] marks = {6.5f, 7f, 8.5f};
        assertEquals(marks.length, list.getAdapter().getItemCount());
        LineChart chart = activity.findViewById(R.id.lineChart);
        LineDataSet series = chart.getData().getDataSetByIndex(0);
        for (int i = 0; i < marks.length; i++) {
            View row = row(list, i);
            assertEquals(activity.getString(R.string.mock_test_no, i + 1), ((TextView) row.findViewById(R.id.testNo)).getText().toString());
            assertEquals(activity.getString(R.string.obtained_marks, marks[i]), ((TextView) row.findViewById(R.id.obtainedMarks)).getText().toString());
            assertEquals(marks[i], series.getEntryForIndex(i).getY(), 0f);
            assertEquals("Test " + (i + 1), chart.getXAxis().getValueFormatter().getFormattedValue(series.getEntryForIndex(i).getX()));
        }
        assertEquals(View.VISIBLE, chart.getVisibility());
    }

    @Test
    public void serverErrorShowsInternetIssue() throws Exception {
        waitForPortal();
        // Uses an empty student_id with batch B24 to get a server error, which the screen must
        // report as dataLoadFailureInternetIssue with the chart GONE.
        securePrefs().edit().putString("student_id", "").putString("student_batch", "B24").commit();
        MockPerformanceActivity activity = Robolectric.buildActivity(MockPerformanceActivity.class).setup().get();
        waitFor(() -> activity.findViewById(R.id.noDataText).isShown());
        assertEquals(activity.getString(R.string.dataLoadFailureInternetIssue), text(activity, R.id.noDataText));
        assertEquals(View.GONE, activity.findViewById(R.id.lineChart).getVisibility());
    }
}
