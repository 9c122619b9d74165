/*
 * Shows a student's attendance list and totals. On creation it styles the status bar and toolbar,
 * then fetchAttendanceData reads the student id and batch from encrypted preferences, checks for a
 * network and sends one GET request through a Volley queue held in a field. The response handler
 * turns the class and present date arrays into AttendanceModel rows, fills the stats text and
 * hands the rows to an AttendanceListAdapter. Every exit path, success or failure, hides the
 * loading layout. onDestroy stops the queue if one was created.
 */
package in.ralsatra.sipblearning;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKey;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.appbar.MaterialToolbar;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

public class AttendanceActivity extends AppCompatActivity {
    RecyclerView attendanceRecyclerView;
    TextView stats;
    /**
     * Set only after both stored values are found and a network is present; the request URL is
     * built from them.
     */
    String batchCode, registrationNumber;
    /**
     * Made visible while the request runs and hidden on every result or early return.
     */
    LinearLayout loadingLayout;
    String apiUrl = "https://portal.example/app/attendance_fetch.php";
    /**
     * Created anew on each fetch; it stays null when the fetch returns before sending, which is
     * why onDestroy checks it.
     */
    RequestQueue queue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance);

        Window window = getWindow();
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.background));

        // Dark status bar icons only when the app is in light mode
        boolean isLightTheme = (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_NO;
        window.getDecorView().setSystemUiVisibility(isLightTheme
                ? View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

        MaterialToolbar topAppBarAttendance = findViewById(R.id.topAppBarAttendance);
        // The back arrow goes through the back-press dispatcher, so any enabled registered
        // callbacks run before default back handling.
        topAppBarAttendance.setNavigationOnClickListener(v -> getOnBackPressedDispatcher().onBackPressed());

        // The title is built in code and added to the toolbar at child index 1; setPadding takes
        // pixels, while setTextSize here is in sp.
        TextView toolbarTitle = new TextView(this);
        toolbarTitle.setText(R.string.attendanceToolbar);
        toolbarTitle.setTextColor(ContextCompat.getColor(this, android.R.color.white));
        toolbarTitle.setTextSize(16);
        toolbarTitle.setPadding(16, 0, 0, 0);
        toolbarTitle.setGravity(Gravity.CENTER_VERTICAL);
        toolbarTitle.setTypeface(Typeface.DEFAULT_BOLD);

        Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        toolbarTitle.setLayoutParams(layoutParams);

        topAppBarAttendance.addView(toolbarTitle, 1);

        loadingLayout = findViewById(R.id.attendanceLoadingLayout);

        attendanceRecyclerView = findViewById(R.id.attendanceRecyclerView);
        stats = findViewById(R.id.stats);
        // The layout manager is set now; the adapter arrives later from the network callback.
        attendanceRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Runs once per creation, so a configuration change that recreates the activity fetches
        // again.
        fetchAttendanceData();
    }

    /**
     * Loads the stored identity, then checks it and connectivity before sending the request; each
     * failure branch shows a toast, sometimes a stats message, hides the loading layout and
     * returns without sending anything.
     */
    void fetchAttendanceData() {
        try {
            // Building the master key or opening the encrypted preferences can throw the security
            // or IO exceptions caught below.
            MasterKey masterKey = new MasterKey.Builder(this)
                    .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                    .build();
            SharedPreferences sharedPreferences = EncryptedSharedPreferences.create(
                    this,
                    "secure_login_pref",
                    masterKey,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            );

            String registrationNumberTemp = sharedPreferences.getString("student_id", "N/A");
            String batchCodeTemp = sharedPreferences.getString("student_batch", "N/A");

            // "N/A" is the default for a missing key, so if either value is absent the fetch stops
            // here.
            if ("N/A".equals(registrationNumberTemp) || "N/A".equals(batchCodeTemp)) {
                showError(R.string.dataLoadFailure);
                loadingLayout.setVisibility(View.GONE);
                return;
            }

            // Checked only after the stored values pass, so a missing identity reports a data
            // error rather than a network one.
            if (!isConnectedToInternet()) {
                showError(R.string.noInternet);
                stats.setText(R.string.dataLoadFailureInternetIssue);
                loadingLayout.setVisibility(View.GONE);
                return;
            }

            registrationNumber = registrationNumberTemp;
            batchCode = batchCodeTemp;

        } catch (GeneralSecurityException | IOException e) {
            showError(R.string.dataLoadFailure);
            stats.setText(R.string.dataLoadFailure);
            loadingLayout.setVisibility(View.GONE);
            return;
        }

        loadingLayout.setVisibility(View.VISIBLE);
        // Both values are URL-encoded so characters such as & or spaces cannot break the query
        // string.
        String url = apiUrl + "?registration_number=" + Uri.encode(registrationNumber) + "&batch_code=" + Uri.encode(batchCode);

        queue = Volley.newRequestQueue(this);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.GET,
                url,
                null,
                response -> {
                    try {
                        // getJSONArray throws JSONException if either key is missing or not an
                        // array, which lands in the catch below.
                        JSONArray classDatesArray = response.getJSONArray("class_dates");
                        JSONArray presentDatesArray = response.getJSONArray("present_dates");

                        // Sets drop duplicate dates, so a date listed twice counts as one class;
                        // present dates that are not in class_dates are never counted.
                        Set<String> classDates = new HashSet<>();
                        Set<String> presentDates = new HashSet<>();

                        for (int i = 0; i < classDatesArray.length(); i++) {
                            classDates.add(classDatesArray.getString(i));
                        }
                        for (int i = 0; i < presentDatesArray.length(); i++) {
                            presentDates.add(presentDatesArray.getString(i));
                        }

                        int total = classDates.size();
                        int present = 0;
                        int absent;
                        float percentage;

                        List<AttendanceModel> list = new ArrayList<>();
                        // HashSet iteration order is unspecified; the adapter sorts the rows by
                        // date afterwards.
                        for (String date : classDates) {
                            boolean isPresent = presentDates.contains(date);
                            if (isPresent) {
                                present++;
                            }
                            list.add(new AttendanceModel(date, isPresent));
                        }

                        absent = total - present;
                        // The guard avoids dividing by zero when there are no classes. Example: 20
                        // classes with 15 present gives absent 5 and 75.0 percent.
                        percentage = (total == 0) ? 0 : (present * 100f / total);

                        stats.setText(getString(R.string.attendance_stats, total, present, absent, percentage));

                        AttendanceListAdapter adapter = new AttendanceListAdapter(list);
                        attendanceRecyclerView.setAdapter(adapter);
                        loadingLayout.setVisibility(View.GONE);

                    } catch (JSONException e) {
                        stats.setText(R.string.dataLoadFailure);
                    } finally {
                        loadingLayout.setVisibility(View.GONE);
                    }
                },
                error -> {
                    // Any Volley error, including timeouts and server errors, is shown with the
                    // connectivity failure text.
                    stats.setText(R.string.dataLoadFailureInternetIssue);
                    loadingLayout.setVisibility(View.GONE);
                }
        );

        // A 10-second initial timeout and one retry give at most two attempts before the error
        // callback runs.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(jsonObjectRequest);
    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatcher threads.
        if (queue != null) queue.stop();
        super.onDestroy();
    }

    /**
     * Posts the toast through runOnUiThread so it can be called from any thread; error is a string
     * resource id.
     */
    private void showError(int error) {
        runOnUiThread(
                () -> Toast.makeText(AttendanceActivity.this,
                        getString(error),
                        Toast.LENGTH_LONG).show());
    }

    /**
     * True only when there is an active network whose capabilities report Wi-Fi, cellular or
     * Ethernet transport; any other transport, or a missing service, network or capabilities
     * object, returns false.
     */
    private boolean isConnectedToInternet() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;

        Network network = cm.getActiveNetwork();
        if (network == null) return false;

        NetworkCapabilities capabilities = cm.getNetworkCapabilities(network);
        return capabilities != null &&
                (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET));
    }
}
