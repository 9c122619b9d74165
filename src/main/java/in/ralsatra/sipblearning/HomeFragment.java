/*
 * Builds the home screen: shows the stored student name and ID, wires tiles to other screens,
 * pulses the ad card's border and loads an ad banner. Profile data comes from encrypted
 * preferences, and any failure there only shows a toast and leaves the layout's text. Four tiles
 * start MaterialContentActivity with a different MATERIAL extra, while the others open their own
 * activity, swap in a fragment or show a toast. The border animators are created in onCreateView
 * and cancelled in onDestroyView, where adImage is also cleared so late banner callbacks can tell
 * that the view is gone.
 */
package in.ralsatra.sipblearning;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKey;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.firebase.storage.FirebaseStorage;

public class HomeFragment extends Fragment {

    private ImageView adImage;
    /**
     * Kept as fields so onDestroyView can cancel them; they are replaced each time the view is
     * recreated.
     */
    private ValueAnimator widthAnimator, colorAnimator;

    public HomeFragment() {}

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        adImage = view.findViewById(R.id.adImage);
        MaterialCardView adCard = view.findViewById(R.id.adCard);

        try {
            // Creates or reuses the app's master key in the Android keystore; this and opening the
            // encrypted file can throw, which the catch below turns into a toast.
            MasterKey masterKey = new MasterKey.Builder(requireContext())
                    .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                    .build();

            // The file name and both schemes have to match those used when these values were
            // written, or the stored entries cannot be read back.
            SharedPreferences sharedPrefs = EncryptedSharedPreferences.create(
                    requireContext(),
                    "secure_login_pref",
                    masterKey,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            );

            // The defaults are shown when a key is absent.
            String name = sharedPrefs.getString("student_name", "Unknown");
            String reg = sharedPrefs.getString("student_id", "N/A");

            TextView nameTxt = view.findViewById(R.id.nameText);
            TextView regTxt = view.findViewById(R.id.regText);

            nameTxt.setText(name);
            regTxt.setText(reg);

        } catch (Exception e) {
            // Catches any Exception, so a keystore or decryption failure leaves the name and ID
            // views with their layout text.
            showError(R.string.dataLoadFailure);
        }

