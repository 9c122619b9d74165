package in.ralsatra.sipblearning;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKey;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.ApiException;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import java.io.IOException;
import java.security.GeneralSecurityException;

/**
 * Launcher. A student already stored in "secure_login_pref" goes straight to MainActivity; else
 * Google sign-in, and the signed-in e-mail is looked up in the Firestore collection "students".
 */
public class LoginActivity extends AppCompatActivity {
    private SharedPreferences securePrefs;
    private GoogleSignInClient googleSignInClient;

    private final ActivityResultLauncher<Intent> signInLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                try {
                    GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(result.getData())
                            .getResult(ApiException.class);
                    findStudent(account.getEmail());
                } catch (ApiException e) {
                    Toast.makeText(this, e.getStatusCode() == GoogleSignInStatusCodes.SIGN_IN_CANCELLED
                            ? R.string.loginCancelled : R.string.authenticationFailed, Toast.LENGTH_SHORT).show();
                }
            });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Push messages post to this channel (MyFirebaseMessagingService).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager.class).createNotificationChannel(new NotificationChannel(
                    "channel_id", getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(this,
                Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 1);
        }
        try {
            MasterKey masterKey = new MasterKey.Builder(this)
                    .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                    .build();
            securePrefs = EncryptedSharedPreferences.create(
                    this,
                    "secure_login_pref",
                    masterKey,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            );
        } catch (GeneralSecurityException | IOException e) {
            Toast.makeText(this, R.string.dataLoadFailure, Toast.LENGTH_SHORT).show();
        }
        if (securePrefs != null && securePrefs.contains("student_id")) {
            openMain();
            return;
        }
        setContentView(R.layout.activity_login);
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        googleSignInClient = GoogleSignIn.getClient(this, options);
        findViewById(R.id.btnGoogleSignIn).setOnClickListener(v ->
                signInLauncher.launch(googleSignInClient.getSignInIntent()));
    }

    private void findStudent(String email) {
        FirebaseFirestore.getInstance().collection("students")
                .whereEqualTo("email", email)
                .get()
                .addOnSuccessListener(snapshot -> {
                    if (snapshot.isEmpty()) {
                        Toast.makeText(this, R.string.not_registered, Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (securePrefs == null) {
                        Toast.makeText(this, R.string.dataLoadFailure, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    DocumentSnapshot student = snapshot.getDocuments().get(0);
                    // The keys that the fragments and activities read.
                    securePrefs.edit()
                            .putString("student_name", student.getString("name"))
                            .putString("student_id", student.getString("registration_number"))
                            .putString("student_batch", student.getString("batch_code"))
                            .putString("student_email", email)
                            .apply();
                    openMain();
                })
                .addOnFailureListener(e ->
                        Toast.makeText(this, R.string.authenticationFailed, Toast.LENGTH_SHORT).show());
    }

    private void openMain() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
