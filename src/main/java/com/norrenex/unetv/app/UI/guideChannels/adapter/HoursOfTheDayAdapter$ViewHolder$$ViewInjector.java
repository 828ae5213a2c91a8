/*
 * Fills the single hour label of an hour-list ViewHolder through the ButterKnife finder, and reset
 * nulls it again so the holder drops its view.
 */
package com.norrenex.unetv.app.UI.guideChannels.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norrenex.unetv.R;

public class HoursOfTheDayAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.norrenex.unetv.app.UI.guideChannels.adapter.HoursOfTheDayAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvItemHour, "field 'tvItemHour'");
    target.tvItemHour = (android.widget.TextView) view;
  }

  public static void reset(com.norrenex.unetv.app.UI.guideChannels.adapter.HoursOfTheDayAdapter.ViewHolder target) {
    target.tvItemHour = null;
  }
}
