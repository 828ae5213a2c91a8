/*
 * Main activity that hosts the toolbar, the side navigation drawer and one content container, and
 * drives all screen changes inside it. onCreate sets the layout, binds views, registers on the
 * event bus and builds the toolbar toggle before the drawer fragment is set up, because setUp
 * takes that toggle. Drawer picks go through navigateMainContent, which clears the back stack and
 * resets titleStack to one title; deeper screens go through navigateToLowLevel, which pushes both
 * a fragment and a title. onBackPressed pops titles in step with the back stack. Bus subscriptions
 * show dialogs and toasts, track the playing channel and react to forced session closes.
 */
package com.norrenex.unetv.app.UI;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.norrenex.unetv.R;
import com.norrenex.unetv.app.UI.NavigationDrawer.FragmentNavigationDrawer;
import com.norrenex.unetv.app.UI.base.BaseActivity;
import com.norrenex.unetv.app.UI.favorites.FavoriteFragment;
import com.norrenex.unetv.app.UI.guideChannels.GuideChannelsFragment;
import com.norrenex.unetv.app.UI.help.TutorialFragment;
import com.norrenex.unetv.app.UI.init.login.LoginFragment;
import com.norrenex.unetv.app.UI.init.login.WebViewFragment;
import com.norrenex.unetv.app.UI.liveTV.LiveTVFragment;
import com.norrenex.unetv.app.UI.program.ProgramFragment;
import com.norrenex.unetv.app.UI.reminder.ReminderFragment;
import com.norrenex.unetv.app.UI.settings.FragmentSettings;
import com.norrenex.unetv.app.UneTVApp;
import com.norrenex.unetv.app.busevents.BusProvider;
import com.norrenex.unetv.app.busevents.events.EventAlertDialog;
import com.norrenex.unetv.app.busevents.events.EventCloseExternalSession;
import com.norrenex.unetv.app.busevents.events.EventGoToLogin;
import com.norrenex.unetv.app.busevents.events.EventLiveTvPlayerPlaying;
import com.norrenex.unetv.app.busevents.events.EventMoveMenu;
import com.norrenex.unetv.app.busevents.events.EventProgressDialog;
import com.norrenex.unetv.app.busevents.events.EventToastMessage;
import com.norrenex.unetv.app.busevents.events.LoginScreamEvent;
import com.norrenex.unetv.app.utils.FileManager.ClientSingleton;
import com.norrenex.unetv.app.utils.GTM.GTMUtils;
import com.norrenex.unetv.app.utils.Navigation.FragmentNavigator;
import com.norrenex.unetv.app.utils.Navigation.FragmentNavigatorOptions;
import com.norrenex.unetv.app.utils.SettingsUtils;
import com.norrenex.unetv.model.Reminder;
import com.facebook.appevents.AppEventsLogger;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

/**
 * ActivityMain
 * Main Activity in the application and where the entire navigation will be.
 */
