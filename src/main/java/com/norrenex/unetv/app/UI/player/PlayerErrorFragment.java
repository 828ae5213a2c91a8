/*
 * Shows why live playback of a channel failed, lists the account's open sessions from the error
 * model and offers two ways out. newInstance stores the channel and error in arguments.
 * onCreateView binds the views, reads those arguments into the session adapter, fills the messages
 * and hides the progress dialog. One button cancels every listed session, posts a login event and
 * finishes the activity. The other opens the forgot-password page inside PlayerActivity, which
 * must host this fragment.
 */
package com.norrenex.unetv.app.UI.player;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.norrenex.unetv.R;
import com.norrenex.unetv.app.UI.base.BaseRequestFragment;
import com.norrenex.unetv.app.UI.init.login.WebViewFragment;
import com.norrenex.unetv.app.busevents.BusProvider;
import com.norrenex.unetv.app.busevents.events.EventProgressDialog;
import com.norrenex.unetv.app.busevents.events.LoginScreamEvent;
import com.norrenex.unetv.app.utils.FileManager.ClientSingleton;
import com.norrenex.unetv.model.LiveChannel;
import com.norrenex.unetv.rest.model.Response.Entity;
import com.norrenex.unetv.rest.model.Response.ErrorModel;

import java.util.ArrayList;

public class PlayerErrorFragment extends BaseRequestFragment {

    private static final String TAG = PlayerErrorFragment.class.getSimpleName();
    private LiveChannel channel;
    private ErrorModel error;
    private ArrayList<Entity> sessions;

    @InjectView(R.id.lVFrgErrorPlayerList)
    ListView lVFrgErrorPlayerList;

    @InjectView(R.id.tVFrgPlayerErrorTextMessage)
    TextView tVFrgPlayerErrorTextMessage;

    @InjectView(R.id.tVFrgPlayerErrorTextMessageSessions)
    TextView tVFrgPlayerErrorTextMessageSessions;


    @OnClick(R.id.bTFrgPlayerErrorGestion)
    void goToGestion() {

        clouseAllSessions();

    }

    @OnClick(R.id.bTFrgPlayerErrorChangePassword)
    public void gotoChangepPassword() {
        ((PlayerActivity)getActivity()).navigateToLowLevel(WebViewFragment.newInstance(getString(R.string.url_forgot_password)), getString(R.string.fragment_web_view_title_password));
    }

    /**
     * Built in initVars during onCreateView, so it is null until the view exists; initViews and
     * the close-all handler both depend on it.
     */
    private SessionsUserAdapter mAdapter;
    private void clouseAllSessions(){

        // A copy: cancelSession removes each session from the adapter's list.
        for (Entity entity: new ArrayList<>(mAdapter.getItems())) {
            mAdapter.cancelSession(entity);
        }
        // Once the sessions are cancelled, a LoginScreamEvent is posted on the UI thread and the
        // host activity closes, leaving the next step to whoever receives that event.
        BusProvider.getInstance().postOnUIThread(new LoginScreamEvent(),getActivity());
        getActivity().finish();

    }

    public static Fragment newInstance(LiveChannel channel, ErrorModel error) {
        PlayerErrorFragment f = new PlayerErrorFragment();
        Bundle args = new Bundle();
        args.putSerializable("channel", channel);
        args.putSerializable("error_in_live_tv", error);
        f.setArguments(args);
        return f;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained across configuration changes, but onCreateView still rebuilds the adapter from
        // the arguments each time the view is created.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_player_error, container, false);
        ButterKnife.inject(this, view);
        initVars();
        initViews();
        initVideoView();
        return view;
    }
    private void initVideoView() {
        // Nothing loads here: the player's loading dialog is hidden, so it does not stay over the error.
        BusProvider.getInstance().postOnUIThread(new EventProgressDialog(false), getActivity());



    }

    private void initViews() {
        if (error != null) {
            // Needs a non-null channel. In the next line, channel.getMSes()+"" turns, for example,
            // 3 into "3" for the sessions string.
            tVFrgPlayerErrorTextMessage.setText(getString(R.string.frg_player_error_description, channel.getName(), ClientSingleton.getInstance(getActivity()).getClient().getEmail()));
            tVFrgPlayerErrorTextMessageSessions.setText(getString(R.string.frg_player_error_num_sessions, channel.getMSes()+""));

        }

        lVFrgErrorPlayerList.setAdapter(mAdapter);
    }
    private void initVars() {
        setHasOptionsMenu(true);
        channel = (LiveChannel) getArguments().getSerializable("channel");
        error = (ErrorModel) getArguments().getSerializable("error_in_live_tv");
        // Without an error the adapter gets an empty list. The list then stays blank, and the
        // close-all button cancels nothing but still posts the login event and finishes.
        if (error != null) {
            sessions = error.getEntities();
            mAdapter  = new SessionsUserAdapter(sessions, getActivity());

        }else{
            mAdapter = new SessionsUserAdapter(new ArrayList<Entity>(), getActivity());
        }


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                // Home is routed through onBackPressed, which PlayerActivity overrides to finish
                // the whole activity.
                getActivity().onBackPressed();
                break;
            }
        }
        return super.onOptionsItemSelected(item);
    }




}
