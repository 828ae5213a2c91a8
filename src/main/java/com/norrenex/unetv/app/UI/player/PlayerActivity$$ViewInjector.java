/*
 * Looks up the view with id toolbar in the given source, casts it to Toolbar and stores it in
 * PlayerActivity's drawerTool field; reset sets that field back to null.
 */
package com.norrenex.unetv.app.UI.player;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.norrenex.unetv.R;

public class PlayerActivity$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, final PlayerActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'drawerTool'");
    target.drawerTool = ((Toolbar)view);
  }

  public static void reset(PlayerActivity target) {
    target.drawerTool = null;
  }
}
