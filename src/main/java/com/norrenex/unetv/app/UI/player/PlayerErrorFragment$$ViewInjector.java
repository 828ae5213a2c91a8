/*
 * Binds PlayerErrorFragment's list and two text views from the given source, and wires its two
 * buttons to goToGestion and gotoChangepPassword. reset nulls the three view fields but leaves the
 * button listeners in place.
 */
package com.norrenex.unetv.app.UI.player;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norrenex.unetv.R;

public class PlayerErrorFragment$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, final PlayerErrorFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lVFrgErrorPlayerList, "field 'lVFrgErrorPlayerList'");
    target.lVFrgErrorPlayerList = ((ListView)view);
    view = finder.findRequiredView(source, R.id.tVFrgPlayerErrorTextMessage, "field 'tVFrgPlayerErrorTextMessage'");
    target.tVFrgPlayerErrorTextMessage = ((TextView)view);
    view = finder.findRequiredView(source, R.id.tVFrgPlayerErrorTextMessageSessions, "field 'tVFrgPlayerErrorTextMessageSessions'");
    target.tVFrgPlayerErrorTextMessageSessions = ((TextView)view);
    view = finder.findRequiredView(source, R.id.bTFrgPlayerErrorGestion, "method 'goToGestion'");
    // The debouncing listener ignores clicks that come right after an accepted one, so a double
    // tap does not cancel sessions or finish the activity twice.
    view.setOnClickListener(
            new DebouncingOnClickListener() {
              @Override
              public void doClick(View p0) {
                target.goToGestion();
              }
            });
    view = finder.findRequiredView(source, R.id.bTFrgPlayerErrorChangePassword, "method 'gotoChangepPassword'");
    view.setOnClickListener(
            new DebouncingOnClickListener() {
              @Override
              public void doClick(View p0) {
                target.gotoChangepPassword();
              }
            });
  }

  /**
   * The buttons are not kept in fields, so only the three view references exist to clear.
   */
  public static void reset(PlayerErrorFragment target) {
    target.lVFrgErrorPlayerList = null;
    target.tVFrgPlayerErrorTextMessage = null;
    target.tVFrgPlayerErrorTextMessageSessions = null;
  }
}
