/*
 * Tests ScheduleActivity, which loads a batch's classes into cards, each with a scheduled time and
 * a countdown. The cards must keep server order: one class lies far in the future and counts down,
 * and one is already past. The third test checks that a card's countdown follows its current
 * binding and stops once the screen is destroyed.
 */
package in.ralsatra.sipblearning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

public class ScheduleActivityTest extends AppTestSupport {

    /**
     * Binds the row through row() first, then reads one of its texts.
     */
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
        // The countdown text of card 0 is awaited rather than read at once. Card 1 is already past
        // and must read countdown_passed straight away.
        waitFor(() -> cardText(list, 0, R.id.countdown).startsWith("Starts in"));
        assertEquals("Reasoning", cardText(list, 1, R.id.className));
        assertEquals(activity.getString(R.string.countdown_passed), cardText(list, 1, R.id.countdown));
        assertEquals(View.GONE, activity.findViewById(R.id.loadingLayout).getVisibility());
    }

    @Test
    public void emptyScheduleShowsNoData() throws Exception {
        waitForPortal();
        // Batch B23 is expected to have no classes, so no adapter is ever set and the no_schedule
        // text shows.
        securePrefs().edit().putString("student_batch", "B23").commit();
        ScheduleActivity activity = Robolectric.buildActivity(ScheduleActivity.class).setup().get();
        waitFor(() -> activity.findViewById(R.id.noDataTextSchedule).isShown());
        assertEquals(activity.getString(R.string.no_schedule), text(activity, R.id.noDataTextSchedule));
        assertNull(((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter());
        assertTrue(activity.findViewById(R.id.loadingLayout).getVisibility() == View.GONE);
    }

    @Test
    public void countdownStopsWhenCardIsReboundOrScreenCloses() throws Exception {
        waitForPortal();
        storeStudent();
        ActivityController<ScheduleActivity> screen = Robolectric.buildActivity(ScheduleActivity.class).setup();
        RecyclerView list = screen.get().findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter() != null);
        row(list, 0);
        RecyclerView.ViewHolder card = list.findViewHolderForAdapterPosition(0);
        TextView countdown = card.itemView.findViewById(R.id.countdown);
        // Rebinding the same holder to the past class must drop the countdown started for position
        // 0. Otherwise that timer would overwrite the text during the two idle seconds.
        list.getAdapter().bindViewHolder(card, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(screen.get().getString(R.string.countdown_passed), countdown.getText().toString());

        list.getAdapter().bindViewHolder(card, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // After the holder is rebound to 0 and the screen destroyed, the text captured now must
        // not change through two seconds of looper time. This proves the timer stops with the
        // activity.
        screen.pause().stop().destroy();
        String shown = countdown.getText().toString();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(shown, countdown.getText().toString());
    }
}
