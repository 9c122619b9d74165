/*
 * Lists the lectures recorded in the DownloadedLectures preferences and lets the user filter them
 * by name or delete them from disk and preferences. onCreateView loads the entries into
 * downloadList, copies them into originalList and hands downloadList to DownloadAdapter, which
 * keeps that same list object. Searches rebuild the adapter's contents from originalList, so
 * originalList is the full set and downloadList is whatever is currently shown. Deletion arrives
 * through the adapter's callback in deleteItem, which asks for confirmation before touching
 * anything, while updateUiState and filterList switch between the list and an empty-state message.
 */
package in.ralsatra.sipblearning;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DownloadFragment extends Fragment {

    private RecyclerView recyclerView;
    private LinearLayout loadingLayout;
    private LottieAnimationView loadingView;
    private TextView noDataText;

    /**
     * Same object as the adapter's list; updateList rewrites it, so it holds the filtered rows
     * rather than every download.
     */
    private List<DownloadItem> downloadList;
    /**
     * Full unfiltered set and the source for every search; kept separate because downloadList
     * shrinks while a query is active.
     */
    private final List<DownloadItem> originalList = new ArrayList<>();
    private DownloadAdapter adapter;

    public DownloadFragment() { }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_download, container, false);

        recyclerView = view.findViewById(R.id.downloadListRecycler);
        loadingLayout = view.findViewById(R.id.loadingLayout);
        loadingView = view.findViewById(R.id.loadingView);
        noDataText = view.findViewById(R.id.noDataText);

        // Hidden until updateUiState decides whether there is anything to show.
        recyclerView.setVisibility(View.GONE);

        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));

        // Load downloaded list
        downloadList = loadDownloads();
        // Copies the elements, not the list, so later filtering of downloadList leaves
        // originalList intact.
        originalList.clear();
        originalList.addAll(downloadList);

        adapter = new DownloadAdapter(downloadList, this::deleteItem);
        recyclerView.setAdapter(adapter);

        updateUiState();

        // Search logic
        EditText searchBar = view.findViewById(R.id.searchBar);
        searchBar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters on every keystroke, using the whole current text.
                filterList(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) { }
        });

        return view;
    }

    private List<DownloadItem> loadDownloads() {
        // Each entry maps a file-safe key to a name and type joined by "||"; getValue is cast to
        // String, so a non-string value in this file would throw ClassCastException.
        SharedPreferences prefs = requireContext().getSharedPreferences("DownloadedLectures", Context.MODE_PRIVATE);
        Map<String, ?> allEntries = prefs.getAll();

        List<DownloadItem> list = new ArrayList<>();

        for (Map.Entry<String, ?> entry : allEntries.entrySet()) {
            String fileSafeName = entry.getKey();
            String data = (String) entry.getValue();

            // Parse name and type
            String[] parts = data.split("\\|\\|");
            String lectureName = parts[0];
            String lectureType = parts.length > 1 ? parts[1] : "Doc";

            // Only PDF maps to .pdf; every other type, including "Doc", gets .mp4. For example key
            // "lec1" with type PDF resolves to filesDir/secure_lec1.pdf.
            String extension = lectureType.equalsIgnoreCase("PDF") ? ".pdf" : ".mp4";
            File localFile = new File(requireContext().getFilesDir(), "secure_" + fileSafeName + extension);

            list.add(new DownloadItem(fileSafeName, lectureName, lectureType, localFile.getAbsolutePath()));
        }

        return list;
    }

    private void deleteItem(DownloadItem item) {
        new AlertDialog.Builder(requireContext())
                .setTitle(R.string.delete_title)
                .setMessage(R.string.delete_message)
                .setPositiveButton(R.string.delete_yes, (dialog, which) -> {
                    // The path is rebuilt from fileSafeName and type rather than taken from
                    // localFilePath; types other than PDF or Video stop here with a toast, leaving
                    // the file, the preference entry and the row in place.
                    File fileToDelete;
                    if (item.lectureType.equalsIgnoreCase("PDF")) {
                        fileToDelete = new File(requireContext().getFilesDir(), "secure_" + item.fileSafeName + ".pdf");
                    } else if (item.lectureType.equalsIgnoreCase("Video")) {
                        fileToDelete = new File(requireContext().getFilesDir(), "secure_" + item.fileSafeName + ".mp4");
                    } else {
                        Toast.makeText(requireContext(), R.string.delete_unknown_type,
                                Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // A missing file is not treated as an error, and a failed delete only shows a
                    // toast; in both cases the preference entry and the row are still removed
                    // below.
                    if (fileToDelete.exists()) {
                        boolean deleted = fileToDelete.delete();
                        if (!deleted) {
                            Toast.makeText(requireContext(), R.string.delete_failed,
                                    Toast.LENGTH_SHORT).show();
                        }
                    }

                    SharedPreferences prefs = requireContext().getSharedPreferences("DownloadedLectures", Context.MODE_PRIVATE);
                    prefs.edit().remove(item.fileSafeName).apply();

                    // Both lists hold the same item instances and DownloadItem keeps Object's
                    // identity equals, so the clicked object is what gets found and removed in
                    // each.
                    originalList.remove(item);
                    int pos = downloadList.indexOf(item);
                    if (pos != -1) {
                        downloadList.remove(pos);
                        // Notifies only the removed row, so the rows below shift up without a full
                        // rebind.
                        adapter.notifyItemRemoved(pos);
                    }

                    updateUiState();
                    Toast.makeText(requireContext(), R.string.delete_success, Toast.LENGTH_SHORT).show();
                })
                .setNegativeButton(R.string.delete_no, null)
                .show();
    }

    // Filtering logic for search
    private void filterList(String query) {
        // An empty query restores every item, passing a copy so updateList's clear on downloadList
        // cannot reach originalList.
        if (query.isEmpty()) {
            adapter.updateList(new ArrayList<>(originalList));
            updateUiState();
            return;
        }

        List<DownloadItem> filtered = new ArrayList<>();
        for (DownloadItem item : originalList) {
            // Case-insensitive substring match on the name only, e.g. "alg" matches "Linear
            // Algebra".
            if (item.lectureName.toLowerCase().contains(query.toLowerCase())) {
                filtered.add(item);
            }
        }

        adapter.updateList(filtered);

        // Toggle visibility
        if (filtered.isEmpty()) {
            // Shows a no-match message instead of calling updateUiState, so an empty search reads
            // differently from having no downloads; the else branch puts the no_download text
            // back.
            recyclerView.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
            noDataText.setText(R.string.no_match);
            noDataText.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
            noDataText.setText(R.string.no_download);
        }
    }

    /**
     * Checks downloadList, the shown list, so after a delete during a search it reports on the
     * filtered rows only.
     */
    private void updateUiState() {
        // If list empty → show No downloads message
        if (downloadList.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
            noDataText.setVisibility(View.VISIBLE);
            noDataText.setText(R.string.no_download);
        } else {
            // Otherwise show list
            recyclerView.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
        }
    }
}
