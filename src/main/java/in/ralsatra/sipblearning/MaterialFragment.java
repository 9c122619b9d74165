/*
 * Shows one tab's list of lecture materials for the logged-in student's batch. onCreateView reads
 * the batch code from encrypted preferences and sets up five empty per-tab lists.
 * setupMaterialList then queries the Firestore collection named by the material argument for that
 * batch and sorts each valid document into a list by its tab_index. Its callback then shows this
 * fragment's own list, or the no-data text when that list is empty. Every page runs the same query
 * and fills all the lists, but each page shows only the list at its own position.
 */
package in.ralsatra.sipblearning;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKey;

import com.airbnb.lottie.LottieAnimationView;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.List;

public class MaterialFragment extends Fragment {
	private static final String ARG_POSITION = "position";
	private static final String ARG_MATERIAL = "MATERIAL";
	
	// Store lectures in a List of Lists: each index in the outer list corresponds to a tab
	private final List<List<LectureModel>> lectureList = new ArrayList<>();
	
	/**
	 * Both values go into the arguments Bundle so they survive the fragment being recreated;
	 * position chooses the list to show and material chooses both the Firestore collection and the
	 * viewer opened on click.
	 */
	public static MaterialFragment newInstance(int position, String material) {
		MaterialFragment fragment = new MaterialFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_POSITION, position);
		args.putString(ARG_MATERIAL, material);
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_material, container, false);
		RecyclerView recyclerView = view.findViewById(R.id.materialsRecycle);
		LottieAnimationView lottieAnimationView = view.findViewById(R.id.loadingView);
		TextView noDataText = view.findViewById(R.id.noDataText);
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		// One list per tab index 0 to 4. The query fills them, then the callback reads the one at
		// position.
		for (int i = 0; i < 5; i++) {
			lectureList.add(new ArrayList<>());
		}
		
		// If the encrypted preferences cannot be opened, a toast is shown and the query still
		// runs, with "N/A" as the batch code.
		String batchCode = "N/A";
		try {
			MasterKey masterKey = new MasterKey.Builder(requireContext())
					.setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
					.build();
			SharedPreferences securePreferences = EncryptedSharedPreferences.create(
					requireContext(),
					"secure_login_pref",
					masterKey,
					EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
					EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
			);
			
			batchCode = securePreferences.getString("student_batch", "N/A");
		} catch (GeneralSecurityException | IOException e) {
			Toast.makeText(requireContext(), R.string.dataLoadFailure, Toast.LENGTH_SHORT).show();
		}
		
		// Missing arguments fall back to tab 0 and "notes", the same default setupMaterialList
		// uses for the collection name, so the adapter's material and the queried collection
		// match.
		int position = getArguments() != null ? getArguments().getInt(ARG_POSITION, 0) : 0;
		String material = getArguments() != null ? getArguments().getString(ARG_MATERIAL, "notes") : "notes";
		
		// Runs from the query's success listener, and from its failure listener with every list
		// empty, so a failed query also ends loading with the no-data text.
		setupMaterialList(batchCode, () -> {
			// The position picks the list, e.g. page 2 shows only documents whose tab_index was 2.
			List<LectureModel> currentLectures = lectureList.get(position);
			
			if (currentLectures.isEmpty()) {
				lottieAnimationView.setVisibility(View.GONE);
				noDataText.setVisibility(View.VISIBLE);
				recyclerView.setVisibility(View.GONE);
			} else {
				// The adapter gets this list itself, not a copy, plus the material string it uses
				// to choose the PDF or video viewer.
				recyclerView.setAdapter(new MaterialListAdapter(currentLectures, material));
				lottieAnimationView.setVisibility(View.GONE);
				noDataText.setVisibility(View.GONE);
				recyclerView.setVisibility(View.VISIBLE);
			}
		});
		
		return view;
	}
	
	private void setupMaterialList(String batchCode, Runnable onDataLoaded) {
		FirebaseFirestore firestore = FirebaseFirestore.getInstance();
		// Read from the same argument and with the same default as in onCreateView, so the
		// collection always matches the material passed to the adapter.
		String collectionName = getArguments() != null ? getArguments().getString(ARG_MATERIAL, "notes") : "notes";
		
		firestore.collection(collectionName)
				.whereEqualTo("batch_code", batchCode)
				.get()
				.addOnSuccessListener(queryDocumentSnapshots -> {
					// Documents come back in Firestore's order, and each one is added to the end
					// of its tab's list.
					for (DocumentSnapshot snapshot : queryDocumentSnapshots) {
						String lectureName = snapshot.getString("lecture_name");
						String lectureUrl = snapshot.getString("lecture_url");
						Long tabIndex = snapshot.getLong("tab_index");
						
						// A document missing any of the three fields is skipped without notice.
						if (lectureName != null && lectureUrl != null && tabIndex != null) {
							int index = tabIndex.intValue();
							// Indices outside the lists are dropped, e.g. a tab_index of 7 or -1
							// with five lists is ignored.
							if (index >= 0 && index < lectureList.size()) {
								lectureList.get(index).add(new LectureModel(lectureName, lectureUrl, index));
							}
						}
					}
					
					onDataLoaded.run();
				})
				.addOnFailureListener(e -> {
					// Runs the callback first so loading ends and the no-data text shows. The
					// toast is only made while the fragment is attached, since requireContext
					// throws once it is detached.
					onDataLoaded.run();
					if (isAdded()) Toast.makeText(requireContext(), R.string.dataLoadFailure, Toast.LENGTH_SHORT).show();
				});
	}
}
