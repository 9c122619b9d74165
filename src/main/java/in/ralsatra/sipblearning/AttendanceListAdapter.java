/*
 * Binds attendance rows to item_attendance cards, newest date first, showing the date, a present
 * or absent label in green or red, and a matching icon.
 */
package in.ralsatra.sipblearning;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AttendanceListAdapter extends RecyclerView.Adapter<AttendanceListAdapter.ViewHolder> {

    private final List<AttendanceModel> attendanceList;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView dateText, statusText;
        ImageView statusIcon;

        ViewHolder(View itemView) {
            super(itemView);
            dateText = itemView.findViewById(R.id.dateText);
            statusText = itemView.findViewById(R.id.statusText);
            statusIcon = itemView.findViewById(R.id.statusIcon);
        }
    }

    /**
     * Sorts the caller's list in place in descending date order and keeps that same list; rows
     * whose date does not parse map to 0 ms and so sort after any later date.
     */
    public AttendanceListAdapter(List<AttendanceModel> attendanceList) {
        attendanceList.sort((a, b) -> Long.compare(parseDateToMillis(b.date), parseDateToMillis(a.date)));
        this.attendanceList = attendanceList;
    }

    /**
     * Parses the dd-MM-yyyy form into epoch milliseconds using the device's default locale; a
     * parse failure or a null result yields 0.
     */
    private long parseDateToMillis(String dateStr) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
            Date date = sdf.parse(dateStr);
            return date != null ? date.getTime() : 0;
        } catch (ParseException e) {
            return 0;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_attendance, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AttendanceModel record = attendanceList.get(position);

        Context context = holder.itemView.getContext();
        // Both the date and the status text are wrapped in format strings from resources.
        String dateText = context.getString(R.string.attendance_date, record.date);
        String statusText = context.getString(record.isPresent ? R.string.present : R.string.absent);
        String fullStatus = context.getString(R.string.attendance_status, statusText);

        holder.dateText.setText(dateText);
        holder.statusText.setText(fullStatus);
        // Opaque ARGB colors: green for present, red for absent.
        holder.statusText.setTextColor(record.isPresent ? 0xFF4CAF50 : 0xFFF44336);
        int icon = record.isPresent ? R.drawable.ic_check_circle_green : R.drawable.ic_cancel_red;
        holder.statusIcon.setImageResource(icon);
    }

    @Override
    public int getItemCount() {
        return attendanceList.size();
    }
}
