/*
 * Shows a student's mock test scores as a list and a line chart. onCreate styles the status bar,
 * adds a toolbar title and finds the views, then calls fetchTestData. That method reads the
 * registration number and batch from encrypted preferences and checks connectivity, then sends one
 * Volley request for a JSON array. The response is parsed into testList, given to
 * MockPerformanceAdapter and turned into chart entries for renderChart, which then calls
 * styleChart. The loading layout is hidden on every exit path, and an empty or unparseable
 * response shows the no-data text instead.
 */
package in.ralsatra.sipblearning;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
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

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.google.android.material.appbar.MaterialToolbar;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MockPerformanceActivity extends AppCompatActivity {
	
	RecyclerView recyclerView;
	LineChart lineChart;
	LinearLayout loadingLayout;
	TextView noDataText;
	/**
	 * Cleared and refilled on each response; the adapter holds this same list.
	 */
	List<MockModel> testList = new ArrayList<>();
	/**
	 * Assigned only after the preference and connectivity checks pass.
	 */
	String registrationNumber, batchCode;
	RequestQueue requestQueue;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mock_performance);
		
		Window window = getWindow();
		window.setStatusBarColor(ContextCompat.getColor(this, R.color.background));
		// Masking uiMode keeps only the night-mode bits.
		int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
		// Dark status-bar icons are requested only when night mode is off; otherwise only the
		// layout-stable flag is set.
		int uiFlagsToSet = (currentNightMode == Configuration.UI_MODE_NIGHT_NO) ?
				View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR :
				View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
		window.getDecorView().setSystemUiVisibility(uiFlagsToSet);
		
		MaterialToolbar appBar = findViewById(R.id.topAppBarMock);
		appBar.setNavigationOnClickListener(v -> getOnBackPressedDispatcher().onBackPressed());
		
		TextView titleTextView = new TextView(this);
		titleTextView.setText(R.string.mockTestActivityName);
		titleTextView.setTextColor(ContextCompat.getColor(this, android.R.color.white));
		titleTextView.setTextSize(16);
		titleTextView.setPadding(16, 0, 0, 0);
		titleTextView.setGravity(Gravity.CENTER_VERTICAL);
		titleTextView.setTypeface(Typeface.DEFAULT_BOLD);
		
		Toolbar.LayoutParams params = new Toolbar.LayoutParams(
				Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
		titleTextView.setLayoutParams(params);
		
		// Inserts at index min(1, childCount): with no children the title goes at 0, and with one
		// or more it goes at 1, after the first child.
		appBar.addView(titleTextView, Math.min(1, appBar.getChildCount()));
		
		recyclerView = findViewById(R.id.testRecyclerView);
		lineChart = findViewById(R.id.lineChart);
		loadingLayout = findViewById(R.id.performanceProgressContainer);
		noDataText = findViewById(R.id.noDataText);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		fetchTestData();
	}
	
	void fetchTestData() {
		try {
			MasterKey masterKey = new MasterKey.Builder(this)
					.setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
					.build();
			SharedPreferences securePreferences = EncryptedSharedPreferences.create(
					this,
					"secure_login_pref",
					masterKey,
					EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
					EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
			);
			String regNo = securePreferences.getString("student_id", "N/A");
			String batch = securePreferences.getString("student_batch", "N/A");
			// "N/A" is the default for a missing key, so if either value is missing nothing is
			// sent to the network.
			if ("N/A".equals(regNo) || "N/A".equals(batch)) {
				showError(R.string.dataLoadFailure);
				loadingLayout.setVisibility(View.GONE);
				return;
			}
			
			// Checked before any request, so an offline device gets a toast instead of a Volley
			// error.
			if (!isConnectedToInternet()) {
				showError(R.string.noInternet);
				loadingLayout.setVisibility(View.GONE);
				return;
			}
			
			// These fields are assigned only after both checks pass. If the prefs throw, a toast
			// is shown and no request is sent.
			registrationNumber = regNo;
			batchCode = batch;
		} catch (GeneralSecurityException | IOException e) {
			Toast.makeText(this, R.string.dataLoadFailure, Toast.LENGTH_SHORT).show();
			loadingLayout.setVisibility(View.GONE);
			return;
		}
		
		// Shown before the request and hidden again in both the response and error callbacks.
		loadingLayout.setVisibility(View.VISIBLE);
		noDataText.setVisibility(View.GONE);
		recyclerView.setVisibility(View.GONE);
		lineChart.setVisibility(View.GONE);
		
		// Only the registration number is sent, as the reg_no query parameter.
		String phpURL = "https://learning-portal.example/portal/mock_performance.php?reg_no=" + registrationNumber;
		// A new queue is made on each call; onDestroy stops it.
		requestQueue = Volley.newRequestQueue(this);
		JsonArrayRequest request = new JsonArrayRequest(
				phpURL,
				response -> {
					loadingLayout.setVisibility(View.GONE);
					try {
						// Clearing first means a repeated response never adds duplicate rows.
						testList.clear();
						for (int i = 0; i < response.length(); i++) {
							JSONObject item = response.getJSONObject(i);
							// Both values arrive as strings and are parsed here. A missing key
							// throws JSONException, which is caught below and shows the no-data
							// text.
							int testNo = Integer.parseInt(item.getString("test_no"));
							float obtainedMarks = Float.parseFloat(item.getString("obtained_marks"));
							testList.add(new MockModel(testNo, obtainedMarks));
						}
						// An empty array shows only the no-data text, and the list and chart stay
						// hidden.
						if (testList.isEmpty()) {
							noDataText.setVisibility(View.VISIBLE);
							return;
						}
						noDataText.setVisibility(View.GONE);
						recyclerView.setVisibility(View.VISIBLE);
						lineChart.setVisibility(View.VISIBLE);
						recyclerView.setAdapter(new MockPerformanceAdapter(testList));
						List<Entry> entries = new ArrayList<>();
						List<String> labels = new ArrayList<>();
						for (int i = 0; i < testList.size(); i++) {
							MockModel test = testList.get(i);
							// The x value is the list index, not the test number, so points are
							// evenly spaced in response order. For example, tests 3, 5 and 9 plot
							// at x 0, 1 and 2 with labels "Test 3", "Test 5" and "Test 9".
							entries.add(new Entry(i, test.obtainedMarks));
							labels.add("Test " + test.testNo);
						}
						
						renderChart(entries, labels);
					} catch (JSONException e) {
						// Any rows added before the failure stay in testList, but no adapter is
						// set and the list and chart stay hidden.
						noDataText.setVisibility(View.VISIBLE);
					}
				},
				error -> {
					loadingLayout.setVisibility(View.GONE);
					
					// Replaces the layout's no-data text with a network failure message.
					noDataText.setText(R.string.dataLoadFailureInternetIssue);
					noDataText.setVisibility(View.VISIBLE);
				}
		);
		requestQueue.add(request);
	}
	
	/**
	 * Builds one styled dataset from the entries and hands the labels to styleChart for the x
	 * axis.
	 */
	void renderChart(List<Entry> entries, List<String> labels) {
		LineDataSet dataSet = new LineDataSet(entries, "Performance");
		dataSet.setColor(Color.parseColor("#1976D2"));
		dataSet.setValueTextColor(ContextCompat.getColor(this, R.color.onBackground));
		dataSet.setLineWidth(2f);
		dataSet.setCircleRadius(6f);
		dataSet.setCircleColor(Color.parseColor("#1976D2"));
		dataSet.setDrawCircleHole(false);
		dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
		dataSet.setDrawValues(true);
		dataSet.setValueTextSize(12f);
		
		LineData lineData = new LineData(dataSet);
		lineChart.setData(lineData);
		lineChart.invalidate();
		
		styleChart(lineChart, labels);
	}
	
	void styleChart(LineChart chart, List<String> labels) {
		chart.getDescription().setEnabled(false);
		chart.setDrawGridBackground(false);
		chart.setDrawBorders(false);
		// Touch is off, so the chart is a static picture.
		chart.setTouchEnabled(false);
		chart.getLegend().setEnabled(false);
		
		XAxis xAxis = chart.getXAxis();
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setTextColor(ContextCompat.getColor(this, R.color.onBackground));
		xAxis.setDrawGridLines(false);
		// A granularity of 1 and a forced label count equal to the number of points give one label
		// per point, and IndexAxisValueFormatter maps each x index to its label, e.g. x 1 gives
		// labels.get(1).
		xAxis.setGranularity(1f);
		xAxis.setLabelCount(labels.size(), true);
		xAxis.setTextSize(12f);
		xAxis.setAxisLineColor(Color.parseColor("#B0BEC5"));
		xAxis.setDrawAxisLine(true);
		
		xAxis.setValueFormatter(new IndexAxisValueFormatter(labels));
		
		YAxis leftAxis = chart.getAxisLeft();
		leftAxis.setTextColor(ContextCompat.getColor(this, R.color.onBackground));
		leftAxis.setDrawGridLines(true);
		leftAxis.setGridColor(Color.parseColor("#ECEFF1"));
		leftAxis.setAxisLineColor(Color.parseColor("#B0BEC5"));
		leftAxis.setTextSize(12f);
		// The y range is fixed at 0 to 10 whatever the marks are.
		leftAxis.setAxisMinimum(0f);
		leftAxis.setAxisMaximum(10f);
		
		YAxis rightAxis = chart.getAxisRight();
		rightAxis.setEnabled(false);
	}
	
	@Override
	protected void onDestroy() {
		// Stops the queue's dispatcher threads.
		if (requestQueue != null) requestQueue.stop();
		super.onDestroy();
	}
	
	@Override
	public boolean onSupportNavigateUp() {
		getOnBackPressedDispatcher().onBackPressed();
		return true;
	}
	
	private void showError(int resId) {
		// runOnUiThread lets this be called from any thread.
		runOnUiThread(() -> Toast.makeText(this, getString(resId), Toast.LENGTH_LONG).show());
	}
	
	private boolean isConnectedToInternet() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// Any failure to reach a network state counts as offline.
		if (connectivityManager == null) return false;
		
		Network network = connectivityManager.getActiveNetwork();
		if (network == null) return false;
		
		NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
		// Having a Wi-Fi, cellular or Ethernet transport is enough; this does not test that the
		// server is reachable.
		return capabilities != null && (
				capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
						capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
						capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
		);
	}
	
}
