package in.ralsatra.sipblearning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ScheduleActivityTest extends AppTestSupport {

    private static String cardText(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    @Test
    public void showsClassCardsInServerOrderWithCountdowns() throws Exception {
        waitForPortal();
        storeStudent();
        ScheduleActivity activity = Robolectric.buildActivity(ScheduleActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Quantitative Aptitude", cardText(list, 0, R.id.className));
        assertEquals(activity.getString(R.string.scheduled_time, "15 Jan 2099 10:00 AM"), cardText(list, 0, R.id.scheduledTime));
        waitFor(() -> cardText(list, 0, R.id.countdown).startsWith("Starts in"));
        assertEquals("Reasoning", cardText(list, 1, R.id.className));
        assertEquals(activity.getString(R.string.countdown_passed), cardText(list, 1, R.id.countdown));
        assertEquals(View.GONE, activity.findViewById(R.id.loadingLayout).getVisibility());
    }

    @Test
    public void emptyScheduleShowsNoData() throws Exception {
        waitForPortal();
        securePrefs().edit().putString("student_batch", "B23").commit();
        ScheduleActivity activity = Robolectric.buildActivity(ScheduleActivity.class).setup().get();
        waitFor(() -> activity.findViewById(R.id.noDataTextSchedule).isShown());
        assertEquals(activity.getString(R.string.no_schedule), text(activity, R.id.noDataTextSchedule));
        assertNull(((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter());
        assertTrue(activity.findViewById(R.id.loadingLayout).getVisibility() == View.GONE);
    }
}
