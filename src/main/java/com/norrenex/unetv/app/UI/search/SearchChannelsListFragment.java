/*
 * Shows a list of channels from a search and opens a channel screen when one is tapped.
 * newInstance stores the channel list as a serializable argument. onCreate reads it back and
 * builds a ChannelsAdapter for the current date in its SEARCH view type, and onCreateView binds
 * the list view and attaches that adapter. addData and updateDay let the host push new results or
 * a different day to the adapter once it exists.
 */
package com.norrenex.unetv.app.UI.search;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnItemClick;

import com.norrenex.unetv.R;
import com.norrenex.unetv.app.UI.ActivityMain;
import com.norrenex.unetv.app.UI.base.BaseRequestFragment;
import com.norrenex.unetv.app.UI.channel.ChannelFragment;
import com.norrenex.unetv.app.UI.guideChannels.adapter.ChannelsAdapter;
import com.norrenex.unetv.model.Channel;

import java.util.ArrayList;

import org.joda.time.DateTime;

public class SearchChannelsListFragment extends BaseRequestFragment
{
    private static final String CHANNELS_ITEMS_TAG = "channel_item_tag";
    private static final String TAG = SearchChannelsListFragment.class.getSimpleName();

    @InjectView(R.id.lVFrgFavoriteChannelsList)
    ListView lVChannelsList;
    private ChannelsAdapter mAdapter;
    private ArrayList<Channel> channels;

    public static Fragment newInstance(ArrayList<Channel> channels) {
        SearchChannelsListFragment f = new SearchChannelsListFragment();
        Bundle b = new Bundle();
        b.putSerializable(CHANNELS_ITEMS_TAG, channels);
        f.setArguments(b);
        return f;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.initVars();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root =  inflater.inflate(R.layout.fragment_search_channel_list, container, false);
        ButterKnife.inject(this, root);
        initViews();
        return root;
    }

    /**
     * Navigation assumes the hosting activity is an ActivityMain. The tapped channel is passed to
     * ChannelFragment, and its name becomes the screen title.
     */
    @OnItemClick(R.id.lVFrgFavoriteChannelsList)
    public void itemClickListeners (int position) {
        ((ActivityMain)getActivity()).navigateToLowLevel(ChannelFragment.newInstance(mAdapter.getItem(position)),
                mAdapter.getItem(position).getName());
    }

    private void initViews () {
        this.lVChannelsList.setAdapter(mAdapter);
    }
    private void initVars () {
        // Falls back to a new empty list when the arguments are missing, lack the key or hold an
        // empty list, so in those cases the adapter gets a list of its own instead of null.
        if(getArguments() != null && getArguments().containsKey(CHANNELS_ITEMS_TAG) &&
                ((ArrayList<Channel>)getArguments().getSerializable(CHANNELS_ITEMS_TAG)).size() > 0) {
            this.channels = (ArrayList<Channel>) getArguments().getSerializable(CHANNELS_ITEMS_TAG);
        }else {
            this.channels = new ArrayList<>();
        }
        this.mAdapter =
                new ChannelsAdapter(this.channels, getActivity(), DateTime.now(),
                        false, ChannelsAdapter.ChannelsAdapterViewType.SEARCH);
    }

    /**
     * Keeps the new list and forwards it to the adapter only when onCreate has already built one;
     * before that, the list is only stored in the field.
     */
    public void addData(ArrayList<Channel> channels) {
        this.channels = channels;
        if(this.mAdapter != null) {
            this.mAdapter.addData(channels);
        }
    }

    /**
     * Passes the day to the adapter's updateDate, and does nothing if the adapter has not been
     * created yet.
     */
    public void updateDay (int day) {
        if(this.mAdapter != null) {
            this.mAdapter.updateDate(day);
        }
    }
}
