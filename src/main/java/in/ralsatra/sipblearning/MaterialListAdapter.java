/*
 * Binds each lecture to a row showing its name. A click opens PdfActivity for "notes" or
 * "assignments" and VideoActivity for "videos", with the lecture URL and name as extras, and shows
 * a toast for any other material value.
 */
package in.ralsatra.sipblearning;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class MaterialListAdapter extends RecyclerView.Adapter<MaterialListAdapter.ViewHolder> {
	
	/**
	 * The caller's list itself, read by position on every bind and for the item count.
	 */
	private final List<LectureModel> items;
	/**
	 * Compared with equals at click time, so it must be non-null and match the exact lower-case
	 * strings.
	 */
	private final String material;
	
	public MaterialListAdapter(List<LectureModel> items, String material) {
		this.items = items;
		this.material = material;
	}
	
	@NonNull
	@Override
	public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.material_list, parent, false);
		return new ViewHolder(view);
	}
	
	@Override
	public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
		LectureModel currentItem = items.get(position);
		holder.textView.setText(currentItem.lectureName);
		
		// The listener captures this position's item, and each rebind replaces it, so a recycled
		// row opens the lecture it now shows.
		holder.itemView.setOnClickListener(v -> {
			if (material.equals("assignments") || material.equals("notes")) {
				Intent pdfViewIntent = new Intent(v.getContext(), PdfActivity.class);
				// Both viewer intents carry the same two extra keys, LECTURE_URL and LECTURE_NAME.
				pdfViewIntent.putExtra("LECTURE_URL", currentItem.lectureUrl);
				pdfViewIntent.putExtra("LECTURE_NAME", currentItem.lectureName);
				v.getContext().startActivity(pdfViewIntent);
			} else if (material.equals("videos")) {
				Intent videoViewIntent = new Intent(v.getContext(), VideoActivity.class);
				videoViewIntent.putExtra("LECTURE_URL", currentItem.lectureUrl);
				videoViewIntent.putExtra("LECTURE_NAME", currentItem.lectureName);
				v.getContext().startActivity(videoViewIntent);
			} else {
				Toast.makeText(v.getContext(), "Unknown material type", Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	@Override
	public int getItemCount() {
		return items.size();
	}
	
	/**
	 * Looks up the lectureName view once per row view, so binding only sets text.
	 */
	public static class ViewHolder extends RecyclerView.ViewHolder {
		
		TextView textView;
		
		public ViewHolder(@NonNull View itemView) {
			super(itemView);
			this.textView = itemView.findViewById(R.id.lectureName);
		}
	}
}