        // Profile button
        MaterialButton profileButton = view.findViewById(R.id.profileButton);
        profileButton.setOnClickListener(v -> {
            // Replaces whatever sits in fragment_container and adds the step to the back stack, so
            // Back returns to this screen.
            FragmentTransaction transaction = requireActivity().getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment_container, new ProfileFragment());
            transaction.addToBackStack(null);
            transaction.commit();
        });

        // Lecture button
        CardView lectureBtn = view.findViewById(R.id.lectureBtn);
        lectureBtn.setOnClickListener(v -> {
            Intent intent = new Intent(requireContext(), MaterialContentActivity.class);
            // The same activity serves four tiles; only the MATERIAL value differs: videos, notes,
            // assignments or tricks.
            intent.putExtra("MATERIAL", "videos");
            startActivity(intent);
        });

        // Notes button
        CardView noteBtn = view.findViewById(R.id.noteBtn);
        noteBtn.setOnClickListener(v -> {
            Intent intent = new Intent(requireContext(), MaterialContentActivity.class);
            intent.putExtra("MATERIAL", "notes");
            startActivity(intent);
        });

        // Assignment button
        CardView assignmentBtn = view.findViewById(R.id.assignmentBtn);
        assignmentBtn.setOnClickListener(v -> {
            Intent intent = new Intent(requireContext(), MaterialContentActivity.class);
            intent.putExtra("MATERIAL", "assignments");
            startActivity(intent);
        });

        // Trick Notes button
        CardView trickBtn = view.findViewById(R.id.trickBtn);
        trickBtn.setOnClickListener(v -> {
            Intent intent = new Intent(requireContext(), MaterialContentActivity.class);
            intent.putExtra("MATERIAL", "tricks");
            startActivity(intent);
        });

        // Attendance button
        CardView attendanceBtn = view.findViewById(R.id.attendanceBtn);
        attendanceBtn.setOnClickListener(v -> {
            Intent intent = new Intent(requireContext(), AttendanceActivity.class);
            startActivity(intent);
        });

        // Timetable button
        CardView timetableBtn = view.findViewById(R.id.scheduleBtn);
        timetableBtn.setOnClickListener(v -> {
            Intent intent = new Intent(requireContext(), ScheduleActivity.class);
            startActivity(intent);
        });

        // Mock button
        CardView mockBtn = view.findViewById(R.id.mockBtn);
        mockBtn.setOnClickListener(v -> {
            Intent intent = new Intent(requireContext(), MockPerformanceActivity.class);
            startActivity(intent);
        });

        // Live Class button (Coming Soon)
        CardView liveBtn = view.findViewById(R.id.liveBtn);
        liveBtn.setOnClickListener(v ->
                Toast.makeText(requireContext(), "Coming Soon", Toast.LENGTH_SHORT).show());

        // Animate Ad Border
        widthAnimator = ValueAnimator.ofInt(2, 8);
        widthAnimator.setDuration(800);
        widthAnimator.setRepeatMode(ValueAnimator.REVERSE);
        widthAnimator.setRepeatCount(ValueAnimator.INFINITE);
        widthAnimator.addUpdateListener(animation ->
                adCard.setStrokeWidth((int) animation.getAnimatedValue()));

        // ArgbEvaluator blends between the primary and bg colours over the same 800 ms, so colour
        // and width pulse in step.
        colorAnimator = ValueAnimator.ofObject(new ArgbEvaluator(),
                ContextCompat.getColor(requireContext(), R.color.primary),
                ContextCompat.getColor(requireContext(), R.color.bg));
        colorAnimator.setDuration(800);
        colorAnimator.setRepeatMode(ValueAnimator.REVERSE);
        colorAnimator.setRepeatCount(ValueAnimator.INFINITE);
        colorAnimator.addUpdateListener(animation ->
                adCard.setStrokeColor((int) animation.getAnimatedValue()));

        // Both animators start again with each new view and are cancelled in onDestroyView.
        widthAnimator.start();
        colorAnimator.start();

        // Load Ad Banner
        loadAdImage();

        return view;
    }

    // Load ad banner from Firebase + Glide
    private void loadAdImage() {

        // Checks connectivity first, so offline users get the error banner and a toast at once
        // instead of waiting for a failing request.
        if (!isNetworkAvailable()) {
            if (isAdded() && adImage != null) {
                adImage.setImageResource(R.drawable.error_banner);  // show offline banner
                Toast.makeText(requireContext(), R.string.network_home, Toast.LENGTH_SHORT).show();
            }
            return;
        }

        // Asks Storage for a download URL for a fixed path; both callbacks can arrive after the
        // view is destroyed, hence the isAdded and null checks in each.
        FirebaseStorage.getInstance()
                .getReference()
                .child("ads/banner1.png")
                .getDownloadUrl()
                .addOnSuccessListener(uri -> {
                    if (!isAdded() || adImage == null) return;
                    // Glide.with(this) ties the load to the fragment's lifecycle; the error banner
                    // shows while loading and again if the image fails.
                    Glide.with(this)
                            .load(uri)
                            .apply(new RequestOptions()
                                    .placeholder(R.drawable.error_banner)
                                    .error(R.drawable.error_banner))       // or any fail case
                            .into(adImage);
                })
                .addOnFailureListener(e -> {
                    if (!isAdded()) return;
                    if (adImage != null) {
                        adImage.setImageResource(R.drawable.error_banner);
                    }
                });
    }

    /**
     * Posts to the UI thread so it can be called from any thread; does nothing if the fragment is
     * no longer added.
     */
    private void showError(int messageId) {
        if (isAdded()) {
            requireActivity().runOnUiThread(() ->
                    Toast.makeText(requireContext(), getString(messageId), Toast.LENGTH_LONG).show());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so the Storage callbacks, which check for null, do not write into a discarded
        // view.
        adImage = null;
        // The animators repeat forever, so without cancelling they would keep updating the old
        // card after its view is gone.
        widthAnimator.cancel();
        colorAnimator.cancel();
    }

    /**
     * True only when there is an active network that reports the internet capability; that
     * capability does not test whether a server can actually be reached.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) requireContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            Network network = connectivityManager.getActiveNetwork();
            if (network != null) {
                NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
                return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            }
        }
        return false;
    }
}
