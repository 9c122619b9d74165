/*
 * Checks MaterialContentActivity, which lists a material's lectures in one tab per unit. It is
 * reached from the home notes card or opened directly with a MATERIAL extra. The screen is also
 * made to fail by pointing stubs.data at the path "missing". Rows are bound through row(), and a
 * row click must start PdfActivity with the lecture's name and URL.
 */
package in.ralsatra.sipblearning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;

public class MaterialContentActivityTest extends AppTestSupport {

    @Test
    public void notesCardListsTheBatchLecturesPerUnit() throws Exception {
        storeStudent();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.noteBtn).performClick();
        Activity notes = follow(main);
        TabLayout units = notes.findViewById(R.id.units);
        // Expects five unit tabs. The first tab's label is the unitTab format with 1, so labels
        // count from 1 while tab indexes count from 0.
        assertEquals(5, units.getTabCount());
        assertEquals(notes.getString(R.string.unitTab, 1), units.getTabAt(0).getText().toString());

        View unit1 = notes.findViewById(R.id.materials);
        // Rows arrive asynchronously, so the test waits until the list is shown before counting;
        // unit 1 of notes is expected to hold two lectures.
        waitFor(() -> unit1.findViewById(R.id.materialsRecycle).isShown());
        RecyclerView lectures = unit1.findViewById(R.id.materialsRecycle);
        assertEquals(2, lectures.getAdapter().getItemCount());
        View first = row(lectures, 0);
        assertEquals("Unit 1: Number Systems", ((TextView) first.findViewById(R.id.lectureName)).getText().toString());
        assertEquals("Unit 1: Practice Set", ((TextView) row(lectures, 1).findViewById(R.id.lectureName)).getText().toString());

        first.performClick();
        Intent pdf = shadowOf(notes).getNextStartedActivity();
        assertEquals(PdfActivity.class.getName(), pdf.getComponent().getClassName());
        assertEquals("Unit 1: Number Systems", pdf.getStringExtra("LECTURE_NAME"));
        assertEquals("https://portal.example/files/lectures/unit1-notes.pdf", pdf.getStringExtra("LECTURE_URL"));
    }

    @Test
    public void unitWithoutLecturesShowsNoData() throws Exception {
        storeStudent();
        // Unit 1 of "tricks" has no lectures, so the no-data text must replace the list.
        Intent tricks = new Intent(app, MaterialContentActivity.class).putExtra("MATERIAL", "tricks");
        Activity activity = Robolectric.buildActivity(MaterialContentActivity.class, tricks).setup().get();
        View unit1 = activity.findViewById(R.id.materials);
        waitFor(() -> unit1.findViewById(R.id.noDataText).isShown());
        assertTrue(!unit1.findViewById(R.id.materialsRecycle).isShown());
    }

    @Test
    public void failedQueryEndsLoadingWithMessage() throws Exception {
        storeStudent();
        // The property change is paired with clearing the static instance field. The finally block
        // restores the property and clears the field again, so later tests do not reuse an
        // instance built while the path was "missing".
        Field firestore = FirebaseFirestore.class.getDeclaredField("instance");
        firestore.setAccessible(true);
        String data = System.getProperty("stubs.data");
        System.setProperty("stubs.data", "missing");
        firestore.set(null, null);
        try {
            Intent notes = new Intent(app, MaterialContentActivity.class).putExtra("MATERIAL", "notes");
            Activity activity = Robolectric.buildActivity(MaterialContentActivity.class, notes).setup().get();
            View unit1 = activity.findViewById(R.id.materials);
            waitFor(() -> unit1.findViewById(R.id.noDataText).isShown());
            // A failed query must leave the no-data text shown, the loading view hidden and the
            // dataLoadFailure toast displayed.
            assertFalse(unit1.findViewById(R.id.loadingView).isShown());
            assertEquals(activity.getString(R.string.dataLoadFailure), lastToast());
        } finally {
            System.setProperty("stubs.data", data);
            firestore.set(null, null);
        }
    }
}
