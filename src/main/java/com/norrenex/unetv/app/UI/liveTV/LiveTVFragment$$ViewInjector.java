/*
 * Binds the live TV screen's pager and tab strip fields from a source view or activity, and reset
 * clears both so the fragment keeps no references to a discarded view tree.
 */
package com.norrenex.unetv.app.UI.liveTV;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.norrenex.unetv.R;
import com.astuetz.PagerSlidingTabStrip;

public class LiveTVFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final LiveTVFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.vPFrgLiveTvPager, "field 'vPFrgLiveTvPager'");
    target.vPFrgLiveTvPager = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.pTFrgLiveTvChannelTabs, "field 'pTFrgLiveTvChannelTabs'");
    target.pTFrgLiveTvChannelTabs = (PagerSlidingTabStrip) view;
  }

  /**
   * Only the two view fields are cleared; the fragment's other state is left as it is.
   */
  public static void reset(LiveTVFragment target) {
    target.vPFrgLiveTvPager = null;
    target.pTFrgLiveTvChannelTabs = null;
  }
}
