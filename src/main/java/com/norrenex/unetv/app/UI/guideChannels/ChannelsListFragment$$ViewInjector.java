/*
 * Wires the channel-list screen's views into its fields. inject finds the banner, the list and two
 * relative layouts by id, and casts each one into its field. It also attaches an item-click
 * listener to the list. reset sets those four fields back to null.
 */
package com.norrenex.unetv.app.UI.guideChannels;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.norrenex.unetv.R;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

public class ChannelsListFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.norrenex.unetv.app.UI.guideChannels.ChannelsListFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pAVBanner, "field 'pAVBanner'");
    target.pAVBanner = (PublisherAdView) view;
    view = finder.findRequiredView(source, R.id.lVFrgChannelsList, "field 'lVFrgChannelsList' and method 'itemClickListeners'");
    target.lVFrgChannelsList = (ListView) view;
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          // Only the clicked position is forwarded; the parent, row view and row id are dropped,
          // so the handler picks the channel by adapter position.
          target.itemClickListeners(p2);
        }
      });
    view = finder.findRequiredView(source, R.id.rLFragChannelNoService, "field 'rLFragChannelNoService'");
    target.rLFragChannelNoService = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.rLFrgChannelListEntry, "field 'rLFrgChannelListEntry'");
    target.rLFrgChannelListEntry = (RelativeLayout) view;
  }

  /**
   * Only the field references are cleared here; the click listener set in inject stays on the list
   * view.
   */
  public static void reset(com.norrenex.unetv.app.UI.guideChannels.ChannelsListFragment target) {
    target.pAVBanner = null;
    target.lVFrgChannelsList = null;
    target.rLFragChannelNoService = null;
    target.rLFrgChannelListEntry = null;
  }
}
