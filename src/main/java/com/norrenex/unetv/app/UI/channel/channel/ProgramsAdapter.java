/*
 * Feeds a ListView with one row per Program of a channel's schedule. Each row colors the program
 * on air, can share the program, toggles a reminder for it and opens its detail screen when
 * tapped. getView recycles rows through ViewHolder, whose injector fills its widgets, and it
 * rewires every listener on each bind because one row serves different programs over time. The
 * list is held by reference, and the add, remove and clean methods change it and then refresh
 * through notifyDataSetChanged. onlinePosition is shared state written both while rows are bound
 * and by a full scan, so callers can find the program on air.
 */
package com.norrenex.unetv.app.UI.channel.channel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.norrenex.unetv.R;
import com.norrenex.unetv.app.UI.ActivityMain;
import com.norrenex.unetv.app.UI.base.BaseActivity;
import com.norrenex.unetv.app.UI.program.ProgramFragment;
import com.norrenex.unetv.app.busevents.BusProvider;
import com.norrenex.unetv.app.busevents.events.EventAlertDialog;
import com.norrenex.unetv.app.utils.FileManager.ReminerSingleton;
import com.norrenex.unetv.app.utils.GTM.GTMUtils;
import com.norrenex.unetv.app.utils.IntentHelper;
import com.norrenex.unetv.model.Channel;
import com.norrenex.unetv.model.Program;
import com.norrenex.unetv.model.Reminder;

import java.util.ArrayList;

import org.joda.time.DateTime;

public class ProgramsAdapter extends BaseAdapter {

    private static final String TAG = ProgramsAdapter.class.getSimpleName();

    /**
     * Held by reference: the constructor and addData store the caller's list, so later outside
     * changes to it appear after the next refresh.
     */
    private ArrayList<Program> programs = new ArrayList<>();
    private Context context;
    /**
     * Reference time for the schedule; updateDateToReferent keeps only its hour of day and
     * rebuilds the date from today plus day.
     */
    private DateTime dateToReferent;
    /**
     * Offset in days from today, applied each time dateToReferent is recomputed.
     */
    private int day = 0;
    private int viewHeight;
    /**
     * Index of the on-air program; it starts at 0 and keeps its last value when no program is
     * online.
     */
    private int onlinePosition;
    private Channel channel;

    public ProgramsAdapter(ArrayList<Program> programs, Context context, DateTime dateToReferent, Channel channel) {
        this.context = context;
        this.dateToReferent = dateToReferent;
        this.programs = programs;
        this.channel = channel;
    }

    /**
     * Shifts the given time by the stored day offset, so updateDate must run first when both
     * change, then redraws the rows.
     */
    public void updateHours(DateTime dateToReferent) {
        this.dateToReferent = dateToReferent.plusDays(day);
        notifyDataSetChanged();
    }

    public void updateDate(int day) {
        // Only records the offset; it takes effect at the next updateHours or addData.
        this.day = day;
        dateToReferent.plusDays(day);
    }

    public ArrayList<Program> getData() {
        return programs;
    }

    public void clean() {
        programs.clear();
        notifyDataSetChanged();
    }

    public void addItem(int position, Program program) {
        programs.add(position, program);
        notifyDataSetChanged();
    }

    /**
     * Replaces the list rather than copying into it, then re-anchors dateToReferent to today
     * before redrawing.
     */
    public void addData(ArrayList<Program> programs) {
        this.programs = programs;
        updateDateToReferent();
        notifyDataSetChanged();
    }

    /**
     * Example: at 14:25:30 with dateToReferent at 20:10 and day 1, subtracting 14 h, 25 min and 30
     * s reaches today's midnight. Adding 20 h gives 20:00, and adding a day gives tomorrow at
     * 20:00:00. The old reference's minutes are dropped, and the current milliseconds remain.
     */
    private void updateDateToReferent() {

        //Fecha actual sin la hora actual, pero con la hora
        //seleccionada en el menu
        dateToReferent = new DateTime()
                .minusHours(DateTime.now().getHourOfDay())
                .minusMinutes(DateTime.now().getMinuteOfHour())
                .plusHours(dateToReferent.getHourOfDay())
                .minusSeconds(DateTime.now().getSecondOfMinute())
                .plusDays(day);
    }

    public void removeItem(int position) {
        programs.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list reports 0 rows, so the ListView shows nothing instead of failing.
        return (programs != null) && (programs.size() > 0) ? programs.size() : 0;
    }

    @Override
    public Program getItem(int position) {
        // Returns null for any position past the last element instead of throwing.
        return (programs != null) && (position <= programs.size() - 1) ? programs.get(position) : null;
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids shift when items are inserted or removed.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        final ViewHolder holder;

        // A row is inflated only when the ListView has none to recycle; the holder is stored as
        // the tag so later binds reuse it without looking views up again.
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_program, parent, false);

            holder = new ViewHolder(view);
            view.setTag(holder);

