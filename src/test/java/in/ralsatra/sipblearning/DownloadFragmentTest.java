package in.ralsatra.sipblearning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

public class DownloadFragmentTest extends AppTestSupport {

    @Test
    public void listsSearchesOpensAndDeletesDownloads() throws Exception {
        File notes = new File(app.getFilesDir(), "secure_Unit_1__Number_Systems.pdf");
        File video = new File(app.getFilesDir(), "secure_Unit_1__Introduction.mp4");
        Files.write(notes.toPath(), new byte[]{1});
        Files.write(video.toPath(), new byte[]{2});
        app.getSharedPreferences("DownloadedLectures", Context.MODE_PRIVATE).edit()
                .putString("Unit_1__Number_Systems", "Unit 1: Number Systems||PDF")
                .putString("Unit_1__Introduction", "Unit 1: Introduction||Video").commit();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.bottom_nav)).setSelectedItemId(R.id.nav_download);
        waitFor(() -> main.findViewById(R.id.downloadListRecycler) != null);
        RecyclerView list = main.findViewById(R.id.downloadListRecycler);
        assertEquals(2, list.getAdapter().getItemCount());

        EditText search = main.findViewById(R.id.searchBar);
        search.setText("INTRO");
        assertEquals(1, list.getAdapter().getItemCount());
        View videoRow = row(list, 0);
        assertEquals("Unit 1: Introduction", ((TextView) videoRow.findViewById(R.id.textLectureName)).getText().toString());
        videoRow.performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(video.getAbsolutePath(), open.getStringExtra("LECTURE_PATH"));

        search.setText("chemistry");
        assertEquals(0, list.getAdapter().getItemCount());
        TextView noData = main.findViewById(R.id.noDataText);
        assertTrue(noData.isShown());
        assertEquals(main.getString(R.string.no_match), noData.getText().toString());

        search.setText("");
        assertEquals(2, list.getAdapter().getItemCount());
        View first = row(list, 0);
        boolean deletingNotes = ((TextView) first.findViewById(R.id.textLectureName)).getText().toString().contains("Number");
        first.findViewById(R.id.buttonDelete).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(!deletingNotes, main.getSharedPreferences("DownloadedLectures", Context.MODE_PRIVATE)
                .contains("Unit_1__Number_Systems"));
        assertEquals(!deletingNotes, notes.exists());
        assertEquals(deletingNotes, video.exists());
        assertFalse(noData.isShown());

        FragmentManager fragments = main.getSupportFragmentManager();
        Fragment downloads = fragments.findFragmentById(R.id.fragment_container);
        fragments.beginTransaction().detach(downloads).commitNow();
        fragments.beginTransaction().attach(downloads).commitNow();
        ((EditText) main.findViewById(R.id.searchBar)).setText("Unit");
        assertEquals(1, ((RecyclerView) main.findViewById(R.id.downloadListRecycler)).getAdapter().getItemCount());
    }
}
