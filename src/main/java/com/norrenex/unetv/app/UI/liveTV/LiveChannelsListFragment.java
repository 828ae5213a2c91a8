/*
 * Shows one tab's list of live channels, built from the channel list and favorite flag that
 * newInstance stores in the arguments. onCreate builds the adapter, and onCreateView binds the
 * views, attaches that adapter and shows a banner ad only when no client is stored. Between
 * onResume and onPause the fragment listens on the bus: a cache-finished event loads today's
 * channels on a new thread and hands them to the adapter, and a notification event redraws the
 * rows. Whether the list, the empty-entry panel or the no-service panel shows depends on the
 * favorite flag and the adapter's row count, and the host changes this through addData and
 * updateMessageNoService.
 */
package com.norrenex.unetv.app.UI.liveTV;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnItemClick;

import com.norrenex.unetv.R;
import com.norrenex.unetv.app.UI.guideChannels.GuideChannelsFragment;
import com.norrenex.unetv.app.UI.init.login.BaseLoginFragment;
import com.norrenex.unetv.app.UI.liveTV.adapter.LiveChannelsAdapter;
import com.norrenex.unetv.app.busevents.BusProvider;
import com.norrenex.unetv.app.busevents.events.EventAlertDialog;
import com.norrenex.unetv.app.busevents.events.EventNotificateAdapters;
import com.norrenex.unetv.app.busevents.events.EventProgressDialog;
import com.norrenex.unetv.app.busevents.events.EventUpdateCacheForTodayFinish;
import com.norrenex.unetv.app.utils.DebugUtils;
import com.norrenex.unetv.app.utils.FileManager.ClientSingleton;
import com.norrenex.unetv.model.Channel;
import com.norrenex.unetv.model.ChannelsOfTheDay;
import com.norrenex.unetv.model.LiveChannel;
import com.norrenex.unetv.rest.utils.NetworkUtils;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The type Live tv channels list.
 */
public class LiveChannelsListFragment extends BaseLoginFragment {

    private final static String TAG = LiveChannelsListFragment.class.getSimpleName();

    /**
     * Bundle keys for the three arguments that newInstance writes and the lifecycle methods read
     * back.
     */
    private static final String LIVE_CHANNELS_TYPE_TAG = "live_channels_type_tag";
    private static final String LIVE_CHANNELS_ITEMS_TAG = "live_channels_items_tag";
    private static final String IS_FAVORITE = "is_favorite";

    @InjectView(R.id.pAVBanner)
    PublisherAdView pAVBanner;
    @InjectView(R.id.lVFrgFavoriteChannelsList)
    ListView lVChannelsList;
    @InjectView(R.id.rLFrgLiveTvChannelsEntry)
    RelativeLayout rLFrgLiveTvChannelsEntry;
    @InjectView(R.id.rLFrgLiveTvChannelsNoService)
    RelativeLayout rLFrgLiveTvChannelsNoService;
    private LiveChannelsAdapter mAdapter;
    /**
     * Stays null unless the arguments held a non-empty list or addData set it; for favorite lists
     * onResume re-adds it each time.
     */
    private ArrayList<LiveChannel> list;
    /**
     * Starts empty, so a load that completes without emitting still passes an empty list to the
     * adapter rather than null.
     */
    private ArrayList<Channel> channelsOfTheDay = new ArrayList<>();

    /**
     * New instance fragment.
     *
     * @param type       the type
     * @param list       the list
     * @param isFavorite whether the list shows favorite channels
     * @return the fragment
     */
    public static Fragment newInstance(GuideChannelsFragment.ChannelsListViewType type, ArrayList<LiveChannel> list, boolean isFavorite) {
        LiveChannelsListFragment f = new LiveChannelsListFragment();

        // Values go into the arguments Bundle rather than fields, so the framework can restore
        // them if it recreates the fragment.
        Bundle args = new Bundle();
        args.putSerializable(LIVE_CHANNELS_TYPE_TAG, type);
        args.putSerializable(LIVE_CHANNELS_ITEMS_TAG, list);
        args.putBoolean(IS_FAVORITE, isFavorite);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter must exist before onCreateView, because initViews attaches it to the list.
        initVars();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_tv_list_channel, container, false);
        // Injection has to precede initViews, which uses the bound list and banner fields.
        ButterKnife.inject(this, view);
        initViews();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void initViews() {

        lVChannelsList.setAdapter(mAdapter);

        // The banner is loaded and shown only when no client is stored; otherwise it is hidden
        // without any request.
        if (ClientSingleton.getInstance(getActivity()).getClient() == null) {
            PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
            // Start loading the ad in the background.
            pAVBanner.loadAd(adRequest);
            pAVBanner.setVisibility(View.VISIBLE);
        } else {
            pAVBanner.setVisibility(View.GONE);
        }
    }

    /**
     * For favorites the no-service panel is always hidden, and an empty adapter shows the entry
     * panel in place of the list; for example, zero favorites shows the entry panel and hides the
     * list. For other lists nothing changes at zero rows, so a no-service panel already shown
     * stays up until rows arrive.
     */
    private void updateEntryMessage() {
        if (getArguments().getBoolean(IS_FAVORITE) && getView() != null) {
            rLFrgLiveTvChannelsNoService.setVisibility(View.GONE);
            if (mAdapter != null && mAdapter.getCount() == 0) {
                rLFrgLiveTvChannelsEntry.setVisibility(View.VISIBLE);
                lVChannelsList.setVisibility(View.GONE);
            } else {
                rLFrgLiveTvChannelsEntry.setVisibility(View.GONE);
                lVChannelsList.setVisibility(View.VISIBLE);
            }

        } else {
            if (mAdapter != null && getView() != null)
                if (mAdapter.getCount() != 0) {
                    rLFrgLiveTvChannelsNoService.setVisibility(View.GONE);
                    lVChannelsList.setVisibility(View.VISIBLE);
                }
        }

    }

