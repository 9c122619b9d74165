/*
 * Builds the profile screen. Three links open policy pages in an external browser, and a button
 * swaps in HomeFragment with a back-stack entry. loadUserData fills in the name, registration
 * number, batch and email from encrypted preferences, then picks a verified or unverified icon. It
 * runs inside onCreateView after rootView is inflated, because it finds its views through that
 * field.
 */
package in.ralsatra.sipblearning;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKey;

import com.google.android.material.button.MaterialButton;

import java.io.IOException;
import java.security.GeneralSecurityException;

public class ProfileFragment extends Fragment {
    /**
     * Set in onCreateView and read by loadUserData; it is null before the view is created.
     */
    private View rootView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_profile, container, false);
        TextView policyLink = rootView.findViewById(R.id.policyLink);
        TextView termsLink = rootView.findViewById(R.id.termsLink);
        TextView rulesLink = rootView.findViewById(R.id.rulesLink);

        // Each link sends an ACTION_VIEW intent; if no app can handle it, startActivity throws
        // ActivityNotFoundException.
        policyLink.setOnClickListener(v -> {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://portal.example/app_policies.html"));
            startActivity(i);
        });

        termsLink.setOnClickListener(v -> {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://portal.example/app_terms.html"));
            startActivity(i);
        });

        rulesLink.setOnClickListener(v -> {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://portal.example/information/rules_and_regulations.html"));
            startActivity(i);
        });
        loadUserData();
        MaterialButton btn = rootView.findViewById(R.id.homeButton);
        btn.setOnClickListener(v->{
            FragmentTransaction fragmentTransaction = requireActivity().getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.fragment_container, new HomeFragment());
            // The back-stack entry lets Back return to this profile screen.
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        });
        return rootView;
    }

    private void loadUserData() {
        try {
            // The master key is kept in the Android Keystore. Opening secure_login_pref with it
            // encrypts preference keys with AES256-SIV and values with AES256-GCM.
            MasterKey masterKey = new MasterKey.Builder(requireContext())
                    .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                    .build();

            SharedPreferences securePrefs = EncryptedSharedPreferences.create(
                    requireContext(),
                    "secure_login_pref",
                    masterKey,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            );

            // Missing entries fall back to placeholder strings, and the registration-number
            // default drives the icon choice below.
            String name = securePrefs.getString("student_name", "Unknown");
            String regNo = securePrefs.getString("student_id", "N/A");
            String email = securePrefs.getString("student_email", "No email");
            String batch = securePrefs.getString("student_batch", "N/A"); // optional if available

            ((TextView) rootView.findViewById(R.id.nameText)).setText(name);
            ((TextView)rootView.findViewById(R.id.regText)).setText(getString(R.string.registration_number,regNo));
            ((TextView)rootView.findViewById(R.id.batchText)).setText(getString(R.string.batch_code,batch));
            ((TextView)rootView.findViewById(R.id.emailText)).setText(getString(R.string.emailProfile,email));
            ImageView imageView = rootView.findViewById(R.id.statusIcon);
            // The profile counts as verified unless the registration number is 'NA' or the 'N/A'
            // default. Both branches make the icon visible and differ only in the image.
            if(!regNo.equals("NA") && !regNo.equals("N/A")){
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(R.drawable.ic_verified);
            }
            else{
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(R.drawable.ic_not_verified);
            }

        } catch (GeneralSecurityException | IOException e) {
            // If the encrypted store cannot be opened, the text views keep their layout contents
            // and only a toast is shown.
            Toast.makeText(requireContext(), R.string.dataLoadFailure, Toast.LENGTH_SHORT).show();
        }
    }

}
