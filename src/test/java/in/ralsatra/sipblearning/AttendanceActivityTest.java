package in.ralsatra.sipblearning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AttendanceActivityTest extends AppTestSupport {

    @Test
    public void listsDatesNewestFirstWithTotals() throws Exception {
        waitForPortal();
        storeStudent();
        AttendanceActivity activity = Robolectric.buildActivity(AttendanceActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.attendanceRecyclerView);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(activity.getString(R.string.attendance_stats, 4, 3, 1, 75f), text(activity, R.id.stats));
        String[] dates = {"15-12-2026", "02-12-2026", "25-11-2026", "09-11-2026"};
        boolean[] present = {true, true, true, false};
        assertEquals(dates.length, list.getAdapter().getItemCount());
        for (int i = 0; i < dates.length; i++) {
            View row = row(list, i);
            assertEquals(activity.getString(R.string.attendance_date, dates[i]),
                    ((TextView) row.findViewById(R.id.dateText)).getText().toString());
            assertEquals(activity.getString(R.string.attendance_status, activity.getString(present[i] ? R.string.present : R.string.absent)),
                    ((TextView) row.findViewById(R.id.statusText)).getText().toString());
            assertEquals(present[i] ? R.drawable.ic_check_circle_green : R.drawable.ic_cancel_red,
                    shadowOf(((ImageView) row.findViewById(R.id.statusIcon)).getDrawable()).getCreatedFromResId());
        }
        assertEquals(View.GONE, activity.findViewById(R.id.attendanceLoadingLayout).getVisibility());
    }

    @Test
    public void withoutStoredStudentNothingIsRequested() {
        AttendanceActivity activity = Robolectric.buildActivity(AttendanceActivity.class).setup().get();
        waitFor(() -> lastToast() != null);
        assertEquals(activity.getString(R.string.dataLoadFailure), lastToast());
        assertEquals(View.GONE, activity.findViewById(R.id.attendanceLoadingLayout).getVisibility());
        assertNull(((RecyclerView) activity.findViewById(R.id.attendanceRecyclerView)).getAdapter());
    }

    @Test
    public void offlineShowsInternetIssue() throws Exception {
        storeStudent();
        setOnline(false);
        AttendanceActivity activity = Robolectric.buildActivity(AttendanceActivity.class).setup().get();
        assertEquals(activity.getString(R.string.dataLoadFailureInternetIssue), text(activity, R.id.stats));
        assertNull(((RecyclerView) activity.findViewById(R.id.attendanceRecyclerView)).getAdapter());
    }
}
