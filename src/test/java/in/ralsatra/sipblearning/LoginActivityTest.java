package in.ralsatra.sipblearning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.android.gms.common.api.Status;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class LoginActivityTest extends AppTestSupport {

    /**
     * Play services reads the app's gms.version meta-data once and keeps it for the whole run. The sign-in
     * client's own thread may do that first read after a test has ended, when the host has already removed
     * the app's package, and would then keep 0. Reading it here, with the package installed, keeps the value.
     */
    @Before
    public void readPlayServicesVersion() {
        GoogleApiAvailabilityLight.getInstance().isGooglePlayServicesAvailable(app);
    }

    @Test
    public void withoutStoredStudentShowsSignInButton() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertFalse(activity.isFinishing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnGoogleSignIn).getVisibility());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void withStoredStudentOpensMain() throws Exception {
        storeStudent();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private static Intent account(String email) {
        return new Intent().putExtra("googleSignInAccount", GoogleSignInAccount.fromAccount(new Account(email, "com.google")));
    }

    private LoginActivity signIn(int resultCode, Intent data) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.btnGoogleSignIn).performClick();
        ShadowActivity shadow = shadowOf(activity);
        Intent signIn = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(signIn, resultCode, data);
        waitFor(() -> lastToast() != null || activity.isFinishing());
        return activity;
    }

    @Test
    public void registeredEmailStoresStudentAndOpensMain() throws Exception {
        LoginActivity activity = signIn(Activity.RESULT_OK, account("asha.verma@student.example"));
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Asha Verma", securePrefs().getString("student_name", null));
        assertEquals("SIPB24001", securePrefs().getString("student_id", null));
        assertEquals("B24", securePrefs().getString("student_batch", null));
        assertEquals("asha.verma@student.example", securePrefs().getString("student_email", null));
    }

    @Test
    public void unknownEmailStoresNothing() throws Exception {
        LoginActivity activity = signIn(Activity.RESULT_OK, account("stranger@example.com"));
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.not_registered), lastToast());
        assertFalse(securePrefs().contains("student_id"));
    }

    @Test
    public void cancelledSignInShowsLoginCancelled() throws Exception {
        Intent cancelled = new Intent().putExtra("googleSignInStatus", new Status(GoogleSignInStatusCodes.SIGN_IN_CANCELLED));
        LoginActivity activity = signIn(Activity.RESULT_CANCELED, cancelled);
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.loginCancelled), lastToast());
        assertFalse(securePrefs().contains("student_id"));
    }
}
