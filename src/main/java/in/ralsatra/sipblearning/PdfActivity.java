package in.ralsatra.sipblearning;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.github.barteksc.pdfviewer.PDFView;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.firebase.storage.FirebaseStorage;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class PdfActivity extends AppCompatActivity {
    private PDFView pdfView;
    private TextView pageNumberText;
    private String fileSafeName;
    private String lectureName ;
    private String lectureUrl;
    /**
     * encryptedFile lives in internal files storage and persists across launches;
     * decryptedTempFile lives in the cache directory and is deleted in onDestroy. Both names come
     * from fileSafeName, so two lecture names that map to the same safe name share the same files.
     */
    private File encryptedFile, decryptedTempFile;
    private ProgressBar progressBar;
    private TextView percentageText;
    /**
     * There is one worker thread, so download tasks run one at a time in submission order;
     * onDestroy shuts it down.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * The worker posts progress and rendering through this handler because views may only be
     * changed on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TextView watermark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE blocks screenshots and screen recording of this window and blanks it in the
        // recent-apps preview. It is set before the content view is attached.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_pdf);
        Window window = getWindow();
        int color = ContextCompat.getColor(this, R.color.background);
        window.setStatusBarColor(color);
        // Dark status-bar icons are used only in light mode so they stay readable against the
        // background colour.
        int nightModeFlags = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        boolean isLightMode = nightModeFlags == Configuration.UI_MODE_NIGHT_NO;
        if(isLightMode) {
            window.getDecorView().setSystemUiVisibility( View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_STABLE );
        } else {
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            );
        }
        MaterialToolbar toolbar = findViewById(R.id.topAppBarPdf);
        toolbar.setNavigationOnClickListener(v -> getOnBackPressedDispatcher().onBackPressed());
        pdfView = findViewById(R.id.pdfView);
        pageNumberText = findViewById(R.id.pageNumberText);
        progressBar = findViewById(R.id.progressBar);
        percentageText = findViewById(R.id.percentageText);
        watermark = findViewById(R.id.watermarkText);

        Intent intent = getIntent();
        lectureUrl = intent.getStringExtra("LECTURE_URL");
        lectureName = intent.getStringExtra("LECTURE_NAME");
        if (lectureName == null || lectureName.trim().isEmpty()) {
            fileSafeName = "unknown_lecture";
        } else {
            // Every character that is not an ASCII letter or digit becomes an underscore, e.g.
            // 'Unit 1: Intro' gives 'Unit_1__Intro'.
            fileSafeName = lectureName.replaceAll("[^a-zA-Z0-9]", "_");
        }
        encryptedFile = new File(getFilesDir(), "secure_" + fileSafeName + ".pdf");
        decryptedTempFile = new File(getCacheDir(), "temp_" + fileSafeName + ".pdf");
        setToolbarTitle(toolbar);

        SharedPreferences cachePrefs = getSharedPreferences("PDF_CACHE_PREFS", MODE_PRIVATE);
        SharedPreferences downloadedPrefs = getSharedPreferences("DownloadedLectures", MODE_PRIVATE);

        // A lecture counts as downloaded once its safe name is a key in DownloadedLectures.
        // downloadAndCachePdf writes that key only after the encrypted file has been saved.
        boolean isAlreadyDownloaded = downloadedPrefs.contains(fileSafeName);
        // Every entry in that store counts toward the limit of five, whether or not its file still
        // exists.
        int downloadedCount = downloadedPrefs.getAll().size();


        if (isAlreadyDownloaded) {
            if (encryptedFile.exists()) {
                tryOfflineLoad();
            } else {
                // An entry whose file is gone ends here: the screen stays open with no document
                // loaded.
                Toast.makeText(this, "This lecture was already downloaded and removed. Re-downloading is not allowed.", Toast.LENGTH_LONG).show();
            }
        } else {

            if (downloadedCount >= 5) {
                Toast.makeText(this, "Maximum 5 lectures can be downloaded.", Toast.LENGTH_LONG).show();
                // The activity closes 200 ms after the toast is queued; the handler is bound to
                // the main looper because onCreate runs there.
                new Handler().postDelayed(() -> finish(), 200);
            }
            else{
                // With no usable network, the offline path is tried instead. It shows the
                // not-found toast when no encrypted file exists.
                if (!isNetworkAvailable(this)) {
                    tryOfflineLoad();
                    return;
                }
                Runnable downloadTask = () -> {
                    cachePrefs.edit().putString("LAST_RESOLVED_URL_" + fileSafeName, lectureUrl).apply();
                    downloadAndCachePdf(lectureUrl);
                };

                // new URL would reject the gs scheme, so Firebase Storage first turns the location
                // into a download URL. Its listeners run on the main thread. The return keeps the
                // plain download below from also starting.
                if (lectureUrl.startsWith("gs://")) {
                    FirebaseStorage.getInstance().getReferenceFromUrl(lectureUrl).getDownloadUrl()
                            .addOnSuccessListener(uri -> {
                                lectureUrl = uri.toString();
                                downloadTask.run();
                            })
                            .addOnFailureListener(e -> {
                                Toast.makeText(this, "Failed to resolve URL", Toast.LENGTH_SHORT).show();
                                tryOfflineLoad();
                            });
                    return;
                }

                downloadTask.run();
            }
        }
    }

    /**
     * Decrypts the whole encrypted file in memory with the shared key, writes the plaintext to the
     * cache file and renders it. Any exception, such as a damaged file or a changed key, ends in a
     * toast instead. It is called only from the main thread.
     */
    private void tryOfflineLoad() {
        if (encryptedFile.exists()) {
            try {
                byte[] encryptedBytes = readFileToByteArray(encryptedFile);
                byte[] decrypted = decryptPDF(encryptedBytes, getOrGenerateKey(this));
                FileOutputStream fos = new FileOutputStream(decryptedTempFile);
                fos.write(decrypted);
                fos.close();
                openPDF(decryptedTempFile);
                watermark.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                Toast.makeText(this, "Offline decryption failed", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "No internet and offline file not found", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Buffers the entire response in memory before encrypting, so memory use grows with the PDF
     * size. The encrypted file and the DownloadedLectures entry are written before the display
     * copy is made, so a failure after that point still leaves the lecture counted as downloaded.
     */
    private void downloadAndCachePdf(String fileUrl) {
        progressBar.setVisibility(View.VISIBLE);
        percentageText.setVisibility(View.VISIBLE);
        executor.execute(() -> {
            try {
                URL pdf = new URL(fileUrl);
                HttpURLConnection connection = (HttpURLConnection) pdf.openConnection();
                connection.connect();
                int fileLength = connection.getContentLength();
                InputStream input = new BufferedInputStream(connection.getInputStream());
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int total = 0, count;
                while ((count = input.read(buffer)) != -1) {
                    baos.write(buffer, 0, count);
                    total += count;
                    // Truncated percentage: 512 of 2048 bytes gives 25.
                    // An unknown length (-1, as with chunked transfer) shows 0 until the end.
                    int progress = fileLength > 0 ? (int) ((total / (float) fileLength) * 100) : 0;
                    // Each read queues one UI update carrying that read's own progress value.
                    handler.post(() -> {
                        progressBar.setProgress(progress);
                        percentageText.setText(percentageText.getContext().getString(R.string.download_percentage, progress));
                    });
                }
                input.close();
                byte[] originalBytes = baos.toByteArray();
                byte[] encrypted = encryptPDF(originalBytes, getOrGenerateKey(this));
                FileOutputStream encryptionStream = new FileOutputStream(encryptedFile);
                encryptionStream.write(encrypted);
                encryptionStream.close();
                SharedPreferences prefs = getSharedPreferences("DownloadedLectures", MODE_PRIVATE);
                String mapValue = lectureName + "||" + "PDF";
                prefs.edit().putString(fileSafeName, mapValue).apply();
                // The display copy is made by decrypting the bytes just stored, so what is shown
                // comes from the same encrypted data that was saved.
                byte[] decrypted = decryptPDF(encrypted, getOrGenerateKey(this));
                FileOutputStream fos = new FileOutputStream(decryptedTempFile);
                fos.write(decrypted);
                fos.close();
                handler.post(() -> {
                    progressBar.setVisibility(View.GONE);
                    percentageText.setVisibility(View.GONE);
                    openPDF(decryptedTempFile);
                    watermark.setVisibility(View.VISIBLE);
                });
            } catch (Exception e) {
                // On failure only a toast appears; the progress bar and percentage text stay
                // visible.
                handler.post(() -> Toast.makeText(this, "Download failed", Toast.LENGTH_SHORT).show());
            }
        });
    }

    private void openPDF(File file) {
        // Pages scroll vertically with spacing 10 between them. onLoad sets the indicator for the
        // first page, and onPageChange keeps it current as the user scrolls.
        pdfView.fromFile(file)
                .enableSwipe(true)
                .swipeHorizontal(false)
                .enableDoubletap(true)
                .spacing(10)
                .defaultPage(0)
                .onLoad(pages -> updatePageNumber(0, pages))
                .onPageChange(this::updatePageNumber)
                .load();
    }

    private void updatePageNumber(int current, int total) {
        // The library reports zero-based pages, so index 0 of 12 pages is shown as page 1 of 12.
        String pageText = pageNumberText.getContext().getString(R.string.page_indicator, current + 1, total);
        pageNumberText.setText(pageText);
    }

    /**
     * Returns the Base64 form of a single 16-byte AES key that every lecture shares, generating
     * and saving it on first use. Every encrypted file depends on this one preference, so if it is
     * cleared, existing files no longer decrypt and tryOfflineLoad shows its failure toast.
     */
    static String getOrGenerateKey(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("PDF_CACHE_PREFS", MODE_PRIVATE);
        String key = prefs.getString("ENCRYPTION_KEY", null);
        if (key == null) {
            byte[] newKey = new byte[16];
            new SecureRandom().nextBytes(newKey);
            String encoded = Base64.encodeToString(newKey, Base64.DEFAULT);
            prefs.edit().putString("ENCRYPTION_KEY", encoded).apply();
            return encoded;
        }
        return key;
    }

    /**
     * The output is the 16-byte IV followed by PKCS5-padded ciphertext. For example, a 100-byte
     * PDF pads to 112 bytes of ciphertext, giving 16 + 112 = 128 bytes in total.
     */
    static byte[] encryptPDF(byte[] data, String key) throws Exception {
        byte[] keyBytes = Base64.decode(key, Base64.DEFAULT);
        SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, new IvParameterSpec(iv));
        byte[] encrypted = cipher.doFinal(data);
        // The random IV is stored in front of the ciphertext.
        ByteArrayOutputStream combined = new ByteArrayOutputStream();
        combined.write(iv);
        combined.write(encrypted);
        return combined.toByteArray();
    }

    static byte[] decryptPDF(byte[] encryptedData, String key) throws Exception {
        byte[] keyBytes = Base64.decode(key, Base64.DEFAULT);
        SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "AES");
        // Reverses the layout written by encryptPDF: the first 16 bytes are the IV and the rest is
        // ciphertext. Input shorter than 16 bytes makes the second copyOfRange throw, because its
        // start is past the end.
        byte[] iv = Arrays.copyOfRange(encryptedData, 0, 16);
        byte[] realData = Arrays.copyOfRange(encryptedData, 16, encryptedData.length);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(iv));
        return cipher.doFinal(realData);
    }

    /**
     * Reads the file in 1024-byte chunks until end of stream and returns the whole content as one
     * array.
     */
    static byte[] readFileToByteArray(File file) throws IOException {
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
        FileInputStream fileInputStream = new FileInputStream(file);
        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];
        int len;
        while ((len = fileInputStream.read(buffer)) != -1) {
            byteBuffer.write(buffer, 0, len);
        }
        fileInputStream.close();
        return byteBuffer.toByteArray();
    }

    /**
     * Inserts a bold white title view at child index 1 of the toolbar instead of using the
     * toolbar's own title. A null lectureName leaves the title blank.
     */
    private void setToolbarTitle(Toolbar toolbar) {
        TextView titleTextView = new TextView(this);
        titleTextView.setText(lectureName);
        titleTextView.setTextColor(ContextCompat.getColor(this, android.R.color.white));
        titleTextView.setTextSize(16f);
        titleTextView.setTypeface(Typeface.DEFAULT_BOLD);
        titleTextView.setPadding(16, 0, 0, 0);
        titleTextView.setGravity(Gravity.CENTER_VERTICAL);
        Toolbar.LayoutParams params = new Toolbar.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        params.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        titleTextView.setLayoutParams(params);
        toolbar.addView(titleTextView, 1);
    }
    /**
     * Returns true only when the active network has Wi-Fi, cellular or Ethernet transport; it does
     * not check that the internet is actually reachable.
     */
    static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm == null) return false;
        Network network = cm.getActiveNetwork();
        if (network == null) return false;
        NetworkCapabilities nc = cm.getNetworkCapabilities(network);
        if (nc == null) return false;
        return nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                nc.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET);
    }


    @Override
    protected void onDestroy() {
        // A running download still finishes; then the worker thread ends.
        executor.shutdown();
        // The plaintext copy exists only while this screen is alive; if deletion fails, the only
        // result is a toast.
        if (decryptedTempFile.exists())
            if (!decryptedTempFile.delete())
                Toast.makeText(this, R.string.went_wrong, Toast.LENGTH_SHORT).show();
        super.onDestroy();
    }
}
