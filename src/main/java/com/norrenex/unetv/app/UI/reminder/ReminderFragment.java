/*
 * Lists the saved reminders, lets a swipe delete one with a snackbar undo, and opens the program
 * detail for a tapped row. onCreate purges old reminders and builds the adapter from the rest.
 * onCreateView binds the views, stores the activity as context, then shows either the list or the
 * empty state, plus the ad banner when there is no client. The swipe and undo handlers keep the
 * reminders list, the adapter and the stored reminders in ReminerSingleton in step.
 */
package com.norrenex.unetv.app.UI.reminder;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnItemClick;

import com.norrenex.unetv.R;
import com.norrenex.unetv.app.UI.ActivityMain;
import com.norrenex.unetv.app.UI.base.BaseRequestFragment;
import com.norrenex.unetv.app.UI.program.ProgramFragment;
import com.norrenex.unetv.app.UI.reminder.adapter.ReminderAdapter;
import com.norrenex.unetv.app.utils.FileManager.ClientSingleton;
import com.norrenex.unetv.app.utils.FileManager.ReminerSingleton;
import com.norrenex.unetv.app.utils.GTM.GTMUtils;
import com.norrenex.unetv.app.utils.SwipeDismissListViewTouchListener;
import com.norrenex.unetv.model.Reminder;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;
import com.nispok.snackbar.enums.SnackbarType;
import com.nispok.snackbar.listeners.ActionClickListener;

import java.util.ArrayList;

public class ReminderFragment extends BaseRequestFragment {

    //Logs
    private static final String TAG = ReminderFragment.class.getSimpleName();
    //Views
    @InjectView(R.id.lVReminderList)
    ListView lVReminderList;
    @InjectView(R.id.rLFrgFavoriteEntry)
    RelativeLayout rLEntry;
    @InjectView(R.id.pAVBanner)
    PublisherAdView pAVBanner;
    //Adapter
    private ReminderAdapter mAdapter;
    //Data
    private ArrayList<Reminder> reminders;
    /**
     * Set in initVars and read by initViews for the client lookup that decides whether the banner
     * is shown.
     */
    private Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance keeps the fragment, so the adapter and list survive configuration
        // changes; onCreateView still runs again each time.
        setRetainInstance(true);
        // Old reminders are purged before loading, so the list never starts with them.
        ReminerSingleton.getInstance(getActivity()).removeOldReminders();
        reminders = ReminerSingleton.getInstance(getActivity()).getReminders();
        mAdapter = new ReminderAdapter(reminders, getActivity());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_reminder_channel, container, false);
        ButterKnife.inject(this, rootView);

        // initVars must run first because initViews reads the context it sets.
        initVars();
        initViews();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        GTMUtils.pushOpenScreenEvent(GTMUtils.Classes.REMINDER);

    }

    @Override
    public void onPause() {
        super.onPause();
    }



    @OnItemClick(R.id.lVReminderList)
    public void itemClickListeners( int position){
        ((ActivityMain) getActivity()).navigateToLowLevel(ProgramFragment.newInstance(mAdapter.getItem(position)), mAdapter.getItem(position).getChannelName());
    }


    /**
     * ************* INIT ********************
     */

    private void initViews() {
        // With no reminders, the adapter is never attached and no swipe listener is installed.
        if (reminders.size() == 0) {
            //Set visibility
            rLEntry.setVisibility(View.VISIBLE);
            lVReminderList.setVisibility(View.GONE);
        } else {
            lVReminderList.setAdapter(mAdapter);
            SwipeDismissListViewTouchListener touchListener = new SwipeDismissListViewTouchListener(lVReminderList,
                    new SwipeDismissListViewTouchListener.DismissCallbacks() {
                        @Override
                        public boolean canDismiss(int position) {
                            // Every row can be swiped away.
                            return true;
                        }

                        @Override
                        public void onDismiss(ListView listView, int[] reverseSortedPositions) {

                            // Only the first dismissed position is used; the row and its index are
                            // captured now so the undo action can put the same reminder back at
                            // the same place.
                            final int position = reverseSortedPositions[0];
                            final Reminder reminder = reminders.get(position);
                            Snackbar mSnackbar = Snackbar.with(getActivity()) // context
                                    .type(SnackbarType.MULTI_LINE)
                                    .text("Usted a eliminado " + reminder.getProgram().getTitle()) // text to display
                                    .actionLabel("Deshacer")
                                    .actionListener(new ActionClickListener() {
                                        @Override
                                        public void onActionClicked(Snackbar snackbar) {
                                            //update
                                            mAdapter.addItem(position, reminder);
                                            // Undo restores the list and hides the empty layout
                                            // whenever the adapter has at least one row again.
                                            if (mAdapter.getCount() > 0) {
                                                //Set visibility
                                                rLEntry.setVisibility(View.GONE);
                                                lVReminderList.setVisibility(View.VISIBLE);
                                            }
                                            // The adapter's list is the stored one, so the row put
                                            // back is in it again: write it and set the alarm again.
                                            ReminerSingleton.getInstance(getActivity()).saveReminders(reminders);
                                            reminder.setAlarm(getActivity());
                                        }
                                    })
                                    .duration(Snackbar.SnackbarDuration.LENGTH_SHORT) // make it shorter
                                    .animation(true);

                            // The snackbar appears before the removal, and the undo action is
                            // available only for its short duration.
                            SnackbarManager.show(mSnackbar, getActivity());
                            // The row is removed from storage only if it is still a saved
                            // reminder; the count is checked after removeReminder, so the empty
                            // state appears when that removal left no rows.
                            if (ReminerSingleton.getInstance(getActivity()).isReminder(mAdapter.getItem(position))) {
                                ReminerSingleton.getInstance(getActivity()).removeReminder(mAdapter.getItem(position));
                                if (mAdapter.getCount() == 0) {
                                    //Set visibility
                                    rLEntry.setVisibility(View.VISIBLE);
                                    lVReminderList.setVisibility(View.GONE);
                                }
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    });

            lVReminderList.setOnTouchListener(touchListener);
            // Setting this scroll listener is required to ensure that during ListView scrolling,
            // we don't look for swipes.
            lVReminderList.setOnScrollListener(touchListener.makeScrollListener());
            // Reloads the stored reminders and hands them to the adapter.
            reminders = ReminerSingleton.getInstance(getActivity()).getReminders();
            mAdapter.addData(reminders);

        }

        // A banner ad is requested and shown only when ClientSingleton holds no client.
        if(ClientSingleton.getInstance(context).getClient() == null){
            PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
            pAVBanner.loadAd(adRequest);
            pAVBanner.setVisibility(View.VISIBLE);
        }
        else{
            // When a client is present, the banner stays hidden and no ad is requested.
            pAVBanner.setVisibility(View.GONE);
        }
    }

    private void initVars() {
        context = getActivity();
    }
}