public class ActivityMain extends BaseActivity implements
        FragmentNavigationDrawer.NavigationDrawerCallbacks {

    /**
     * Package-visible so ActivityMain$$ViewInjector can assign it during ButterKnife.inject.
     */
    @InjectView(R.id.toolbar)
    Toolbar drawerTool;

    /**
     * Package-visible for the same injector; initToolbar and the drawer fragment both use it.
     */
    @InjectView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;

    /**
     * Built in initToolbar; the drawer fragment's setUp and onPostCreate both use it, so
     * initToolbar must run first.
     */
    private ActionBarDrawerToggle toggle;
    /**
     * Looked up in initViews and used by nearly every navigation path, so those paths need
     * initViews to have run.
     */
    private FragmentNavigationDrawer mFragmentNavigationDrawer;
    //Contains the titles of ToolBar. Additional titles for navigation stack for LowFragments.
    private ArrayList<String> titleStack = new ArrayList<String>();
    /**
     * Drawer index of the current top-level screen; a non-zero value makes back return to Live TV
     * (index 0) before the activity can close.
     */
    private int navigateMainContentPosition;

    /**
     * Last channel name reported by EventLiveTvPlayerPlaying; re-sent to the player after the
     * activity with request code 0 returns.
     */
    private String currentChannel;

    /**
     * Cleared after a confirmed logout and exposed through isInLogin and setInLogin.
     */
    private boolean inLogin = false;
    /**
     * Holds the dialog built for EventCloseExternalSession so its listeners belong to a single
     * shown instance.
     */
    private EventAlertDialog eventAlertDialog = null;

    /**
     * True while a session-closed dialog is pending; only that dialog's two buttons set it back to
     * false, and until then further EventCloseExternalSession events are ignored.
     */
    private boolean eventAlertDialogShow;

    private void initVars() {
        BusProvider.getInstance().register(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before inject, and inject must run before initViews, because
        // initToolbar uses drawerTool and mDrawerLayout.
        setContentView(R.layout.activity_main);
        ButterKnife.inject(this);
        initVars();
        initViews();

        //ShowTutorials
        if (!SettingsUtils.getPreferenceTutorial(this)) {
            // Pushed as a low-level screen so back returns to the top-level screen; the preference
            // is then set so the tutorial opens only on the first launch.
            navigateToLowLevel(new TutorialFragment(), getString(R.string.fragment_settings_title_help));
            SettingsUtils.setPreferenceTutorial(this, true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Facebook app-event tracking is activated here and deactivated in onPause; each resume
        // also records a MobileAppTracker session through the application.
        AppEventsLogger.activateApp(this);
        ((UneTVApp) getApplication()).setMATSources(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppEventsLogger.deactivateApp(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super stops bus events from reaching an activity that is being
        // destroyed.
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 0:
                // For request code 0 only, re-posts a player event for currentChannel with a false
                // flag after 500 ms; any other code is ignored.
                BusProvider.getInstance().postOnUIThreadDelayed(new EventLiveTvPlayerPlaying(currentChannel, false), 500);
                break;
        }

    }


    @Subscribe
    public void onProgressDialogEvent(EventProgressDialog event) {
        handleProgressDialogEvent(event);
    }

    @Subscribe
    public void onAlertDialogEvent(EventAlertDialog event) {
        handleAlertDialogEvent(event);
    }

    @Subscribe
    public void onToastMessageEvent(EventToastMessage event) {
        handleToastMessageEvent(event);
    }

    @Subscribe
    public void onLiveChannelPlaying(EventLiveTvPlayerPlaying event) {
        // Stores the channel before delegating so a later onActivityResult can re-post it.
        currentChannel = event.getChanelName();
        handleLiveTvPlayerEvent(event);
    }


    /**
     * Initialize views and whatever.
     */
    private void initViews() {
        //Set the toolbar program
        initToolbar();

        // The drawer fragment is declared in the layout, so it is found by id rather than created
        // here.
        mFragmentNavigationDrawer = (FragmentNavigationDrawer) getSupportFragmentManager().findFragmentById(R.id.frgActivityMainNavigationDrawer);
        mFragmentNavigationDrawer.setUp(R.id.frgActivityMainNavigationDrawer, mDrawerLayout, toggle);
        mFragmentNavigationDrawer.restoreSelectedItem();

        // A reminder notification opens its program screen above the current top-level screen,
        // titled with the program's title.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getSerializableExtra("notification_reminder") != null) {
            navigateToLowLevel(ProgramFragment.newInstance((Reminder) getIntent().getSerializableExtra("notification_reminder")),
                    ((Reminder) getIntent().getSerializableExtra("notification_reminder")).getProgram().getTitle());
        }
    }

    /**
     * The toggle's onDrawerOpened override hides the soft keyboard and pushes a GTM event each
     * time the drawer opens.
     */
    public void initToolbar() {
        setSupportActionBar(drawerTool);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        toggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.open, R.string.close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                clearKeyboardFromScreen();
                GTMUtils.pushEmptyEvent("botonMainMenu");
            }
        };

        //Setting the actionbarToggle to drawer layout
        mDrawerLayout.setDrawerListener(toggle);

        //calling sync state is necessary or else your hamburger icon wont show up
        toggle.syncState();
        toggle.setDrawerIndicatorEnabled(true);
        // ActionBarDrawerToggle shows this back drawable instead of the hamburger when its drawer
        // indicator is turned off.
        toggle.setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_back));


    }


    /**
     * Example: on Live TV with two low-level screens open (titleStack size 3), picking Favorites
     * clears the back stack, replaces the container without adding a stack entry and leaves
     * titleStack as just the Favorites title.
     */
    private void navigateMainContent(Fragment frg, String title, int position) {
        navigateMainContentPosition = position;

        FragmentNavigator.cleanFragmentStack(getSupportFragmentManager());
        FragmentNavigator.navigateTo(
                getSupportFragmentManager(),
                frg,
                R.id.container,
                new FragmentNavigatorOptions().setAddingToStack(false));
        if (mFragmentNavigationDrawer != null) {
            mFragmentNavigationDrawer.enableNavDrawer();
        }
        titleStack.clear();
        titleStack.add(title);
        updateActionBarTitle();
    }

    /**
     * Navigation will start to fill the backstack to be able to navigate backwards later. If this
     * method will be used, navigateMainContent should have been called before so we make
     * sure we know from where to navigate forward.
     *
     * @param frg
     * @param title
     */
    public void navigateToLowLevel(Fragment frg, String title) {
        // The drawer is disabled while a low-level screen is shown; onBackPressed or
        // navigateMainContent enables it again. The title is pushed before navigating so
        // updateActionBarTitle shows it.
        mFragmentNavigationDrawer.disableNavDrawer();
        titleStack.add(title);
        FragmentNavigator.navigateTo(
                getSupportFragmentManager(),
                frg,
                R.id.container,
                new FragmentNavigatorOptions().setAddingToStack(true));
        updateActionBarTitle();
    }

    /**
     * OnPostCreate
     *
     * @param savedInstanceState
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Synced again after the framework restores state so the indicator matches whether the
        // drawer is open.
        toggle.syncState();
    }


    /**
     * Handler of navigation drawer menu selection.
     */
    @Override
    public void onNavigationDrawerItemSelected(int position) {

        // Positions 0 to 4 each open a top-level screen; position 5 toggles between login and
        // logout; any other value only hides the keyboard.
        switch (position) {

            case 0:
                navigateMainContent(
                        new LiveTVFragment(),
                        getString(R.string.fragment_live_tv_title_live_tv_channels),
                        position);
                break;
            case 1:
                navigateMainContent(
                        new GuideChannelsFragment(),
                        getString(R.string.fragment_guide_channels_title_guide_channels),
                        position);
                break;
            case 2:
                navigateMainContent(
                        new FavoriteFragment(),
                        getString(R.string.fragment_favorite_title_favorite),
                        position);
                break;
            case 3:
                navigateMainContent(
                        new ReminderFragment(),
                        getString(R.string.fragment_reminder_title_reminder_channels),
                        position);
                break;
            case 4:
                navigateMainContent(
                        new FragmentSettings(),
                        getString(R.string.fragment_settings_title_settings),
                        position);
                break;
            case 5:
                // A non-null client counts as signed in, so position 5 asks to confirm logout;
                // otherwise it opens the login screen as a top-level screen.
                if (ClientSingleton.getInstance(this).getClient() != null) {
                    logoutEventDialog();
                } else {
                    navigateMainContent(
                            new LoginFragment(),
                            getString(R.string.fragment_login_title_activity_login),
                            position);
                }
                break;
            case 6:
                if (SettingsUtils.getPreferenceControlRemote(this)) {
                }

                break;

        }
        clearKeyboardFromScreen();
    }

    /**
     * The dialog is posted on the bus, so onAlertDialogEvent in this same activity receives it and
     * hands it to handleAlertDialogEvent. Confirming calls doLogout(false) and clears inLogin;
     * cancelling does nothing.
     */
    private void logoutEventDialog() {
        EventAlertDialog eventAlertDialog = new EventAlertDialog(getString(R.string.app_name), getString(R.string.message_loading_logout));
        eventAlertDialog.setNegativeButtonText("Cancelar");
        eventAlertDialog.setPositiveButtonText("Aceptar");
        eventAlertDialog.setPositiveListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                doLogout(false);
                setInLogin(false);
            }
        });
        eventAlertDialog.setNegativeListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        BusProvider.getInstance().postOnUIThread(eventAlertDialog, this);
    }


    /**
     * Shows the last title on the stack; callers must keep titleStack non-empty, which is why
     * onBackPressed checks the size first.
     */
    public void updateActionBarTitle() {
        if (drawerTool != null) {
            drawerTool.setTitle(titleStack.get(titleStack.size() - 1));
        }
    }

    /**
     * The int is a color value, and the toolbar gets a solid background of that color.
     */
    public void updateColorActionBar(int color) {
        ColorDrawable colorDrawable = new ColorDrawable(color);

        drawerTool.setBackgroundDrawable(colorDrawable);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Same reminder handling as initViews, for an intent delivered to this existing activity
        // instance.
        if (intent != null && intent.getExtras() != null && intent.getSerializableExtra("notification_reminder") != null) {
            navigateToLowLevel(ProgramFragment.newInstance((Reminder) intent.getSerializableExtra("notification_reminder")),
                    ((Reminder) intent.getSerializableExtra("notification_reminder")).getProgram().getTitle());
        }
    }

    @Override
    public void onBackPressed() {

        // Example: on Favorites (position 2) with an empty back stack, back opens Live TV instead
        // of leaving; on Live TV with an empty back stack the last branch runs, empties titleStack
        // and super closes the activity.
        if (mFragmentNavigationDrawer.isDrawerOpen()) {
            mFragmentNavigationDrawer.closeDrawer();
        } else if ((navigateMainContentPosition != 0) && getSupportFragmentManager().getBackStackEntryCount() <= 0) {
            navigateMainContent(
                    new LiveTVFragment(),
                    getString(R.string.fragment_live_tv_title_live_tv_channels),
                    0);
        } else {
            // With [Live TV, Program] and one stack entry, removing leaves size 1, so the drawer
            // is re-enabled and the Live TV title shown before super pops the fragment.
            if (titleStack.size() > 0) {
                titleStack.remove(titleStack.size() - 1);
            }
            if (titleStack.size() == 1) {
                mFragmentNavigationDrawer.enableNavDrawer();
            }
            if (titleStack.size() > 0) {
                updateActionBarTitle();
            }

            super.onBackPressed();

        }
    }

    @Subscribe
    public void moveMenu(EventMoveMenu eventMoveMenu) {
        // Delegates to the drawer fragment's changeStateOfMenu.
        mFragmentNavigationDrawer.changeStateOfMenu();
    }

    @Subscribe
    public void loginScreen(EventGoToLogin event) {
        // Reuses the handling for drawer position 5, so this leads to the logout confirmation when
        // a client exists and to the login screen otherwise.
        onNavigationDrawerItemSelected(5);
    }

    @Subscribe
    public void loginScreen(LoginScreamEvent event) {
        // Accept calls doLogout(true); the other button calls doLogout(false) and opens the
        // forgot-password page as a low-level screen. Both update the drawer menu and dismiss the
        // dialog.
        EventAlertDialog eventAlertDialog = new EventAlertDialog(getString(R.string.error_alert_title_sessions), getString(R.string.close_sessions_ok));
        eventAlertDialog.setPositiveButtonText(getString(R.string.frg_player_error_acept));
        eventAlertDialog.setPositiveListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                doLogout(true);
                mFragmentNavigationDrawer.changeStateOfMenu();
                dialog.dismiss();

            }
        });
        eventAlertDialog.setNegativeButtonText(getString(R.string.frg_player_error_new_password));
        eventAlertDialog.setNegativeListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                doLogout(false);
                mFragmentNavigationDrawer.changeStateOfMenu();
                navigateToLowLevel(WebViewFragment.newInstance(getString(R.string.url_forgot_password)), getString(R.string.fragment_web_view_title_password));
                dialog.dismiss();
            }
        });
        BusProvider.getInstance().postOnUIThread(eventAlertDialog, this);
    }

    @Subscribe
    public void loginScreen(EventCloseExternalSession event) {

        // Same dialog as for LoginScreamEvent, but it shows the event's message and is guarded by
        // eventAlertDialogShow so repeated events do not stack dialogs.
        if (!eventAlertDialogShow) {
            eventAlertDialogShow = true;
            eventAlertDialog = new EventAlertDialog(getString(R.string.error_alert_title_sessions), event.getMessage());
            eventAlertDialog.setPositiveButtonText(getString(R.string.frg_player_error_acept));
            eventAlertDialog.setPositiveListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    doLogout(true);
                    mFragmentNavigationDrawer.changeStateOfMenu();
                    dialog.dismiss();
                    eventAlertDialogShow = false;

                }
            });
            eventAlertDialog.setNegativeButtonText(getString(R.string.frg_player_error_new_password));
            eventAlertDialog.setNegativeListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    doLogout(false);
                    mFragmentNavigationDrawer.changeStateOfMenu();
                    navigateToLowLevel(WebViewFragment.newInstance(getString(R.string.url_forgot_password)), getString(R.string.fragment_web_view_title_password));
                    dialog.dismiss();
                    eventAlertDialogShow = false;
                }
            });
            BusProvider.getInstance().postOnUIThread(eventAlertDialog, this);
        }
    }

    /**
     * Read by code elsewhere; in this class it is only ever set to false.
     */
    public boolean isInLogin() {
        return inLogin;
    }

    public void setInLogin(boolean inLogin) {
        this.inLogin = inLogin;
    }
}
