/*
 * Binds the list fragment's four views from a source view or activity, and routes the list's item
 * clicks to clickItem with only the clicked position. reset clears the same four fields so the
 * fragment keeps no references to a discarded view tree.
 */
package com.norrenex.unetv.app.UI.liveTV;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.norrenex.unetv.R;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

public class LiveChannelsListFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final LiveChannelsListFragment target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the layout, and uses the description
    // string to name the field in its error.
    view = finder.findRequiredView(source, R.id.pAVBanner, "field 'pAVBanner'");
    target.pAVBanner = (PublisherAdView) view;
    view = finder.findRequiredView(source, R.id.lVFrgFavoriteChannelsList, "field 'lVChannelsList' and method 'clickItem'");
    target.lVChannelsList = (ListView) view;
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          // Only the position is passed on; the row view, the parent and the row id are dropped.
          target.clickItem(p2);
        }
      });
    view = finder.findRequiredView(source, R.id.rLFrgLiveTvChannelsEntry, "field 'rLFrgLiveTvChannelsEntry'");
    target.rLFrgLiveTvChannelsEntry = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.rLFrgLiveTvChannelsNoService, "field 'rLFrgLiveTvChannelsNoService'");
    target.rLFrgLiveTvChannelsNoService = (RelativeLayout) view;
  }

  public static void reset(LiveChannelsListFragment target) {
    target.pAVBanner = null;
    target.lVChannelsList = null;
    target.rLFrgLiveTvChannelsEntry = null;
    target.rLFrgLiveTvChannelsNoService = null;
  }
}
