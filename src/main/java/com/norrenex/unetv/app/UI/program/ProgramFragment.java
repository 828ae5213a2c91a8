/*
 * Shows one TV program with its channel image, title, time and description, plus a progress bar
 * while it airs, and lets the user share it or set a reminder. The arguments carry either a saved
 * Reminder or a Program plus Channel, and onCreate turns them into the single reminder field that
 * every later step reads. onCreateView binds the views and then fills them. The reminder checkbox
 * hands its changes to Reminder's static helpers and refuses to switch on for a program that has
 * already started.
 */
package com.norrenex.unetv.app.UI.program;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.norrenex.unetv.R;
import com.norrenex.unetv.app.UI.base.BaseRequestFragment;
import com.norrenex.unetv.app.busevents.BusProvider;
import com.norrenex.unetv.app.busevents.events.EventAlertDialog;
import com.norrenex.unetv.app.utils.FileManager.ReminerSingleton;
import com.norrenex.unetv.app.utils.GTM.GTMUtils;
import com.norrenex.unetv.app.utils.IntentHelper;
import com.norrenex.unetv.model.Channel;
import com.norrenex.unetv.model.Program;
import com.norrenex.unetv.model.Reminder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;

import org.joda.time.DateTime;

public class ProgramFragment extends BaseRequestFragment implements CompoundButton.OnCheckedChangeListener {
    //Logs
    private static final String TAG = ProgramFragment.class.getSimpleName();
    //Views
    @InjectView(R.id.iVFrgChannelCoverChannel)
    ImageView iVCoverChannel;
    @InjectView(R.id.tVNameOfProgram)
    TextView tVNameOfProgram;
    @InjectView(R.id.tVProgramTime)
    TextView tVProgramTime;
    @InjectView(R.id.cBItemProgramProgramReminder)
    CheckBox cBProgramReminder;
    @InjectView(R.id.tVDescriptionProgram)
    TextView tVDescriptionProgram;
    @InjectView(R.id.pBDuration)
    ProgressBar pBDuration;
    //Data
    private Reminder reminder;


    /**
     * Used when opening a program from a channel; onCreate dereferences the channel, so passing a
     * null channel throws there.
     */
    public static ProgramFragment newInstance(Program program, Channel channel) {
        ProgramFragment fragment = new ProgramFragment();
        Bundle b = new Bundle();
        b.putSerializable(Program.PROGRAM, program);
        b.putSerializable("channel", channel);
        fragment.setArguments(b);
        return fragment;
    }

    /**
     * Used by the reminder list, where the stored Reminder already holds the program, channel name
     * and image URL.
     */
    public static ProgramFragment newInstance(Reminder reminder) {
        ProgramFragment fragment = new ProgramFragment();
        Bundle b = new Bundle();
        b.putSerializable(Reminder.REMINDER, reminder);
        fragment.setArguments(b);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The Reminder key is checked first, so it wins if both keys are present; with neither
            // key, reminder stays null and initView leaves every view unfilled.
            if (getArguments().containsKey(Reminder.REMINDER)) {
                reminder = (Reminder) getArguments().getSerializable(Reminder.REMINDER);
            } else if (getArguments().containsKey(Program.PROGRAM)) {

                // The channel image URL is built by formatting a string resource with the channel
                // code.
                reminder = new Reminder(
                        (Program) getArguments().getSerializable(Program.PROGRAM),
                        ((Channel) getArguments().getSerializable("channel")).getName(),
                        (getString(R.string.url_channels_images, ((Channel) getArguments().getSerializable("channel")).getCodChannel())));
            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_programs, container,
                false);
        // Injection must come before initView, which writes to the bound fields.
        ButterKnife.inject(this, rootView);
        initView();
        return rootView;
    }


    @Override
    public void onStart() {
        super.onStart();
        if (reminder != null && reminder.getProgram() != null)
            GTMUtils.pushOpenSubScreenEvent(GTMUtils.Classes.PROGRAM_DETAIL, reminder.getProgram().getTitle());
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    private void initView() {
        if (reminder != null && reminder.getProgram() != null) {
            // The signature is the week of the year, for example "7", so Glide's cache key changes
            // weekly and the channel image is fetched again at most once a week.
            Glide.with(getActivity())
                    .load(reminder.getUrlChannel())
                    .signature(new StringSignature(DateTime.now().getWeekOfWeekyear() + ""))
                    .placeholder(R.drawable.place_holder_channel)
                    .into(iVCoverChannel);

            tVNameOfProgram.setText(reminder.getProgram().getTitle());
            tVDescriptionProgram.setText(reminder.getProgram().getAbout());
            tVProgramTime.setText(reminder.getProgram().getTimeOfProgram(getActivity()));
            //Checking the reminder
            cBProgramReminder.setOnCheckedChangeListener(this);
            if (ReminerSingleton.getInstance(getActivity()).isReminder(reminder)) {
                // The listener is detached while restoring the saved state, so setChecked(true)
                // does not fire onCheckedChanged and open the reminder dialog; it is reattached
                // right after.
                cBProgramReminder.setOnCheckedChangeListener(null);
                cBProgramReminder.setChecked(true);

                cBProgramReminder.setOnCheckedChangeListener(this);
            }
            // For a program not on air, the progress bar keeps the visibility set in the layout.
            if (reminder.getProgram().isProgramOnline()) {
                //Set Visibility
                pBDuration.setVisibility(View.VISIBLE);
                pBDuration.setProgress(reminder.getProgram().progressToProgram());
            }
        }

    }

    @SuppressWarnings("WeakerAccess")
    @OnClick(R.id.iBItemProgramProgramShare)
    public void onCheckShare(ImageButton iBProgramShare) {
        // The share text is formatted from the title, the channel name and the share-formatted
        // start time.
        IntentHelper.shareIntent(getActivity(), getString(R.string.share_text_share_message_program, reminder.getProgram().getTitle(), reminder.getChannelName(), reminder.getProgram().getTimeShareFormate(getActivity())));

        //Tag Manager share event
        GTMUtils.pushShareEvent("compartirPrograma", "nombrePrograma", reminder.getProgram().getTitle());
    }

    @Override
    public void onCheckedChanged(final CompoundButton compoundButton, boolean check) {
        // Turning the box on opens the reminder dialog only for a program whose start time is
        // still ahead.
        if (check) {
            if (reminder.getProgram().getInitialDateTime().isAfterNow())
                //create dialog
                Reminder.createDialog(check, reminder, compoundButton, getActivity());
            else {
                // Unchecking here re-enters this method with check false, because the listener is
                // still attached, so the off branch runs as well.
                compoundButton.setChecked(false);
                BusProvider.getInstance().postOnUIThread(new EventAlertDialog(getString(R.string.fragment_reminder_text_reminder_title), getString(R.string.fragment_reminder_text_reminder_program_finish)), getActivity());
            }
        } else {
            // Turning the box off passes the reminder to Reminder.onCheckReminder with false.
            Reminder.onCheckReminder(check, reminder, getActivity());
        }
    }


}
