/*
 * Binds the guide fragment's views and click handlers onto a GuideChannelsFragment. inject looks
 * up each view by id in source through the ButterKnife Finder, casts it to the field's type and
 * stores it on target. For the hours list and the eight day radio buttons it also installs
 * listeners that call back into the fragment. reset clears the same fields, and the fragment can
 * only use its views once inject has returned.
 */
package com.norrenex.unetv.app.UI.guideChannels;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norrenex.unetv.R;
import com.astuetz.PagerSlidingTabStrip;

public class GuideChannelsFragment$$ViewInjector {
  /**
   * findRequiredView throws when an id is missing from source, using the quoted description in its
   * error. A layout lacking any of these ids therefore fails here instead of leaving a null field
   * behind.
   */
  public static void inject(ButterKnife.Finder finder, final com.norrenex.unetv.app.UI.guideChannels.GuideChannelsFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.vPFrgGuideChannelPager, "field 'vPFrgChannelPager'");
    target.vPFrgChannelPager = (ViewPager) view;
    // Only the clicked position p2 reaches onItemSelected; the parent, row view and row id are
    // dropped, so the fragment treats the row index itself as the hour.
    view = finder.findRequiredView(source, R.id.lVFrgGuideChannelHoursOfTheDay, "field 'lVFrgGuideChannelHoursOfTheDay' and method 'onItemSelected'");
    target.lVFrgGuideChannelHoursOfTheDay = (ListView) view;
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          target.onItemSelected(p2);
        }
      });
    view = finder.findRequiredView(source, R.id.rBFrgChannelToday, "field 'rBToday' and method 'onCheckDay'");
    target.rBToday = (RadioButton) view;
    // ButterKnife's DebouncingOnClickListener filters rapid repeat clicks before doClick runs, so
    // a quick double tap does not reach onCheckDay twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          // The cast holds because this listener is attached only to a RadioButton; onCheckDay
          // tells the eight buttons apart by view id.
          target.onCheckDay((android.widget.RadioButton) p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rBFrgChannelTomorrow, "field 'rBTomorrow' and method 'onCheckDay'");
    target.rBTomorrow = (RadioButton) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onCheckDay((android.widget.RadioButton) p0);
        }
      });
    // All eight day buttons share one handler, so a new day button also needs its own case in
    // onCheckDay to change the selected day.
    view = finder.findRequiredView(source, R.id.rBFrgChannelTowDays, "field 'rBTowDays' and method 'onCheckDay'");
    target.rBTowDays = (RadioButton) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onCheckDay((android.widget.RadioButton) p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rBFrgChannelTreeDays, "field 'rBTreeDays' and method 'onCheckDay'");
    target.rBTreeDays = (RadioButton) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onCheckDay((android.widget.RadioButton) p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rBFrgChannelFourDays, "field 'rBFourDays' and method 'onCheckDay'");
    target.rBFourDays = (RadioButton) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onCheckDay((android.widget.RadioButton) p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rBFrgChannelFiveDays, "field 'rBFiveDays' and method 'onCheckDay'");
    target.rBFiveDays = (RadioButton) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onCheckDay((android.widget.RadioButton) p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rBFrgChannelSixDays, "field 'rBSixDays' and method 'onCheckDay'");
    target.rBSixDays = (RadioButton) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onCheckDay((android.widget.RadioButton) p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rBFrgChannelSevenDays, "field 'rBSevenDays' and method 'onCheckDay'");
    target.rBSevenDays = (RadioButton) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onCheckDay((android.widget.RadioButton) p0);
        }
      });
    // The tab strip is bound last and gets no listener here; the fragment links it to the pager
    // itself after injection.
    view = finder.findRequiredView(source, R.id.pTFrgGuideChannelTabs, "field 'pTFrgGroupsTabs'");
    target.pTFrgGroupsTabs = (PagerSlidingTabStrip) view;
  }

  /**
   * Nulls every field inject set, so the fragment stops holding the views; the listeners installed
   * by inject stay on the view objects and are not removed.
   */
  public static void reset(com.norrenex.unetv.app.UI.guideChannels.GuideChannelsFragment target) {
    target.vPFrgChannelPager = null;
    target.lVFrgGuideChannelHoursOfTheDay = null;
    target.rBToday = null;
    target.rBTomorrow = null;
    target.rBTowDays = null;
    target.rBTreeDays = null;
    target.rBFourDays = null;
    target.rBFiveDays = null;
    target.rBSixDays = null;
    target.rBSevenDays = null;
    target.pTFrgGroupsTabs = null;
  }
}
