/*
 * Shows the settings screen: a spinner for the reminder time and a switch for the wifi preference,
 * both loaded from and saved through SettingsUtils, plus text entries that share the app, open its
 * store page or show the tutorial. onCreateView binds the views with ButterKnife before initViews
 * runs, so the listeners installed by binding are in place when initViews sets the saved values.
 * User actions also push GTMUtils events.
 */
package com.norrenex.unetv.app.UI.settings;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnItemSelected;

import com.norrenex.unetv.R;
import com.norrenex.unetv.app.UI.ActivityMain;
import com.norrenex.unetv.app.UI.help.TutorialFragment;
import com.norrenex.unetv.app.utils.GTM.GTMUtils;
import com.norrenex.unetv.app.utils.IntentHelper;
import com.norrenex.unetv.app.utils.SettingsUtils;

public class FragmentSettings extends Fragment
{

    @InjectView(R.id.sReminderTime)
    Spinner  sReminderTime;
    @InjectView(R.id.sCWifi)
    SwitchCompat sCWifi;


    private void initVars ()
    {
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.initVars();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View root = inflater.inflate(R.layout.fragment_settings, container, false);
        ButterKnife.inject(this, root);
        this.initViews();
        return root;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Pushes the screen-open event each time the fragment starts, including when it returns
        // from the background.
        GTMUtils.pushOpenScreenEvent(GTMUtils.Classes.SETTINGS);
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    private void initViews ()
    {
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.reminder_time_array, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.sReminderTime.setAdapter(adapter);
        // The saved preference is used directly as the spinner position, so it must be a valid
        // index into reminder_time_array.
        this.sReminderTime.setSelection(SettingsUtils.getPreferenceReminder(getActivity()));
        // This listener replaces the one installed during binding. It still calls
        // reminderClickTime to save the position, and adds the analytics event.
        this.sReminderTime.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                reminderClickTime(i);
                // The event is pushed only when adapterView.isDirty() is true. Its value is the
                // text of the chosen row, which is a TextView because simple_spinner_item is used
                // above.
                if (adapterView.isDirty()) {
                    GTMUtils.ButtonClicked("tiempoRecordatorio", "tiempoRecordatorio", ((TextView)view).getText().toString());
                }
            }

            @Override
            public void onNothingSelected (AdapterView<?> adapterView) {
              GTMUtils.pushEmptyEvent("botonRecordatorio");
            }
        });
        this.sReminderTime.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent event)
            {
                // Records a spinner press on touch down. Returning false leaves the event
                // unconsumed, so the spinner still opens its drop-down.
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    GTMUtils.pushEmptyEvent("botonRecordatorio");
                }
                return false;
            }
        });
        // setChecked fires the change listener from binding only when the state actually changes,
        // and checkChange then saves that same value back.
        this.sCWifi.setChecked(SettingsUtils.getPreferenceWifi(getActivity()));
    }

    @OnItemSelected(R.id.sReminderTime)
    public void reminderClickTime (int position) {
        SettingsUtils.setPreferenceReminder(getActivity(), position);

    }
    @OnCheckedChanged(R.id.sCWifi)
    public void checkChange (SwitchCompat sWifi, boolean isChecked) {
        // Only the sCWifi id is handled; any other switch passed in is ignored.
        switch (sWifi.getId()) {
            case R.id.sCWifi:
                SettingsUtils.setPreferenceWifi(getActivity(), isChecked);
                if (sWifi.isDirty()) {
                    GTMUtils.ButtonClicked("botonWifi", "estadoWifi", isChecked ? getString(R.string.gtm_wifi_state_on): getString(R.string.gtm_wifi_state_off));
                }
                break;
            default:
        }
    }

    @OnClick({R.id.tVShareApp, R.id.tVRatingApp, R.id.tVTutorial})
    public void ratingApp (TextView tv) {
        // One handler serves all three entries and picks the action by the clicked view's id. The
        // share text and the store link both use the app's package name.
        switch (tv.getId()) {
            case R.id.tVShareApp:
                IntentHelper.shareIntent (
                        getActivity(),
                        getString(R.string.share_text_share_app_une, getActivity().getApplicationContext().getPackageName()));
                GTMUtils.pushEmptyEvent("compartirApp");
                break;
            case R.id.tVRatingApp:
                IntentHelper.openExternalAppOnMarket (getActivity(), getActivity().getApplicationContext().getPackageName());
                GTMUtils.pushEmptyEvent("calificarApp");
                break;
            case R.id.tVTutorial:
                ((ActivityMain) getActivity()).navigateToLowLevel(new TutorialFragment(), getString(R.string.fragment_settings_title_help));
                break;
        }
    }

}
