/*
 * Shows one page of the channel guide. newInstance packs a view type, a channel list, a reference
 * date and a favorites flag into the fragment arguments. onCreate builds a ChannelsAdapter from
 * them, and onCreateView binds the views, attaches that adapter and picks which layout is visible.
 * Callers then push new channel lists, hours and day offsets through the fragment to the adapter.
 * In favorites mode an empty adapter shows the entry layout instead of the list, and the last
 * channel list is resubmitted on every resume.
 */
package com.norrenex.unetv.app.UI.guideChannels;

import android.os.Bundle;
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
import com.norrenex.unetv.app.UI.ActivityMain;
import com.norrenex.unetv.app.UI.base.BaseRequestFragment;
import com.norrenex.unetv.app.UI.channel.ChannelFragment;
import com.norrenex.unetv.app.UI.guideChannels.adapter.ChannelsAdapter;
import com.norrenex.unetv.app.utils.FileManager.ClientSingleton;
import com.norrenex.unetv.model.Channel;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import java.util.ArrayList;

import org.joda.time.DateTime;

/**
 * Fragmento para listar los canales del guía.
 */
public class ChannelsListFragment extends BaseRequestFragment {

    private static final String TAG = ChannelsListFragment.class.getSimpleName();

    /**
     * Argument keys shared by newInstance and the readers in initVars, initViews, onResume and
     * updateMessageNoService, so each pair must stay identical.
     */
    private static final String CHANNELS_TYPE_TAG = "channel_type";
    private static final String CHANNELS_ITEMS_TAG = "channel_item_tag";
    private static final String CHANNELS_CURRENT_TIME = "channel_current_time";
    private static final String IS_FAVORITE = "is_favorite";

    @InjectView(R.id.lVFrgChannelsList)
    ListView lVFrgChannelsList;
    @InjectView(R.id.rLFragChannelNoService)
    RelativeLayout rLFragChannelNoService;
    @InjectView(R.id.rLFrgChannelListEntry)
    RelativeLayout rLFrgChannelListEntry;
    @InjectView(R.id.pAVBanner)
    PublisherAdView pAVBanner;

    /**
     * Lista de canales a visualizar.
     */
    private ArrayList<Channel> channels;

    /**
     * Adaptador de la lista.
     */
    private ChannelsAdapter mAdapter;

