/*
 * Binds the three text views of a favorite-channel row holder: inject looks up each view by id in
 * the source and casts it into the matching holder field, and reset sets the same three fields to
 * null so the holder no longer references the row's views.
 */
package com.norrenex.unetv.app.UI.favorites.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norrenex.unetv.R;

public class FavoriteChannelsAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FavoriteChannelsAdapter.ViewHolder target, Object source) {
    View view;
    // Each lookup is required, and the text names the field for the error raised when the id is
    // absent.
    view = finder.findRequiredView(source, R.id.tVItemFavoriteProgramNow, "field 'tVItemFavoriteProgramNow'");
    target.tVItemFavoriteProgramNow = (TextView) view;
    view = finder.findRequiredView(source, R.id.tVItemFavoriteProgramNext, "field 'tVItemFavoriteProgramNext'");
    target.tVItemFavoriteProgramNext = (TextView) view;
    view = finder.findRequiredView(source, R.id.tVItemFavoriteNameFavoriteChannel, "field 'tVItemFavoriteNameFavoriteChannel'");
    target.tVItemFavoriteNameFavoriteChannel = (TextView) view;
  }

  public static void reset(FavoriteChannelsAdapter.ViewHolder target) {
    target.tVItemFavoriteProgramNow = null;
    target.tVItemFavoriteProgramNext = null;
    target.tVItemFavoriteNameFavoriteChannel = null;
  }
}
