/*
 * Hosts the live TV screen: a view pager of channel-list tabs with a tab strip above it. onCreate
 * keeps the instance across configuration changes, starts the live channels request and builds the
 * tab adapter. Each response body is parsed from XML into the channel list; on completion the list
 * is handed to the tabs, a cache-finished event is posted so each list loads today's programs, and
 * the progress dialog is hidden. On error the tabs show their no-service state instead. Tab
 * selections are reported to GTM with the page title.
 */
package com.norrenex.unetv.app.UI.liveTV;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.norrenex.unetv.R;
import com.norrenex.unetv.app.UI.base.BaseRequestFragment;
import com.norrenex.unetv.app.UI.guideChannels.adapter.PagerAdapterChannelsTabs;
import com.norrenex.unetv.app.UneTVApp;
import com.norrenex.unetv.app.busevents.BusProvider;
import com.norrenex.unetv.app.busevents.events.EventProgressDialog;
import com.norrenex.unetv.app.busevents.events.EventUpdateCacheForTodayFinish;
import com.norrenex.unetv.app.utils.DebugUtils;
import com.norrenex.unetv.app.utils.GTM.GTMUtils;
import com.norrenex.unetv.model.LiveChannel;
import com.norrenex.unetv.model.parse.XMLLiveChannelParser;
import com.norrenex.unetv.rest.utils.ResponseUtils;
import com.astuetz.PagerSlidingTabStrip;

import java.util.ArrayList;

import retrofit.client.Response;

import rx.Observer;

/**
 * The type Live tv fragment.
 */
public class LiveTVFragment extends BaseRequestFragment {

    private final static String TAG = LiveTVFragment.class.getSimpleName();

    @InjectView(R.id.pTFrgLiveTvChannelTabs)
    PagerSlidingTabStrip pTFrgLiveTvChannelTabs;
    @InjectView(R.id.vPFrgLiveTvPager)
    ViewPager vPFrgLiveTvPager;

    private ArrayList<LiveChannel> list;
    private PagerAdapterChannelsTabs adapterGroupTabs;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained fragment's onCreate does not run again on rotation, so the request and the
        // tab adapter are not recreated then.
        setRetainInstance(true);
        getLiveChannels();
        adapterGroupTabs = new PagerAdapterChannelsTabs(getChildFragmentManager(), getActivity(), PagerAdapterChannelsTabs.TypePager.LIVE_TV);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_tv_channels, container, false);
        ButterKnife.inject(this, view);
        initVars();
        initViews();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        //GTM Event Push
        GTMUtils.pushOpenScreenEvent(GTMUtils.Classes.HOME);
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    private void initViews() {
        // The pager needs its adapter before the strip is attached, because the strip builds its
        // tabs from the pager's pages.
        vPFrgLiveTvPager.setAdapter(adapterGroupTabs);
        pTFrgLiveTvChannelTabs.setViewPager(vPFrgLiveTvPager);
        pTFrgLiveTvChannelTabs.setTextColor(getResources().getColor(android.R.color.white));
        pTFrgLiveTvChannelTabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only selections are reported; for example, selecting a tab sends that tab's
                // title as the button name.
                GTMUtils.ButtonClicked("botonHome", "nombreBoton", vPFrgLiveTvPager.getAdapter().getPageTitle(position).toString());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void initVars() {
        setHasOptionsMenu(true);
    }

    /**
     * Gets live channels.
     */
    public void getLiveChannels() {

        // Shows the loading dialog; both onCompleted and onError post the event that hides it
        // again.
        BusProvider.getInstance().postOnUIThread(new EventProgressDialog(true, getString(R.string.message_loading_channels)), getActivity());
        setServiceSubscription(UneTVApp.getRestClient().getPublicService().getLiveChannels().
                subscribe(new Observer<Response>() {

                    @Override
                    public void onCompleted() {
                        // Tabs get their data first. The cache event then makes each list fragment
                        // reload today's programs.
                        adapterGroupTabs.addDataLiveTv(list);
                        //Cargamos la cache de canales
                        BusProvider.getInstance().postOnUIThread(new EventUpdateCacheForTodayFinish(), getActivity());
                        // Posted last, after the tabs have their data, so the dialog stays up
                        // while the tabs are filled.
                        BusProvider.getInstance().postOnUIThread(new EventProgressDialog(false), getActivity());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures leave the previous list in place and switch the tabs to their
                        // no-service message.
                        adapterGroupTabs.updateMessageNoservice();
                        DebugUtils.PrintLogMessage(TAG, e.toString(), DebugUtils.DebugMessageType.ERROR);
                        BusProvider.getInstance().postOnUIThread(new EventProgressDialog(false), getActivity());
                    }

                    @Override
                    public void onNext(Response objects) {
                        try {
                            // A parse failure goes on to onError (the no-service message), not to
                            // onCompleted with the old list.
                            list = XMLLiveChannelParser.parse(ResponseUtils.getStringBodyResponse(objects));
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Wrapping the checked exception lets it leave onNext and reach
                            // onError.
                            throw new RuntimeException(e);
                        }
                    }


                }));
    }

    /**
     * Forwards the login to the first tab, which must be a LiveChannelsListFragment for the cast
     * to succeed, together with the channel that prompted it.
     */
    public void doLogin(boolean isBackground, String email, String password, LiveChannel liveChannel) {
        ((LiveChannelsListFragment) adapterGroupTabs.getItem(0)).androidAuth(isBackground, email, password, liveChannel, false);
    }

    /**
     * The enum Channels list view type.
     */
    public enum ChannelsListViewType {

        /**
         * Two list kinds; LiveChannelsListFragment.newInstance takes the GuideChannelsFragment
         * enum of the same name, not this one.
         */
        ALL,
        FAVORITES

    }

}
