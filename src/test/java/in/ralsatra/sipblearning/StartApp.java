/*
 * Starts whatever activity the launcher intent names. When an account address is given, it answers
 * the sign-in request with that account. If the first activity has finished, it follows to the
 * next one, then saves a screenshot and prints the activity shown.
 */
package in.ralsatra.sipblearning;

import android.accounts.Account;
import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): runs the app in its host, Robolectric, from its launcher intent on an
 * online device with the stand-ins' sample data, and writes what it shows to target/screens/.
 * With -Dstart.account=<e-mail> the host answers the sign-in screen with that Google account.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestSupport {
    @Test
    public void start() throws Exception {
        waitForPortal();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        String account = System.getProperty("start.account");
        if (account != null && !activity.isFinishing()) {
            screenshot(activity, "start-login");
            activity.findViewById(R.id.btnGoogleSignIn).performClick();
            // The sign-in click starts an activity for result. Its intent is answered with
            // RESULT_OK and a googleSignInAccount extra, so the login screen handles it as if that
            // account had been picked.
            Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
            Intent result = new Intent().putExtra("googleSignInAccount",
                    GoogleSignInAccount.fromAccount(new Account(account, "com.google")));
            shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK, result);
            // The lambda needs an effectively final copy, because activity is reassigned below.
            Activity login = activity;
            waitFor(() -> login.isFinishing() || lastToast() != null);
        }
        if (activity.isFinishing()) {
            activity = follow(activity);
        }
        waitFor(() -> true);
        screenshot(activity, "start");
        System.out.println("Started " + activity.getClass().getSimpleName() + "; screen in target/screens/start.png");
    }
}
