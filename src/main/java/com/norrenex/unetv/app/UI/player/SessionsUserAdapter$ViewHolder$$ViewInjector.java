/*
 * Binds the one text view of a session list row into its view holder; reset clears that field
 * again.
 */
package com.norrenex.unetv.app.UI.player;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norrenex.unetv.R;

public class SessionsUserAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SessionsUserAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tVItemSessionUserEmail, "field 'tVItemSessionUserEmail'");
    target.tVItemSessionUserEmail = (TextView) view;
  }

  public static void reset(SessionsUserAdapter.ViewHolder target) {
    target.tVItemSessionUserEmail = null;
  }
}
