/*
 * Shows a list of Reminder objects as rows. getView inflates or reuses an item_reminder row, binds
 * its views through ViewHolder, and fills in the program title, a formatted time-and-date line,
 * the channel name and the channel logo. The list passed to the constructor is held by reference
 * and returned by getData. The mutators change or replace that list and then call
 * notifyDataSetChanged so the attached list view redraws.
 */
package com.norrenex.unetv.app.UI.reminder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.norrenex.unetv.R;
import com.norrenex.unetv.model.Reminder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;

import java.util.ArrayList;

import org.joda.time.DateTime;

public class ReminderAdapter extends BaseAdapter {
    private static final String TAG = ReminderAdapter.class.getSimpleName();
    private ArrayList<Reminder> reminders = new ArrayList<>();
    private Context context;

    public ReminderAdapter(ArrayList<Reminder> reminders, Context context) {
        this.context = context;
        this.reminders = reminders;
    }

    public ArrayList<Reminder> getData () {
        return this.reminders;
    }
    public void clean() {
        this.reminders.clear();
        notifyDataSetChanged();
    }
    /**
     * position must be within 0..size, otherwise ArrayList.add throws IndexOutOfBoundsException
     * before any notify happens.
     */
    public void addItem(int position, Reminder reminder) {
        this.reminders.add(position, reminder);
        notifyDataSetChanged();
    }
    /**
     * Swaps the held list reference for the given one rather than adding its items, so getData
     * returns this same list afterwards.
     */
    public void addData(ArrayList<Reminder> reminders) {
        this.reminders = reminders;
        notifyDataSetChanged();
    }


    public void removeItem(int position) {
        this.reminders.remove(position);
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        // Gives 0 for both a null list and an empty one, so the list view shows no rows instead of
        // failing on a null list.
        return reminders != null && reminders.size() > 0 ? reminders.size(): 0;
    }

    @Override
    public Reminder getItem(int position) {
        return reminders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
       ViewHolder holder;
        // A null convertView means no row is available for reuse, so a new row is inflated and its
        // ViewHolder kept in the tag. Otherwise the holder saved earlier is read back, which skips
        // the view lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_reminder, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Reminder reminder = reminders.get(position);
        holder.tVItemReminderProgramName.setText(reminder.getProgram().getTitle());
        // The format string receives four values in order: start time, end time, and the day of
        // month and month of the program's initial date.
        holder.tVItemProgramProgramHours.setText(context.getString(R.string.int_final_program_day,
                reminder.getProgram().getTimeToInitProgram(),
                reminder.getProgram().getTimeToFinalProgram(),
                reminder.getProgram().getInitialDateTime().getDayOfMonth(),
                reminder.getProgram().getInitialDateTime().getMonthOfYear()));

        holder.tVItemProgramChannelName.setText(reminder.getChannelName());
        Glide.with(context)
                .load(reminder.getUrlChannel())
                .signature(new StringSignature(""+DateTime.now().getWeekOfWeekyear()))
                .placeholder(context.getResources().getDrawable(R.drawable.place_holder_channel) )
                .into(holder.iVItemChannelLogoChannel);
        return convertView;
    }


    /**
     * Keeps the row's views so getView need not look them up again; the constructor binds the
     * annotated fields from the given row.
     */
    public static class ViewHolder {
        @InjectView(R.id.tVItemReminderProgramName) TextView tVItemReminderProgramName;
        @InjectView(R.id.tVItemProgramProgramHours) TextView tVItemProgramProgramHours;
        @InjectView(R.id.tVItemProgramChannelName) TextView tVItemProgramChannelName;
        @InjectView(R.id.iVItemReminderLogoChannel) ImageView iVItemChannelLogoChannel;
        public ViewHolder (View v) {
            ButterKnife.inject(this, v);
        }

    }
}
