/*
 * Exercises PdfActivity through intents carrying LECTURE_URL and LECTURE_NAME. A first open
 * downloads the PDF, writes it encrypted into the files directory and records it in the
 * DownloadedLectures preferences; it then reopens offline with no URL. Other tests preload those
 * preferences to reach the five-lecture limit and the no-re-download rule, or point at a storage
 * object that does not exist.
 */
package in.ralsatra.sipblearning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

public class PdfActivityTest extends AppTestSupport {
    /**
     * The tests expect this name turned into Unit_1__Number_Systems, with the colon and each space
     * becoming an underscore. That form is used both for the secure_ file name and for the
     * preference key.
     */
    private static final String NAME = "Unit 1: Number Systems";

    private ActivityController<PdfActivity> open(String url) {
        Intent intent = new Intent(app, PdfActivity.class).putExtra("LECTURE_URL", url).putExtra("LECTURE_NAME", NAME);
        return Robolectric.buildActivity(PdfActivity.class, intent).setup();
    }

    private SharedPreferences downloaded() {
        return app.getSharedPreferences("DownloadedLectures", Context.MODE_PRIVATE);
    }

    @Test
    public void downloadsEncryptsRecordsAndReopensOffline() throws Exception {
        waitForPortal();
        ActivityController<PdfActivity> controller = open("gs://sipb-learning.appspot.com/lectures/unit1-notes.pdf");
        PdfActivity pdf = controller.get();
        waitFor(() -> !text(pdf, R.id.pageNumberText).isEmpty());
        // The sample PDF has three pages, so the indicator reads page 1 of 3, counted from 1.
        assertEquals(pdf.getString(R.string.page_indicator, 1, 3), text(pdf, R.id.pageNumberText));
        assertEquals(View.VISIBLE, pdf.findViewById(R.id.watermarkText).getVisibility());

        byte[] source = Files.readAllBytes(new File(System.getProperty("stubs.data"), "files/lectures/unit1-notes.pdf").toPath());
        File stored = new File(app.getFilesDir(), "secure_Unit_1__Number_Systems.pdf");
        // The stored file must differ byte for byte from the source, which is how the test sees
        // the encryption. The record value is the lecture name followed by ||PDF.
        assertFalse(Arrays.equals(source, Files.readAllBytes(stored.toPath())));
        assertEquals(NAME + "||PDF", downloaded().getString("Unit_1__Number_Systems", null));
        controller.destroy();

        setOnline(false);
        // Offline with a null URL, the activity must find the stored copy from the name alone and
        // show the same three pages.
        PdfActivity offline = open(null).get();
        assertEquals(offline.getString(R.string.page_indicator, 1, 3), text(offline, R.id.pageNumberText));
    }

    @Test
    public void sixthNewLectureIsRefused() {
        SharedPreferences.Editor editor = downloaded().edit();
        for (int i = 0; i < 5; i++) editor.putString("lecture" + i, "Lecture " + i + "||PDF");
        editor.commit();
        PdfActivity pdf = open("https://portal.example/files/lectures/unit1-notes.pdf").get();
        assertEquals("Maximum 5 lectures can be downloaded.", lastToast());
        // The activity finishes after a delay, so the looper is advanced 200 ms before isFinishing
        // is checked; no secure_ file may have been written.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(pdf.isFinishing());
        assertFalse(new File(app.getFilesDir(), "secure_Unit_1__Number_Systems.pdf").exists());
    }

    @Test
    public void removedLectureIsNotDownloadedAgain() {
        // A record already exists for this key while its file is absent. The lecture is treated as
        // removed and refused, with the progress bar hidden and no file fetched.
        downloaded().edit().putString("Unit_1__Number_Systems", NAME + "||PDF").commit();
        PdfActivity pdf = open("https://portal.example/files/lectures/unit1-notes.pdf").get();
        assertTrue(lastToast().contains("Re-downloading is not allowed"));
        assertEquals(View.GONE, pdf.findViewById(R.id.progressBar).getVisibility());
        assertFalse(new File(app.getFilesDir(), "secure_Unit_1__Number_Systems.pdf").exists());
    }

    @Test
    public void missingStorageObjectFailsToResolve() {
        PdfActivity pdf = open("gs://sipb-learning.appspot.com/lectures/missing.pdf").get();
        waitFor(() -> lastToast() != null && lastToast().startsWith("No internet"));
        assertEquals(View.GONE, pdf.findViewById(R.id.progressBar).getVisibility());
        assertFalse(downloaded().contains("Unit_1__Number_Systems"));
    }
}
