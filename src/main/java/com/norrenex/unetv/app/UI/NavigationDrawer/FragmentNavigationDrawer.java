package com.norrenex.unetv.app.UI.NavigationDrawer;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.norrenex.unetv.R;
import com.norrenex.unetv.app.busevents.BusProvider;
import com.norrenex.unetv.app.busevents.events.LoginEvent;
import com.norrenex.unetv.app.utils.FileManager.ClientSingleton;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The drawer menu of ActivityMain. Its rows are the positions that
 * ActivityMain.onNavigationDrawerItemSelected maps: live TV, guide, favorites, reminders,
 * settings, and login or logout by whether a client is stored.
 */
public class FragmentNavigationDrawer extends Fragment {

    /**
     * Implemented by the host activity, which opens what the chosen position stands for.
     */
    public interface NavigationDrawerCallbacks {
        void onNavigationDrawerItemSelected(int position);
    }

    private static final String STATE_SELECTED_POSITION = "selected_navigation_drawer_position";

    /**
     * The login or logout row.
     */
    private static final int POSITION_LOGIN = 5;

    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    private View mFragmentContainerView;
    private ArrayList<String> mItems;
    private ArrayAdapter<String> mAdapter;

    /**
     * The last top-level screen chosen, kept in the saved state; live TV on a first start.
     */
    private int mCurrentSelectedPosition = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mCurrentSelectedPosition = savedInstanceState.getInt(STATE_SELECTED_POSITION);
        }
        // The home button reaches onOptionsItemSelected only with an options menu.
        setHasOptionsMenu(true);
        // Registered for the fragment's whole life, so the login row changes even while the
        // drawer is closed.
        BusProvider.getInstance().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView lVFrgNavigationDrawerList = (ListView) inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        mItems = new ArrayList<String>(Arrays.asList(
                getString(R.string.fragment_live_tv_title_live_tv_channels),
                getString(R.string.fragment_guide_channels_title_guide_channels),
                getString(R.string.fragment_favorite_title_favorite),
                getString(R.string.fragment_reminder_title_reminder_channels),
                getString(R.string.fragment_settings_title_settings),
                getLoginItemTitle()));
        mAdapter = new ArrayAdapter<String>(getActivity(), R.layout.item_drawer, mItems);
        lVFrgNavigationDrawerList.setAdapter(mAdapter);
        lVFrgNavigationDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectItem(position);
            }
        });
        return lVFrgNavigationDrawerList;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_SELECTED_POSITION, mCurrentSelectedPosition);
    }

    @Override
    public void onDestroy() {
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }

    /**
     * Must run before restoreSelectedItem and the drawer methods. fragmentId is this fragment's id
     * in the host layout, whose view is the drawer.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout, ActionBarDrawerToggle toggle) {
        mFragmentContainerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;
        mDrawerToggle = toggle;
    }

    /**
     * Opens the last top-level screen chosen again.
     */
    public void restoreSelectedItem() {
        selectItem(mCurrentSelectedPosition);
    }

    private void selectItem(int position) {
        // The login row is not kept: with a client it only asks to log out, and after a login the
        // app moves on to another screen by itself.
        if (position != POSITION_LOGIN) {
            mCurrentSelectedPosition = position;
        }
        closeDrawer();
        ((NavigationDrawerCallbacks) getActivity()).onNavigationDrawerItemSelected(position);
    }

    /**
     * Top-level screens: the drawer opens and the toggle shows its menu icon.
     */
    public void enableNavDrawer() {
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        mDrawerToggle.setDrawerIndicatorEnabled(true);
    }

    /**
     * Low-level screens: the drawer stays closed and the toggle shows the host's back icon, whose
     * click goes back (onOptionsItemSelected).
     */
    public void disableNavDrawer() {
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        mDrawerToggle.setDrawerIndicatorEnabled(false);
    }

    public boolean isDrawerOpen() {
        return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mFragmentContainerView);
    }

    public void closeDrawer() {
        mDrawerLayout.closeDrawer(mFragmentContainerView);
    }

    /**
     * Refreshes the login row after a login or logout.
     */
    public void changeStateOfMenu() {
        mItems.set(POSITION_LOGIN, getLoginItemTitle());
        mAdapter.notifyDataSetChanged();
    }

    @Subscribe
    public void onLoginEvent(LoginEvent event) {
        changeStateOfMenu();
    }

    /**
     * The toggle opens and closes the drawer while its indicator is on; otherwise home is back.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (mDrawerToggle != null && mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        if (item.getItemId() == android.R.id.home) {
            getActivity().onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private String getLoginItemTitle() {
        return ClientSingleton.getInstance(getActivity()).getClient() != null
                ? getString(R.string.fragment_navigation_drawer_logout)
                : getString(R.string.fragment_login_title_activity_login);
    }
}
