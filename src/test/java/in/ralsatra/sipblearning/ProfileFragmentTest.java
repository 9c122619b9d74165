/*
 * Opens ProfileFragment by selecting the profile item on MainActivity's bottom bar, then checks
 * what it shows with and without a stored student. That covers the formatted registration, batch
 * and e-mail texts and the verified or not-verified icon. It also checks that the terms link
 * starts a browser view and the home button swaps back to HomeFragment.
 */
package in.ralsatra.sipblearning;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ProfileFragmentTest extends AppTestSupport {

    private MainActivity openProfile() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.bottom_nav)).setSelectedItemId(R.id.nav_profile);
        // statusIcon exists only once the profile layout is attached, so waiting for it confirms
        // the fragment transaction committed.
        waitFor(() -> main.findViewById(R.id.statusIcon) != null);
        return main;
    }

    @Test
    public void showsStoredStudentVerifiedAndOpensLinks() throws Exception {
        storeStudent();
        MainActivity main = openProfile();
        assertEquals("Asha Verma", text(main, R.id.nameText));
        assertEquals(main.getString(R.string.registration_number, "SIPB24001"), text(main, R.id.regText));
        assertEquals(main.getString(R.string.batch_code, "B24"), text(main, R.id.batchText));
        assertEquals(main.getString(R.string.emailProfile, "asha.verma@student.example"), text(main, R.id.emailText));
        ImageView status = main.findViewById(R.id.statusIcon);
        assertEquals(R.drawable.ic_verified, shadowOf(status.getDrawable()).getCreatedFromResId());

        main.findViewById(R.id.termsLink).performClick();
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://portal.example/app_terms.html", browser.getDataString());

        main.findViewById(R.id.homeButton).performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof HomeFragment);
    }

    @Test
    public void withoutStoredIdShowsNotVerified() {
        // Without storeStudent there is no stored id, so the name must fall back to "Unknown" and
        // the icon to ic_not_verified.
        MainActivity main = openProfile();
        assertEquals("Unknown", text(main, R.id.nameText));
        ImageView status = main.findViewById(R.id.statusIcon);
        assertEquals(R.drawable.ic_not_verified, shadowOf(status.getDrawable()).getCreatedFromResId());
    }
}