    private void initVars() {
        // A list is adopted only when present and non-empty; otherwise the adapter is built with
        // whatever the list field already holds.
        if (getArguments() != null && getArguments().containsKey(LIVE_CHANNELS_ITEMS_TAG) && ((ArrayList) getArguments().getSerializable(LIVE_CHANNELS_ITEMS_TAG)).size() > 0) {
            list = (ArrayList<LiveChannel>) getArguments().getSerializable(LIVE_CHANNELS_ITEMS_TAG);
            mAdapter = new LiveChannelsAdapter(list, getActivity(), getArguments().getBoolean(IS_FAVORITE));
        } else {
            mAdapter = new LiveChannelsAdapter(list, getActivity(), getArguments().getBoolean(IS_FAVORITE));

        }
    }

    @OnItemClick(R.id.lVFrgFavoriteChannelsList)
    public void clickItem(int position) {
        // When offline, no row action runs and an alert event is posted instead; the count check
        // skips positions past the adapter's end.
        if (NetworkUtils.isOnLine(getActivity())) {
            if (mAdapter != null && mAdapter.getCount() > position)
                mAdapter.cellClick(mAdapter.getItem(position));
        } else {
            BusProvider.getInstance().postOnUIThread(new EventAlertDialog(getString(R.string.fragment_live_tv_channel_title_alert), getString(R.string.fragment_live_tv_message_no_internet_enable)), getActivity());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause means bus events reach this fragment only
        // while it is resumed.
        BusProvider.getInstance().register(this);
        // Hides any progress dialog left open by the host's channel request.
        BusProvider.getInstance().postOnUIThread(new EventProgressDialog(false), getActivity());

        // Favorite lists are re-added on every resume, so changes to favorites made on other
        // screens appear when the user returns.
        if (getArguments().containsKey(IS_FAVORITE) && getArguments().getBoolean(IS_FAVORITE)) {
            mAdapter.addData(list);
        }
        updateEntryMessage();
        // Rows filled while another screen was on top (the first-start tutorial) missed the cache event.
        if (mAdapter.getCount() > 0) {
            // Runs the same load that the bus event would start, directly, because no event
            // arrived while the fragment was unregistered.
            onChacheEvent(new EventUpdateCacheForTodayFinish());
        }
    }

    @Override
    public void onPause() {
        BusProvider.getInstance().unregister(this);
        super.onPause();
    }

    @Subscribe
    public void onChacheEvent(EventUpdateCacheForTodayFinish event) {
        /**
         * Carga los canales del día en un hilo nuevo y entrega el resultado en un Handler.
         */
        setServiceSubscription(ChannelsOfTheDay.getInstance(getActivity()).getChannelsForTodayRx()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.handlerThread(new Handler()))
                .subscribe(new Observer<ArrayList<Channel>>() {
                    /**
                     * Se ejecuta en el Handler indicado en observeOn.
                     */
                    @Override
                    public void onCompleted() {
                        // Passes the last non-null result kept by onNext, which can be from an
                        // earlier load if this one emitted only null.
                        mAdapter.updateProgramsToCache(channelsOfTheDay);
                    }

                    @Override
                    public void onError(Throwable e) {
                        DebugUtils.PrintLogMessage(TAG, e.toString(), DebugUtils.DebugMessageType.ERROR);
                    }

                    @Override
                    public void onNext(ArrayList<Channel> channels) {
                        // A null emission is ignored, so the previous channels are kept rather
                        // than cleared.
                        if (channels != null)
                            channelsOfTheDay = channels;
                    }
                }));
    }

    /**
     * Update no service listener.
     */
    public void updateMessageNoService() {
        // Only non-favorite lists show the no-service panel; a favorite list keeps showing its
        // rows, since favorites do not depend on the failed request.
        if (getView() != null)
            if (!getArguments().getBoolean(IS_FAVORITE)) {
                rLFrgLiveTvChannelsEntry.setVisibility(View.GONE);
                rLFrgLiveTvChannelsNoService.setVisibility(View.VISIBLE);
                lVChannelsList.setVisibility(View.GONE);
            } else {
                rLFrgLiveTvChannelsEntry.setVisibility(View.GONE);
                rLFrgLiveTvChannelsNoService.setVisibility(View.GONE);
                lVChannelsList.setVisibility(View.VISIBLE);
            }

    }


    /**
     * On notification.
     *
     * @param event the event
     */
    @Subscribe
    public void onNotification(EventNotificateAdapters event) {
        // The redraw is skipped when there are no rows to update.
        if (mAdapter != null && mAdapter.getCount() > 0)
            mAdapter.notifyDataSetChanged();
    }

    /**
     * Add data.
     *
     * @param list the list
     */
    public void addData(ArrayList<LiveChannel> list) {
        // The list is stored even when the adapter does not yet exist, so that initVars or
        // onResume can use it later.
        this.list = list;
        if (mAdapter != null) {
            mAdapter.addData(list);
        }
        updateEntryMessage();
    }

}
