/*
 * Shows the student's class schedule. onCreate styles the status bar and toolbar, binds the views,
 * then calls fetchSchedule. fetchSchedule reads the batch code from encrypted preferences, sends a
 * Volley GET request, turns the "classes" array into ClassModel items and hands them to
 * ClassScheduleAdapter. loadingLayout, noDataText and recyclerView are shared with the response
 * callbacks, so they must be bound before fetchSchedule runs, and the queue is kept in a field so
 * onDestroy can stop it.
 */
package in.ralsatra.sipblearning;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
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

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.appbar.MaterialToolbar;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScheduleActivity extends AppCompatActivity {
    String batchCode;
    RecyclerView recyclerView;
    LinearLayout loadingLayout;
    TextView noDataText;
    /**
     * Only the success callback fills this list, appending to it without clearing it first.
     */
    List<ClassModel> classList = new ArrayList<>();
    /**
     * fetchSchedule appends the batch_code query parameter to this base URL.
     */
    String apiUrl = "https://school.example/learning/fetch_schedule.php";
    RequestQueue queue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule);
        Window window = getWindow();
        window.setStatusBarColor(ContextCompat.getColor(ScheduleActivity.this, R.color.background));
        // dark status bar icons in light mode
        boolean isLight = (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_NO;
        // In dark mode only LAYOUT_STABLE is set, so the light-icon flag is dropped and the icons
        // stay light against the background.
        window.getDecorView().setSystemUiVisibility(isLight
                ? View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        MaterialToolbar toolbar = findViewById(R.id.topAppBarSchedule);
        // The toolbar's navigation icon goes through the same back dispatcher as the system back
        // action.
        toolbar.setNavigationOnClickListener(v -> getOnBackPressedDispatcher().onBackPressed());
        TextView titleView = new TextView(this);
        titleView.setText(R.string.class_schedule);
        titleView.setTextColor(ContextCompat.getColor(this, android.R.color.white));
        titleView.setTextSize(16f);
        // setPadding takes raw pixels, so this start inset is not scaled by screen density.
        titleView.setPadding(16, 0, 0, 0);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        // Place the title at the start of the Toolbar, vertically centered.
        Toolbar.LayoutParams params = new Toolbar.LayoutParams(
                Toolbar.LayoutParams.WRAP_CONTENT,
                Toolbar.LayoutParams.WRAP_CONTENT
        );
        params.gravity = Gravity.START | Gravity.CENTER_VERTICAL;

        titleView.setLayoutParams(params);
        // Index 1 inserts the title after the toolbar's first existing child instead of at the
        // front.
        toolbar.addView(titleView,1);
        loadingLayout = findViewById(R.id.loadingLayout);
        noDataText = findViewById(R.id.noDataTextSchedule);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        fetchSchedule();
    }
    void fetchSchedule(){
        try {
            MasterKey masterKey = new MasterKey.Builder(ScheduleActivity.this)
                    .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                    .build();

            SharedPreferences securePrefs = EncryptedSharedPreferences.create(
                    ScheduleActivity.this,
                    "secure_login_pref",
                    masterKey,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            );

            // A missing value falls back to "N/A", and the request is still sent with
            // batch_code=N/A.
            batchCode = securePrefs.getString("student_batch","N/A");
        } catch (GeneralSecurityException | IOException e) {
            // If the key or the preferences file cannot be opened, no request is made and the
            // loader is hidden.
            Toast.makeText(ScheduleActivity.this,R.string.dataLoadFailure,Toast.LENGTH_SHORT).show();
            loadingLayout.setVisibility(View.GONE);
            return;
        }
        loadingLayout.setVisibility(View.VISIBLE);
        // Uri.encode escapes the code for the query, so "A 1" is sent as "A%201".
        String url = apiUrl + "?batch_code=" + Uri.encode(batchCode);

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url,null,
                response -> {
                    try {
                        JSONArray classes = response.getJSONArray("classes");

                        for(int i=0; i<classes.length(); i++){
                            JSONObject obj = classes.getJSONObject(i);
                            // getString throws on any missing field, which aborts the loop; items
                            // parsed before it stay in classList, but no adapter is set.
                            classList.add(new ClassModel(
                                    obj.getString("class_name"),
                                    obj.getString("class_description"),
                                    obj.getString("class_type"),
                                    obj.getString("scheduled_time")
                            ));
                        }
                        // An empty "classes" array shows noDataText with its layout text
                        // unchanged.
                        if(classList.isEmpty()){
                            noDataText.setVisibility(View.VISIBLE);
                            loadingLayout.setVisibility(View.GONE);
                        }
                        else{
                            recyclerView.setAdapter(new ClassScheduleAdapter(classList));
                            loadingLayout.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        // On a parse failure only a toast is shown, and noDataText stays hidden.
                        Toast.makeText(ScheduleActivity.this,R.string.dataLoadFailure,Toast.LENGTH_SHORT).show();
                        loadingLayout.setVisibility(View.GONE);
                    }
                }, error -> {
                   // Network and HTTP errors replace the empty-state text with the internet-issue
                   // message.
                   loadingLayout.setVisibility(View.GONE);
                   noDataText.setText(R.string.dataLoadFailureInternetIssue);
                   noDataText.setVisibility(View.VISIBLE);
                });
        // Each call builds a new queue and keeps only the latest one in the field.
        queue = Volley.newRequestQueue(this);
        queue.add(request);
    }
    @Override
    protected void onDestroy() {
        // Stops the queue's threads and, through the adapter's onViewRecycled, each card's countdown.
        if (queue != null) queue.stop();
        recyclerView.setAdapter(null);
        super.onDestroy();
    }
    @Override
    public boolean onSupportNavigateUp() {
        // Returning true marks up-navigation as handled, after it is routed to the back
        // dispatcher.
        getOnBackPressedDispatcher().onBackPressed();
        return true;
    }
}
