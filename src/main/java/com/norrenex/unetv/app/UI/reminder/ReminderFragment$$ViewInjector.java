/*
 * Binds the reminder screen's empty-state layout, ad banner and list. List taps are routed to the
 * fragment with only the tapped position, and reset nulls the three fields.
 */
package com.norrenex.unetv.app.UI.reminder;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.norrenex.unetv.R;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

public class ReminderFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.norrenex.unetv.app.UI.reminder.ReminderFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rLFrgFavoriteEntry, "field 'rLEntry'");
    target.rLEntry = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.pAVBanner, "field 'pAVBanner'");
    target.pAVBanner = (PublisherAdView) view;
    // One lookup serves both the field and the item-click listener, so the description names both
    // for the error message.
    view = finder.findRequiredView(source, R.id.lVReminderList, "field 'lVReminderList' and method 'itemClickListeners'");
    target.lVReminderList = (ListView) view;
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          // Only the row position is forwarded; the clicked view and the row id are dropped.
          target.itemClickListeners(p2);
        }
      });
  }

  public static void reset(com.norrenex.unetv.app.UI.reminder.ReminderFragment target) {
    target.rLEntry = null;
    target.pAVBanner = null;
    target.lVReminderList = null;
  }
}
