/*
 * Shows saved lecture downloads in a RecyclerView, one row per DownloadItem, with a delete button
 * and a tap that opens the file. The adapter keeps the caller's list object rather than a copy, so
 * updateList rewrites that same list in place and anyone holding the reference sees the change.
 * Delete clicks go back to the caller through OnDeleteClickListener, and the adapter removes
 * nothing itself. A tap picks PdfActivity or VideoActivity from the item's lectureType and passes
 * the name and path as extras.
 */
package in.ralsatra.sipblearning;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class DownloadAdapter extends RecyclerView.Adapter<DownloadAdapter.ViewHolder> {

    /**
     * Shared with the creator, so changes made here or there both affect what the adapter shows.
     */
    private final List<DownloadItem> downloadList;
    private final OnDeleteClickListener listener;

    /**
     * Called from every bound row; the owner decides how deletion happens and must update the list
     * and notify the adapter itself.
     */
    public interface OnDeleteClickListener {
        void onDelete(DownloadItem item);
    }

    public DownloadAdapter(List<DownloadItem> downloadList, OnDeleteClickListener listener) {
        this.downloadList = downloadList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to its parent itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_download_entry, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DownloadItem item = downloadList.get(position);
        holder.bind(item, listener);
    }

    @Override
    public int getItemCount() {
        return downloadList.size();
    }

    // Efficient list update using DiffUtil
    public void updateList(List<DownloadItem> newList) {
        // The diff must be computed before the list is touched, because the callback reads
        // downloadList as the old list; clearing first would make the old size 0. Rows are matched
        // by localFilePath, so two items with the same path count as the same row.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return downloadList.size();
            }

            @Override
            public int getNewListSize() {
                return newList.size();
            }

            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                return downloadList.get(oldItemPosition).localFilePath
                        .equals(newList.get(newItemPosition).localFilePath);
            }

            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                return downloadList.get(oldItemPosition).equals(newList.get(newItemPosition));
            }
        });

        // Swaps contents in place so the list shared with the owner matches what is shown; newList
        // must not be the same object as downloadList, or clear would empty both.
        downloadList.clear();
        downloadList.addAll(newList);
        // Dispatching after the swap lets RecyclerView animate inserts, removals and moves while
        // rebinding from the new contents.
        diffResult.dispatchUpdatesTo(this);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView textLectureName;
        TextView textLectureType;
        TextView buttonDelete;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            textLectureName = itemView.findViewById(R.id.textLectureName);
            textLectureType = itemView.findViewById(R.id.textLectureType);
            buttonDelete = itemView.findViewById(R.id.buttonDelete);
        }

        public void bind(DownloadItem item, OnDeleteClickListener listener) {
            textLectureName.setText(item.lectureName);
            textLectureType.setText(item.lectureType);

            // Set on every bind because recycled holders are reused for other items; each bind
            // replaces the previous lambdas.
            buttonDelete.setOnClickListener(v -> listener.onDelete(item));

            itemView.setOnClickListener(v -> {
                Context context = itemView.getContext();
                Intent intent;

                // Matching ignores case, so "pdf" and "PDF" both open PdfActivity; any other type,
                // such as the "Doc" default used when loading, shows a toast and starts nothing.
                if (item.lectureType.equalsIgnoreCase("PDF")) {
                    intent = new Intent(context, PdfActivity.class);
                } else if (item.lectureType.equalsIgnoreCase("Video")) {
                    intent = new Intent(context, VideoActivity.class);
                } else {
                    Toast.makeText(context, "Unknown lecture type", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The opened activity gets the display name and the absolute local file path under
                // these two keys.
                intent.putExtra("LECTURE_NAME", item.lectureName);
                intent.putExtra("LECTURE_PATH", item.localFilePath);
                context.startActivity(intent);
            });
        }
    }
}
