/*
 * Drives MainActivity under Robolectric: tests store a student, build the activity through its
 * full lifecycle, then click bottom-bar items, home cards and buttons. Each check looks either at
 * the fragment in fragment_container or at the intent the click started. Fragment swaps commit
 * through the main looper, so shownFragment idles that looper before it reads the container.
 * Started intents are drained one at a time from the shadow activity's queue.
 */
package in.ralsatra.sipblearning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends AppTestSupport {

    /**
     * Stores the student before setup(), so the screens built during create, start and resume can
     * find it.
     */
    private MainActivity startMain() throws Exception {
        storeStudent();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Idles the main looper first so pending fragment transactions commit; without that the
     * container would still hold the previous fragment. An empty container gives null, so
     * getClass() throws NullPointerException.
     */
    private static Class<?> shownFragment(MainActivity main) {
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getClass();
    }

    @Test
    public void bottomBarSwapsFragments() throws Exception {
        MainActivity main = startMain();
        assertEquals(HomeFragment.class, shownFragment(main));
        BottomNavigationView bottomNav = main.findViewById(R.id.bottom_nav);
        bottomNav.setSelectedItemId(R.id.nav_download);
        assertEquals(DownloadFragment.class, shownFragment(main));
        bottomNav.setSelectedItemId(R.id.nav_profile);
        assertEquals(ProfileFragment.class, shownFragment(main));
        bottomNav.setSelectedItemId(R.id.nav_home);
        assertEquals(HomeFragment.class, shownFragment(main));
    }

    @Test
    public void homeShowsStudentBannerAndOpensEachScreen() throws Exception {
        waitForPortal();
        MainActivity main = startMain();
        assertEquals("Asha Verma", text(main, R.id.nameText));
        assertEquals("SIPB24001", text(main, R.id.regText));
        ImageView adImage = main.findViewById(R.id.adImage);
        waitFor(() -> adImage.getDrawable() instanceof BitmapDrawable);

        // The three arrays are parallel: card i must start screens[i] with MATERIAL extra
        // materials[i]. The last three cards start activities without that extra, so
        // getStringExtra gives null. Example: i = 1 clicks noteBtn and expects
        // MaterialContentActivity with "notes".
        int[] cards = {R.id.lectureBtn, R.id.noteBtn, R.id.assignmentBtn, R.id.trickBtn,
                R.id.attendanceBtn, R.id.scheduleBtn, R.id.mockBtn};
        String[] materials = {"videos", "notes", "assignments", "tricks", null, null, null};
        Class<?>[] screens = {MaterialContentActivity.class, MaterialContentActivity.class, MaterialContentActivity.class,
                MaterialContentActivity.class, AttendanceActivity.class, ScheduleActivity.class, MockPerformanceActivity.class};
        for (int i = 0; i < cards.length; i++) {
            main.findViewById(cards[i]).performClick();
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            assertEquals(materials[i], started.getStringExtra("MATERIAL"));
        }
        // The live card only toasts. Because all seven card intents were already taken from the
        // queue, a null next intent proves this click started nothing.
        main.findViewById(R.id.liveBtn).performClick();
        assertEquals("Coming Soon", lastToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        main.findViewById(R.id.profileButton).performClick();
        assertEquals(ProfileFragment.class, shownFragment(main));
    }

    @Test
    public void offlineHomeShowsErrorBanner() throws Exception {
        setOnline(false);
        MainActivity main = startMain();
        ImageView adImage = main.findViewById(R.id.adImage);
        // When offline, the banner must be the packaged error_banner resource, not a downloaded
        // bitmap, and the student block must stay visible.
        assertEquals(R.drawable.error_banner, shadowOf(adImage.getDrawable()).getCreatedFromResId());
        assertEquals(main.getString(R.string.network_home), lastToast());
        assertTrue(main.findViewById(R.id.nameText).isShown());
    }
}
