/*
 * Binds a FragmentSettings instance to its views and routes their events to it. The reminder-time
 * spinner and the wifi switch are stored in fields. Selecting a spinner item calls
 * reminderClickTime with the chosen position, and a switch change calls checkChange with the
 * switch and its new state. The share, rating and tutorial text views are not stored; each gets a
 * DebouncingOnClickListener that calls ratingApp with the clicked view, and ratingApp tells them
 * apart by id. reset clears the two fields only.
 */
package com.norrenex.unetv.app.UI.settings;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norrenex.unetv.R;

public class FragmentSettings$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, final FragmentSettings target, Object source)
  {
    View view;
    view = finder.findRequiredView(source, R.id.sReminderTime, "field 'sReminderTime' and method 'reminderClickTime'");
    target.sReminderTime = ((Spinner) view);
    ((AdapterView)view).setOnItemSelectedListener(
      new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
          target.reminderClickTime(p2);
        }

        // The listener interface requires this callback, but an empty selection triggers nothing
        // here.
        @Override
        public void onNothingSelected(AdapterView<?> p0) {

        }
      });
    view = finder.findRequiredView(source, R.id.sCWifi, "field 'sCWifi' and method 'checkChange'");
    target.sCWifi = ((SwitchCompat) view);
    ((CompoundButton)view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton p0,boolean p1) {
          target.checkChange((SwitchCompat) p0, p1);
        }
      });
    // The description string names only the method because this view is not kept in a field;
    // findRequiredView still fails if the id is absent.
    view = finder.findRequiredView(source, R.id.tVShareApp, "method 'ratingApp'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.ratingApp((TextView) p0);
        }
      });

    view = finder.findRequiredView(source, R.id.tVRatingApp, "method 'ratingApp'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.ratingApp((TextView) p0);
        }
      });

    view = finder.findRequiredView(source, R.id.tVTutorial, "method 'ratingApp'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.ratingApp((TextView) p0);
        }
      });

  }

  public static void reset(FragmentSettings target)
  {
    target.sReminderTime = null;
    target.sCWifi = null;
  }
}