            //Obtenermos el alto del view
            viewHeight = view.getMeasuredHeight();

        } else {
            holder = (ViewHolder) view.getTag();
        }

        final Program program = programs.get(position);

        // Built anew on every bind from the program, channel name and channel image URL; the
        // reminder store's isReminder check on it decides the checkbox state below.
        final Reminder reminder = new Reminder(program, channel.getName(), context.getString(R.string.url_channels_images, channel.getCodChannel()));

        setTextAnnColorProgram(program, holder.tVItemProgramHourProgram, holder.tVTitleProgram, position);

        // Replaced on each bind so the button shares the program this row now shows; the analytics
        // event records that program's title.
        holder.iBItemProgramProgramShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                IntentHelper.shareIntent(context, context.getString(R.string.share_text_share_message_program, program.getTitle(),
                        channel.getName(), program.getTimeShareFormate(context)));

                GTMUtils
                        .pushShareEvent("compartirPrograma", "nombrePrograma", program.getTitle());
            }
        });

        //Delete listener
        holder.cBItemProgramProgramReminder.setOnCheckedChangeListener(null);

        //Verificamo si el alarma existe o no para mostrar
        //la imagen correspondiente
        if (ReminerSingleton.getInstance(context).isReminder(reminder)) {
            // The old listener was detached first because a recycled row still carries the
            // listener of its previous program. Setting the checked state with that listener
            // attached would create or delete the other program's reminder.
            holder.cBItemProgramProgramReminder.setChecked(true);
        } else {
            holder.cBItemProgramProgramReminder.setChecked(false);
        }

        //Agregamos el Listener nuevamente
        holder.cBItemProgramProgramReminder.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isCheckt) {

                // Checking only opens the reminder dialog for programs that have not started.
                // Otherwise the box is unchecked at once and an alert is posted on the UI thread,
                // which requires context to be a BaseActivity.
                if (isCheckt) {

                    if (reminder.getProgram().getInitialDateTime().isAfterNow()) {

                        Reminder.createDialog(isCheckt, reminder, compoundButton, context);

                    } else {

                        compoundButton.setChecked(false);
                        BusProvider.getInstance().postOnUIThread(
                                new EventAlertDialog(context.getString(R.string.fragment_reminder_text_reminder_title),
                                        context.getString(R.string.fragment_reminder_text_reminder_program_finish)), (BaseActivity) context);
                    }

                } else {

                    // Unchecking passes false straight to Reminder.onCheckReminder without a
                    // dialog.
                    Reminder.onCheckReminder(isCheckt, reminder, context);
                }
            }
        });

        // root is the whole row; opening the detail screen requires context to be an ActivityMain.
        holder.root.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((ActivityMain) context).navigateToLowLevel(ProgramFragment.newInstance(program, channel),channel.getName());
            }
        });

        return view;
    }

    /**
     * The online program is shown in orange and its position recorded; every other row is gray.
     * Both branches set colors because a recycled row would otherwise keep the previous program's
     * color.
     */
    public void setTextAnnColorProgram(Program program, TextView hour, TextView title, int position) {

        if (program.isProgramOnline()) {
            onlinePosition = position;
            hour.setTextColor(context.getResources().getColor(R.color.orange));
            title.setTextColor(context.getResources().getColor(R.color.orange));
        } else {
            hour.setTextColor(context.getResources().getColor(R.color.gray_day_text));
            title.setTextColor(context.getResources().getColor(R.color.gray_day_text));
        }

        hour.setText(program.getTimeToInitProgram());
        title.setText(program.getTitle());
    }


    /**
     * Scans the whole list, not only bound rows. With several online programs the last one wins,
     * and with none the previous onlinePosition is returned.
     */
    public int getItemInPositionToOnLineItem(){
        for(int i = 0; i < programs.size(); i++){
            Program curProgram  = programs.get(i);
            if(curProgram.isProgramOnline()){
                onlinePosition = i;
            }
        }
        return onlinePosition;
    }

    public void removeItem(Program program) {
        programs.remove(program);
        notifyDataSetChanged();
    }

    public int getOnlinePosition() {
        return onlinePosition;
    }

    public void setOnlinePosition(int onlinePosition) {
        this.onlinePosition = onlinePosition;
    }

    /**
     * Caches a row's widgets: ButterKnife.inject fills the four annotated fields from v, and root
     * keeps the row itself for the row click listener.
     */
    public static class ViewHolder {

        @InjectView(R.id.tVItemProgramHourProgram)
        TextView tVItemProgramHourProgram;
        @InjectView(R.id.tVTitleProgram)
        TextView tVTitleProgram;
        @InjectView(R.id.iBItemProgramProgramShare)
        ImageButton iBItemProgramProgramShare;
        @InjectView(R.id.cBItemProgramProgramReminder)
        CheckBox cBItemProgramProgramReminder;
        View root;

        public ViewHolder(View v) {
            root = v;
            ButterKnife.inject(this, v);
        }

    }
}
