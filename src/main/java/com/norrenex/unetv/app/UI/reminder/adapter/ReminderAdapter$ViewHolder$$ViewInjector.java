/*
 * Binds the four views of a reminder list row to a ReminderAdapter.ViewHolder. inject looks up
 * each view by id in source, casts it to TextView or ImageView, and stores it in the holder's
 * field. reset sets the same fields back to null.
 */
package com.norrenex.unetv.app.UI.reminder.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norrenex.unetv.R;

public class ReminderAdapter$ViewHolder$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, final ReminderAdapter.ViewHolder target, Object source)
  {
    View view;
    // findRequiredView fails with the quoted field description if the id is absent from source, so
    // a row layout lacking any of these ids cannot be bound.
    view = finder.findRequiredView(source, R.id.tVItemReminderProgramName, "field 'tVItemReminderProgramName'");
    target.tVItemReminderProgramName = ((TextView) view);
    view = finder.findRequiredView(source, R.id.tVItemProgramProgramHours, "field 'tVItemProgramProgramHours'");
    target.tVItemProgramProgramHours = ((TextView) view);
    view = finder.findRequiredView(source, R.id.tVItemProgramChannelName, "field 'tVItemProgramChannelName'");
    target.tVItemProgramChannelName = ((TextView) view);
    view = finder.findRequiredView(source, R.id.iVItemReminderLogoChannel, "field 'iVItemChannelLogoChannel'");
    target.iVItemChannelLogoChannel = ((ImageView) view);
  }

  public static void reset(ReminderAdapter.ViewHolder target)
  {
    target.tVItemReminderProgramName = null;
    target.tVItemProgramProgramHours = null;
    target.tVItemProgramChannelName = null;
    target.iVItemChannelLogoChannel = null;
  }
}
