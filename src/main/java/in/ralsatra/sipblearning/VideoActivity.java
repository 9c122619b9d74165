package in.ralsatra.sipblearning;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.firebase.storage.FirebaseStorage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Plays one lecture video. Like PdfActivity, the lecture is kept only as an AES-encrypted copy
 * (files/secure_<name>.mp4, with PdfActivity's key and cipher) and played from a decrypted copy in
 * the cache, which onDestroy deletes.
 */
public class VideoActivity extends AppCompatActivity {
    private PlayerView playerView;
    private SimpleExoPlayer player;
    private ProgressBar progressBar;
    private TextView percentageText;
    private TextView watermark;
    private String lectureName;
    private String fileSafeName;
    private File encryptedFile, decryptedTempFile;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_video);
        playerView = findViewById(R.id.playerView);
        progressBar = findViewById(R.id.progressBar);
        percentageText = findViewById(R.id.percentageText);
        watermark = findViewById(R.id.watermarkText);

        Intent intent = getIntent();
        String lectureUrl = intent.getStringExtra("LECTURE_URL");
        String lecturePath = intent.getStringExtra("LECTURE_PATH");
        lectureName = intent.getStringExtra("LECTURE_NAME");
        // The same file-safe name as PdfActivity's.
        fileSafeName = lectureName == null || lectureName.trim().isEmpty()
                ? "unknown_lecture" : lectureName.replaceAll("[^a-zA-Z0-9]", "_");
        encryptedFile = lecturePath != null ? new File(lecturePath)
                : new File(getFilesDir(), "secure_" + fileSafeName + ".mp4");
        decryptedTempFile = new File(getCacheDir(), "temp_" + fileSafeName + ".mp4");

        SharedPreferences downloadedPrefs = getSharedPreferences("DownloadedLectures", MODE_PRIVATE);
        if (downloadedPrefs.contains(fileSafeName)) {
            if (encryptedFile.exists()) {
                playStoredCopy();
            } else {
                Toast.makeText(this, "This lecture was already downloaded and removed. Re-downloading is not allowed.", Toast.LENGTH_LONG).show();
            }
        } else if (downloadedPrefs.getAll().size() >= 5) {
            Toast.makeText(this, R.string.maximum_downloads_reached, Toast.LENGTH_LONG).show();
            handler.postDelayed(this::finish, 200);
        } else if (!PdfActivity.isNetworkAvailable(this)) {
            playStoredCopy();
        } else if (lectureUrl.startsWith("gs://")) {
            FirebaseStorage.getInstance().getReferenceFromUrl(lectureUrl).getDownloadUrl()
                    .addOnSuccessListener(uri -> download(uri.toString()))
                    .addOnFailureListener(e -> {
                        Toast.makeText(this, R.string.failed_to_resolve_url, Toast.LENGTH_SHORT).show();
                        playStoredCopy();
                    });
        } else {
            download(lectureUrl);
        }
    }

    private void playStoredCopy() {
        if (!encryptedFile.exists()) {
            Toast.makeText(this, R.string.video_not_found_offline, Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            writeDecryptedCopy(PdfActivity.readFileToByteArray(encryptedFile));
            play();
        } catch (Exception e) {
            Toast.makeText(this, R.string.offline_decryption_failed, Toast.LENGTH_SHORT).show();
        }
    }

    /** Downloads on the executor; the entry is written only once the encrypted copy is saved. */
    private void download(String fileUrl) {
        progressBar.setVisibility(View.VISIBLE);
        percentageText.setVisibility(View.VISIBLE);
        executor.execute(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(fileUrl).openConnection();
                int fileLength = connection.getContentLength();
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                try (InputStream input = connection.getInputStream()) {
                    byte[] buffer = new byte[8192];
                    int count;
                    while ((count = input.read(buffer)) != -1) {
                        bytes.write(buffer, 0, count);
                        int progress = fileLength > 0 ? (int) (bytes.size() * 100L / fileLength) : 0;
                        handler.post(() -> {
                            progressBar.setProgress(progress);
                            percentageText.setText(getString(R.string.download_percentage, progress));
                        });
                    }
                }
                byte[] encrypted = PdfActivity.encryptPDF(bytes.toByteArray(), PdfActivity.getOrGenerateKey(this));
                try (FileOutputStream out = new FileOutputStream(encryptedFile)) {
                    out.write(encrypted);
                }
                getSharedPreferences("DownloadedLectures", MODE_PRIVATE).edit()
                        .putString(fileSafeName, lectureName + "||" + "Video").apply();
                writeDecryptedCopy(encrypted);
                handler.post(() -> {
                    progressBar.setVisibility(View.GONE);
                    percentageText.setVisibility(View.GONE);
                    play();
                });
            } catch (Exception e) {
                handler.post(() -> Toast.makeText(this, R.string.download_failed, Toast.LENGTH_SHORT).show());
            }
        });
    }

    private void writeDecryptedCopy(byte[] encrypted) throws Exception {
        byte[] decrypted = PdfActivity.decryptPDF(encrypted, PdfActivity.getOrGenerateKey(this));
        try (FileOutputStream out = new FileOutputStream(decryptedTempFile)) {
            out.write(decrypted);
        }
    }

    private void play() {
        if (isDestroyed()) return;
        player = new SimpleExoPlayer.Builder(this).build();
        playerView.setPlayer(player);
        player.setMediaItem(MediaItem.fromUri(Uri.fromFile(decryptedTempFile)));
        player.prepare();
        player.play();
        watermark.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        executor.shutdown();
        if (player != null) player.release();
        if (decryptedTempFile.exists() && !decryptedTempFile.delete())
            Toast.makeText(this, R.string.went_wrong, Toast.LENGTH_SHORT).show();
        super.onDestroy();
    }
}
