/*
 * Follows a video lecture from the home videos card, through the materials list, into
 * VideoActivity. It checks that the file is stored encrypted, decrypted to a cache copy for
 * playback and recorded, and that the Downloads tab replays it from the stored path. A second test
 * covers being offline with nothing stored.
 */
package in.ralsatra.sipblearning;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

public class VideoActivityTest extends AppTestSupport {

    /**
     * Ready means a player is attached and has reached STATE_READY.
     */
    private static void waitUntilReady(Activity video) {
        PlayerView playerView = video.findViewById(R.id.playerView);
        waitFor(() -> playerView.getPlayer() != null && playerView.getPlayer().getPlaybackState() == Player.STATE_READY);
    }

    @Test
    public void videoFromMaterialsDownloadsEncryptsAndPlaysThenReplaysFromDownloads() throws Exception {
        waitForPortal();
        storeStudent();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.lectureBtn).performClick();
        Activity videos = follow(main);
        waitFor(() -> videos.findViewById(R.id.materialsRecycle).isShown());
        row(videos.findViewById(R.id.materialsRecycle), 0).performClick();
        Activity video = follow(videos);
        waitUntilReady(video);

        // The secure_ file in the files directory must differ from the source. The temp_ copy in
        // the cache must equal the source byte for byte and be the URI of the player's current
        // item.
        byte[] source = Files.readAllBytes(new File(System.getProperty("stubs.data"), "files/lectures/unit1-intro.mp4").toPath());
        File stored = new File(app.getFilesDir(), "secure_Unit_1__Introduction.mp4");
        assertFalse(Arrays.equals(source, Files.readAllBytes(stored.toPath())));
        File played = new File(app.getCacheDir(), "temp_Unit_1__Introduction.mp4");
        Player player = ((PlayerView) video.findViewById(R.id.playerView)).getPlayer();
        assertEquals(Uri.fromFile(played), player.getCurrentMediaItem().playbackProperties.uri);
        assertArrayEquals(source, Files.readAllBytes(played.toPath()));
        assertEquals("Unit 1: Introduction||Video", app.getSharedPreferences("DownloadedLectures", Context.MODE_PRIVATE)
                .getString("Unit_1__Introduction", null));

        ((BottomNavigationView) main.findViewById(R.id.bottom_nav)).setSelectedItemId(R.id.nav_download);
        waitFor(() -> main.findViewById(R.id.downloadListRecycler) != null);
        row(main.findViewById(R.id.downloadListRecycler), 0).performClick();
        // peek leaves the intent queued for follow(main) below. Its LECTURE_PATH extra must name
        // the encrypted stored file, not the cache copy.
        Intent fromDownloads = org.robolectric.Shadows.shadowOf(main).peekNextStartedActivity();
        assertEquals(stored.getAbsolutePath(), fromDownloads.getStringExtra("LECTURE_PATH"));
        waitUntilReady(follow(main));
    }

    @Test
    public void offlineAndNotStoredShowsNotFound() {
        setOnline(false);
        Intent intent = new Intent(app, VideoActivity.class).putExtra("LECTURE_NAME", "Unit 1: Introduction")
                .putExtra("LECTURE_URL", "gs://sipb-learning.appspot.com/lectures/unit1-intro.mp4");
        VideoActivity video = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        // Offline with no stored copy, the activity must show video_not_found_offline and never
        // attach a player.
        assertEquals(video.getString(R.string.video_not_found_offline), lastToast());
        assertEquals(null, ((PlayerView) video.findViewById(R.id.playerView)).getPlayer());
    }
}
