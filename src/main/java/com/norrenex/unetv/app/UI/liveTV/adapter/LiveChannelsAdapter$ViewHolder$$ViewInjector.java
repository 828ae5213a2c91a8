/*
 * Binds the eight view fields of LiveChannelsAdapter.ViewHolder to views found by id under a
 * source, and clears them again. inject asks the ButterKnife finder for each required view and
 * casts it to the field's type. reset sets the same eight fields back to null so the holder no
 * longer references the row's views.
 */
package com.norrenex.unetv.app.UI.liveTV.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norrenex.unetv.R;

public class LiveChannelsAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final LiveChannelsAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iVUnLockChannel, "field 'iVUnLockChannel'");
    target.iVUnLockChannel = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iVLockChannel, "field 'iVLockChannel'");
    target.iVLockChannel = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iVGlobalChannel, "field 'iVGlobalChannel'");
    target.iVGlobalChannel = (ImageView) view;
    // The logo field is filled from the view with id iVItemReminderLogoChannel; the quoted text
    // names the field and is only used in the finder's message when that view is absent.
    view = finder.findRequiredView(source, R.id.iVItemReminderLogoChannel, "field 'iVItemChannelLogoChannel'");
    target.iVItemChannelLogoChannel = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tVNameChannel, "field 'tVNameChannel'");
    target.tVNameChannel = (TextView) view;
    view = finder.findRequiredView(source, R.id.iVPlayChannel, "field 'iVPlayChannel'");
    target.iVPlayChannel = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tVDescription, "field 'tVDescription'");
    target.tVDescription = (TextView) view;
    view = finder.findRequiredView(source, R.id.pBDuration, "field 'pBDuration'");
    target.pBDuration = (ProgressBar) view;
  }

  /**
   * Undoes inject field by field, with no lookups and no checks on the target.
   */
  public static void reset(LiveChannelsAdapter.ViewHolder target) {
    target.iVUnLockChannel = null;
    target.iVLockChannel = null;
    target.iVGlobalChannel = null;
    target.iVItemChannelLogoChannel = null;
    target.tVNameChannel = null;
    target.iVPlayChannel = null;
    target.tVDescription = null;
    target.pBDuration = null;
  }
}
