/*
 * Binds ClassModel entries to item_class_card views and shows for each a live countdown, a started
 * notice or a passed notice, depending on the scheduled time. Each holder owns at most one
 * CountDownTimer. Both binding and recycling cancel that timer first, so a reused view never gets
 * ticks from an earlier class.
 */
package in.ralsatra.sipblearning;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ClassScheduleAdapter extends RecyclerView.Adapter<ClassScheduleAdapter.ViewHolder> {

    private final List<ClassModel> classList;

    public ClassScheduleAdapter(List<ClassModel> classList) {
        this.classList = classList;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView className, classType, classDescription, scheduledTime, countdown;
        // The countdown that writes to this holder's views, cancelled before the holder shows
        // another class.
        CountDownTimer timer;

        ViewHolder(View itemView) {
            super(itemView);
            className = itemView.findViewById(R.id.className);
            classDescription = itemView.findViewById(R.id.classDescription);
            classType = itemView.findViewById(R.id.classType);
            scheduledTime = itemView.findViewById(R.id.scheduledTime);
            countdown = itemView.findViewById(R.id.countdown);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_class_card, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ClassModel model = classList.get(position);
        Context context = holder.itemView.getContext();
        // Cancels the previous binding's timer before this binding may start a new one; without
        // this, two timers could write to the same countdown view.
        onViewRecycled(holder);

        String scheduledTimeFormatted = context.getString(R.string.scheduled_time, model.scheduledTime);

        holder.className.setText(model.className);
        holder.classType.setText(model.classType);
        holder.classDescription.setText(model.classDescription);
        holder.scheduledTime.setText(scheduledTimeFormatted);

        // The English locale keeps month abbreviations and AM/PM markers parseable whatever the
        // device language; text that does not fit the pattern throws and shows the invalid
        // message.
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.ENGLISH);
        Date now = new Date();

        try {
            Date targetDate = sdf.parse(model.scheduledTime);

            if (targetDate == null) {
                holder.countdown.setText(holder.itemView.getContext().getString(R.string.countdown_invalid));
                return;
            }

            // A positive diffToStart means the class is still ahead; otherwise diffFromStart is
            // how long ago it began.
            long diffToStart = targetDate.getTime() - now.getTime();
            long diffFromStart = now.getTime() - targetDate.getTime();

            // For a future class, a timer counts down to the start and ticks once per second.
            if (diffToStart > 0) {
                holder.timer = new CountDownTimer(diffToStart, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Example: 3,725,000 ms left is 3725 s, which gives 1 h, 2 min and 5 s.
                        // Hours are not capped at 24, so a start days away shows as a large hour
                        // count.
                        long hours = (millisUntilFinished / 1000) / 3600;
                        long minutes = ((millisUntilFinished / 1000) % 3600) / 60;
                        long seconds = (millisUntilFinished / 1000) % 60;
                        String countdownText = context.getString(R.string.countdown_starts_in, hours, minutes, seconds);
                        holder.countdown.setText(countdownText);
                    }

                    @Override
                    public void onFinish() {
                        holder.countdown.setText(context.getString(R.string.countdown_started));
                    }
                }.start();
            } else if (diffFromStart <= 3 * 60 * 60 * 1000) {
                // Reached when the start time is now or up to 3 hours (10,800,000 ms) ago;
                // anything older falls through to the passed message.
                holder.countdown.setText(context.getString(R.string.countdown_started));
            } else {
                holder.countdown.setText(context.getString(R.string.countdown_passed));
            }

        } catch (Exception e) {
            // Catches parse failures and anything else thrown while this row is being bound.
            holder.countdown.setText(holder.itemView.getContext().getString(R.string.countdown_invalid));
        }
    }

    /**
     * Also called by RecyclerView when the holder is recycled, which stops its timer so it doesn't
     * keep running for a row that is off screen.
     */
    @Override
    public void onViewRecycled(ViewHolder holder) {
        if (holder.timer != null) {
            holder.timer.cancel();
            holder.timer = null;
        }
    }

    @Override
    public int getItemCount() {
        return classList.size();
    }
}
