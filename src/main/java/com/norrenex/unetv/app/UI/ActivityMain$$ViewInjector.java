/*
 * Binds ActivityMain's toolbar and drawer layout fields through a ButterKnife finder, looking each
 * view up by id; findRequiredView fails if a view is absent, and the quoted field name describes
 * it in that error.
 */
package com.norrenex.unetv.app.UI;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.norrenex.unetv.R;

public class ActivityMain$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.norrenex.unetv.app.UI.ActivityMain target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'drawerTool'");
    target.drawerTool = (Toolbar) view;
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'mDrawerLayout'");
    target.mDrawerLayout = (DrawerLayout) view;
  }

  /**
   * Nulls both bound fields, so the activity stops holding references to those views.
   */
  public static void reset(com.norrenex.unetv.app.UI.ActivityMain target) {
    target.drawerTool = null;
    target.mDrawerLayout = null;
  }
}