    /**
     * @param type         tipo de vista de la lista
     * @param channels:    lista de canales
     * @param currentDate: fecha actual
     * @param isFavorite:  indica si la lista es de favoritos
     * @return
     */
    public static Fragment newInstance(GuideChannelsFragment.ChannelsListViewType type, ArrayList<Channel> channels, DateTime currentDate, boolean isFavorite) {
        Fragment f = new ChannelsListFragment();
        Bundle args = new Bundle();
        args.putSerializable(CHANNELS_TYPE_TAG, type);
        args.putSerializable(CHANNELS_ITEMS_TAG, channels);
        args.putSerializable(CHANNELS_CURRENT_TIME, currentDate);
        args.putBoolean(IS_FAVORITE, isFavorite);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is built here, before onCreateView, so initViews can attach it to the list.
        initVars();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_channel_list, container, false);
        // Binding must come before initViews, which reads the injected fields.
        ButterKnife.inject(this, view);
        initViews();
        return view;
    }

    @OnItemClick(R.id.lVFrgChannelsList)
    public void itemClickListeners(int position) {
        ((ActivityMain) getActivity()).navigateToLowLevel(ChannelFragment.newInstance(mAdapter.getItem(position)), mAdapter.getItem(position).getName());
    }

    /**
     * Inicializar vistas
     */
    private void initViews() {
        // Attaches the adapter built in onCreate.
        lVFrgChannelsList.setAdapter(mAdapter);

        // In favorites mode, an empty adapter shows the entry layout and hides the list; otherwise
        // the list shows. The no-service layout is hidden in both cases. In normal mode the
        // visibility set by the inflated layout is left unchanged.
        if(getArguments().getBoolean(IS_FAVORITE)){
            if (mAdapter != null && mAdapter.getCount() == 0) {
                rLFrgChannelListEntry.setVisibility(View.VISIBLE);
                lVFrgChannelsList.setVisibility(View.GONE);
                rLFragChannelNoService.setVisibility(View.GONE);
            }else{
                rLFrgChannelListEntry.setVisibility(View.GONE);
                lVFrgChannelsList.setVisibility(View.VISIBLE);
                rLFragChannelNoService.setVisibility(View.GONE);
            }
        }

        // An ad is requested and the banner shown only when ClientSingleton holds no client; with
        // a client the banner is hidden and no request is made.
        if (ClientSingleton.getInstance(getActivity()).getClient() == null) {
            PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
            pAVBanner.loadAd(adRequest);
            pAVBanner.setVisibility(View.VISIBLE);
        }else{
            pAVBanner.setVisibility(View.GONE);
        }
    }

    /**
     * Inicializar variables.
     */
    private void initVars() {
        // A non-empty list argument is used with the stored date when that key is present, or with
        // the current time otherwise. An absent key or an empty list falls to the else branch.
        if (getArguments() != null && getArguments().containsKey(CHANNELS_ITEMS_TAG) && ((ArrayList<Channel>) getArguments().getSerializable(CHANNELS_ITEMS_TAG)).size() > 0) {
            channels = (ArrayList<Channel>) getArguments().getSerializable(CHANNELS_ITEMS_TAG);
            if (getArguments().containsKey(CHANNELS_CURRENT_TIME))
                mAdapter = new ChannelsAdapter(channels, getActivity(), (DateTime) getArguments().getSerializable(CHANNELS_CURRENT_TIME), getArguments().getBoolean(IS_FAVORITE), ChannelsAdapter.ChannelsAdapterViewType.NORMAL);
            else
                mAdapter = new ChannelsAdapter(channels, getActivity(), DateTime.now(), getArguments().getBoolean(IS_FAVORITE), ChannelsAdapter.ChannelsAdapterViewType.NORMAL);
        } else {
            // Here the adapter gets the channels field, which nothing has assigned yet at this
            // point, together with the current time.
            mAdapter = new ChannelsAdapter(channels, getActivity(), DateTime.now(), getArguments().getBoolean(IS_FAVORITE), ChannelsAdapter.ChannelsAdapterViewType.NORMAL);
        }
    }

    /**
     * Remplazar fecha actual del adapter.
     *
     * @param dateTime {@link DateTime} fecha del sistema.
     */
    public void updateHours(DateTime dateTime) {
        // Depends on mAdapter, which only exists once onCreate has run.
        mAdapter.updateHours(dateTime);
    }

    /**
     * Agregar instancias al adaptador.
     *
     * @param channels lista de elementos.
     */
    public void addData(ArrayList<Channel> channels) {
        // The list is kept even when there is no adapter, so onResume can resubmit it later.
        this.channels = channels;
        if (mAdapter != null) {
            mAdapter.addData(channels);
            // New data hides the no-service layout and shows the list, undoing what
            // updateMessageNoService does in normal mode.
            rLFragChannelNoService.setVisibility(View.GONE);
            lVFrgChannelsList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Actualiza el valor del día para obtener los programas del día referido.
     *
     * @param i día posición.
     */
    public void updateDay(int i) {
        if (mAdapter != null) {
            // The day position is handed to the adapter, which works out the reference date from
            // it.
            mAdapter.updateDate(i);
        }
    }

    public DateTime getDate(){
        // Yields null until onCreate has built the adapter.
        return mAdapter != null ? mAdapter.getDateToReferent() : null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Actualizar favoritos.
        if (getArguments().containsKey(IS_FAVORITE) && getArguments().getBoolean(IS_FAVORITE)) {
            // Resubmits the last channel list each time the fragment resumes, only in favorites
            // mode, and shows the entry layout or the list for the new count.
            mAdapter.addData(channels);
            rLFrgChannelListEntry.setVisibility(mAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
            lVFrgChannelsList.setVisibility(mAdapter.getCount() == 0 ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void updateMessageNoService() {
        // In normal mode only the no-service layout is shown. In favorites mode both messages are
        // hidden and the list stays visible.
        if(!getArguments().getBoolean(IS_FAVORITE)) {
            rLFrgChannelListEntry.setVisibility(View.GONE);
            rLFragChannelNoService.setVisibility(View.VISIBLE);
            lVFrgChannelsList.setVisibility(View.GONE);
        }else{
            rLFrgChannelListEntry.setVisibility(View.GONE);
            rLFragChannelNoService.setVisibility(View.GONE);
            lVFrgChannelsList.setVisibility(View.VISIBLE);
        }
    }
}
