/*
 * Shows the user's favorite channels in a list. Tapping a row opens the channel, and swiping a row
 * unfavorites it with an undo snackbar. A banner ad is shown to users without a client record.
 * onCreateView injects the views, then initVars sets context before initViews reads it for the
 * client check and the snackbar text. Removal updates both the FavoriteSingleton store and the
 * adapter, and undo restores both; afterwards the empty-state layout and the list swap visibility
 * depending on what is left.
 */
package com.norrenex.unetv.app.UI.favorites;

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
import com.norrenex.unetv.app.UI.channel.ChannelFragment;
import com.norrenex.unetv.app.UI.favorites.adapter.FavoriteChannelsAdapter;
import com.norrenex.unetv.app.utils.FileManager.ClientSingleton;
import com.norrenex.unetv.app.utils.FileManager.FavoriteSingleton;
import com.norrenex.unetv.app.utils.GTM.GTMUtils;
import com.norrenex.unetv.app.utils.SwipeDismissListViewTouchListener;
import com.norrenex.unetv.model.Channel;
import com.norrenex.unetv.model.ChannelsOfTheDay;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;
import com.nispok.snackbar.enums.SnackbarType;
import com.nispok.snackbar.listeners.ActionClickListener;

import java.util.ArrayList;

import org.joda.time.DateTime;

public class FavoriteFragment extends BaseRequestFragment {

    private static final String TAG = FavoriteFragment.class.getSimpleName();
    /**
     * Today's channels as read in initViews and handed to the adapter.
     */
    private ArrayList<Channel> channels;
    private Context context;
    /**
     * Created only when at least one favorite exists; with an empty favorites store it stays null.
     */
    private FavoriteChannelsAdapter mAdapter;
    @InjectView(R.id.pAVBanner)
    PublisherAdView pAVBanner;
    @InjectView(R.id.lVFrgFavoriteChannelsList)
    ListView lVFrgFavoriteChannelsList;
    @InjectView(R.id.rLFrgFavoriteEntry)
    RelativeLayout rLFrgFavoriteEntry;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_favorite_channel, container, false);
        // The InjectView fields must be filled before initViews touches them.
        ButterKnife.inject(this, view);

        initVars();
        initViews();

        return view;
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this fragment instance across configuration changes, so its fields survive when
        // the activity is recreated.
        setRetainInstance(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Records a favorites screen view each time the fragment starts.
        GTMUtils.pushOpenScreenEvent(GTMUtils.Classes.FAVORITES);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void initVars() {
        context = getActivity();
    }

    @OnItemClick(R.id.lVFrgFavoriteChannelsList)
    public void itemClickListeners(int position) {
        ((ActivityMain) getActivity()).navigateToLowLevel(ChannelFragment.newInstance(mAdapter.getItem(position)),
                getString(R.string.fragment_favorite_title_favorite));
    }

    private void initViews() {

        // An empty favorites store shows the entry layout in place of the list, and no adapter or
        // swipe handling is set up.
        if (FavoriteSingleton.getInstance(getActivity()).getFavorites().size() == 0) {
            rLFrgFavoriteEntry.setVisibility(View.VISIBLE);
            lVFrgFavoriteChannelsList.setVisibility(View.GONE);
        } else {
            //Obtenemos la lista de canales
            mAdapter = new FavoriteChannelsAdapter(ChannelsOfTheDay.getInstance(getActivity()).getChannelsForToday(),
                    getActivity(), DateTime.now(), true);

            lVFrgFavoriteChannelsList.setAdapter(mAdapter);

            // canDismiss returns true, so any row can be swiped away.
            SwipeDismissListViewTouchListener touchListener =
                    new SwipeDismissListViewTouchListener(
                            lVFrgFavoriteChannelsList,
                            new SwipeDismissListViewTouchListener.DismissCallbacks() {
                                @Override
                                public boolean canDismiss(int position) {
                                    return true;
                                }

                                @Override
                                public void onDismiss(ListView listView, int[] reverseSortedPositions) {
                                    // Only the first dismissed position is handled; the array is
                                    // reverse-sorted, so that is the highest index.
                                    final int position = reverseSortedPositions[0];
                                    final Channel channel = mAdapter.getItem(position);

                                    // If the channel is no longer a favorite, nothing happens and
                                    // the row stays in the list.
                                    if (FavoriteSingleton.getInstance(getActivity()).isFavorite(channel)) {
                                        FavoriteSingleton.getInstance(getActivity()).removeChannel(channel);
                                        mAdapter.removeItem(position);
                                        mAdapter.notifyDataSetChanged();

                                        // The snackbar offers undo for a short time, and its text
                                        // names the removed channel using the context set by
                                        // initVars.
                                        SnackbarManager.show(
                                                Snackbar.with(getActivity())
                                                        .type(SnackbarType.MULTI_LINE)
                                                        .text(context.getString(R.string.fragment_favorite_text_remove_favorite, channel.getName()))
                                                        .actionLabel(context.getString(R.string.text_undo))
                                                        .actionListener(new ActionClickListener() {
                                                            @Override
                                                            public void onActionClicked(Snackbar snackbar) {

                                                                // Undo reinserts at the captured index, even if rows
                                                                // changed since.
                                                                mAdapter.addItem(position, channel);

                                                                // An undo after the list was emptied brings the list
                                                                // back into view.
                                                                if (mAdapter.getCount() > 0) {
                                                                    rLFrgFavoriteEntry.setVisibility(View.GONE);
                                                                    lVFrgFavoriteChannelsList.setVisibility(View.VISIBLE);
                                                                }

                                                                // The channel is re-added only if absent, which
                                                                // keeps duplicates out of the favorites store.
                                                                if (!FavoriteSingleton.getInstance(getActivity()).isFavorite(channel)) {
                                                                    FavoriteSingleton.getInstance(getActivity()).addChannel(channel);
                                                                }

                                                            }
                                                        })
                                                        .duration(Snackbar.SnackbarDuration.LENGTH_SHORT)
                                                        .animation(true), getActivity());


                                        // Removing the last row replaces the list with the entry
                                        // layout.
                                        if (mAdapter.getCount() == 0) {
                                            rLFrgFavoriteEntry.setVisibility(View.VISIBLE);
                                            lVFrgFavoriteChannelsList.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            });

            // Routes the list's touches through the swipe detector.
            lVFrgFavoriteChannelsList.setOnTouchListener(touchListener);
            // Setting this scroll listener is required to ensure that during ListView scrolling,
            // we don't look for swipes.
            lVFrgFavoriteChannelsList.setOnScrollListener(touchListener.makeScrollListener());

            //Obtenemos la lista de canales
            channels = ChannelsOfTheDay.getInstance(getActivity()).getChannelsForToday();

            mAdapter.addData(channels);
        }

        // The banner is loaded and shown only when ClientSingleton has no client; otherwise it is
        // hidden and no ad request is made.
        if (ClientSingleton.getInstance(context).getClient() == null) {

            // Creamos la solicitud de anuncio.
            PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
            // Corremos la solicitud para agregarla al anuncio.
            pAVBanner.loadAd(adRequest);
            pAVBanner.setVisibility(View.VISIBLE);
        } else {
            pAVBanner.setVisibility(View.GONE);
        }
    }
}
