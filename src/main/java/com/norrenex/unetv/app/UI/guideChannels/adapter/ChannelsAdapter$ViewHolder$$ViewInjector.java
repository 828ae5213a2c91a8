/*
 * Binds the four views of a channel row's ViewHolder from a root view, then clears them again.
 * inject looks up each id through the ButterKnife finder and casts the result into the matching
 * holder field. reset sets the same fields back to null so the holder stops holding those views.
 */
package com.norrenex.unetv.app.UI.guideChannels.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norrenex.unetv.R;

public class ChannelsAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.norrenex.unetv.app.UI.guideChannels.adapter.ChannelsAdapter.ViewHolder target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, so any layout a holder is built from must
    // contain all four ids.
    view = finder.findRequiredView(source, R.id.tVItemFavoriteProgramNow, "field 'tVItemFavoriteProgramNow'");
    target.tVItemFavoriteProgramNow = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tVItemFavoriteProgramNext, "field 'tVItemFavoriteProgramNext'");
    target.tVItemFavoriteProgramNext = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tVItemChannelProgramAfterNext, "field 'tVItemChannelProgramAfterNext'");
    target.tVItemChannelProgramAfterNext = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.iVItemReminderLogoChannel, "field 'iVItemFavoriteLogoChannel'");
    target.iVItemFavoriteLogoChannel = (android.widget.ImageView) view;
  }

  public static void reset(com.norrenex.unetv.app.UI.guideChannels.adapter.ChannelsAdapter.ViewHolder target) {
    target.tVItemFavoriteProgramNow = null;
    target.tVItemFavoriteProgramNext = null;
    target.tVItemChannelProgramAfterNext = null;
    target.iVItemFavoriteLogoChannel = null;
  }
}
