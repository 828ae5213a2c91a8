/*
 * Hosts the live TV player screen. onCreate sets the layout and binds the toolbar. It then reads
 * the channel and program from the launching intent and shows a PlayerFragment for them as the
 * only content of the container. onStart pushes an open-sub-screen event through GTMUtils,
 * labelled with the channel name and program title. Two navigation methods put a fragment in the
 * container and retitle the action bar: the top-level one clears the fragment stack first, while
 * the lower-level one adds to it. Back always finishes the activity.
 */
package com.norrenex.unetv.app.UI.player;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.norrenex.unetv.R;
import com.norrenex.unetv.app.UI.base.BaseActivity;
import com.norrenex.unetv.app.utils.GTM.GTMUtils;
import com.norrenex.unetv.app.utils.Navigation.FragmentNavigator;
import com.norrenex.unetv.app.utils.Navigation.FragmentNavigatorOptions;
import com.norrenex.unetv.model.LiveChannel;
import com.norrenex.unetv.model.Program;

public class PlayerActivity extends BaseActivity {

    @InjectView(R.id.toolbar)
    Toolbar drawerTool;

    private LiveChannel channel;
    private Program program;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        // Must follow setContentView, since the toolbar is looked up in the inflated layout, and
        // must precede initViews, which hands drawerTool to setSupportActionBar.
        ButterKnife.inject(this);
        initViews();

    }

    @Override
    protected void onStart() {
        super.onStart();
        String channelName;

        // onCreate has already read channel and program from the intent, but either extra may have
        // been absent, so a placeholder keeps the label complete.
        if (channel == null) {
            channelName = "<undefined>";
        } else {
            channelName = channel.getName();
        }
        String paramLabel = getString(R.string.gtm_message, channelName,
                program == null ? "<undefined>" : program.getTitle());
        GTMUtils.pushOpenSubScreenEvent(GTMUtils.Classes.LIVE_TV, paramLabel);
    }
    
    @Override
    protected void onResume() {
        super.onResume();

    }

    private void initViews() {
        initToolbar();

        // The intent must carry a "channel" extra, because its name is read below to title the
        // first fragment.
        channel = (LiveChannel) getIntent().getSerializableExtra("channel");
        program = (Program) getIntent().getSerializableExtra(Program.PROGRAM);
        navigateMainContent(PlayerFragment.newInstance(channel, program),channel.getName());
        // Keeps the display on while this window is shown, so playback is not cut by the screen
        // timeout.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void initToolbar() {
        setSupportActionBar(drawerTool);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
    }


    /**
     * Clears the fragment stack, then shows frg without adding it to the back stack, so frg
     * becomes the only content.
     */
    public void navigateMainContent(Fragment frg, String title) {
        FragmentNavigator.cleanFragmentStack(getSupportFragmentManager());
        FragmentNavigator.navigateTo(getSupportFragmentManager(),
                frg, R.id.container, new FragmentNavigatorOptions().setAddingToStack(false));
        getSupportActionBar().setTitle(title);
    }

    public void navigateToLowLevel(Fragment frg, String title) {
        getSupportActionBar().setTitle(title);
        FragmentNavigator.navigateTo(getSupportFragmentManager(),
                frg, R.id.container, new FragmentNavigatorOptions().setAddingToStack(true));
    }




    public View getToolbar() {
        return drawerTool;
    }

    /**
     * Closes the whole screen at once rather than popping fragments that navigateToLowLevel added
     * to the back stack.
     */
    @Override
    public void onBackPressed() {
        finish();
    }



}
