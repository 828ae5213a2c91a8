/*
 * Binds the program detail fragment's six view fields from an inflated layout and wires the share
 * button to the fragment. inject must run after the layout exists; reset nulls those same six
 * fields so the fragment drops its view references, but it leaves the share button's click
 * listener in place.
 */
package com.norrenex.unetv.app.UI.program;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norrenex.unetv.R;

public class ProgramFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.norrenex.unetv.app.UI.program.ProgramFragment target, Object source) {
    View view;
    // Each lookup is required, so a layout without this id stops injection with an error that
    // quotes the description string.
    view = finder.findRequiredView(source, R.id.iVFrgChannelCoverChannel, "field 'iVCoverChannel'");
    target.iVCoverChannel = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tVNameOfProgram, "field 'tVNameOfProgram'");
    target.tVNameOfProgram = (TextView) view;
    view = finder.findRequiredView(source, R.id.tVProgramTime, "field 'tVProgramTime'");
    target.tVProgramTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.cBItemProgramProgramReminder, "field 'cBProgramReminder'");
    target.cBProgramReminder = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.tVDescriptionProgram, "field 'tVDescriptionProgram'");
    target.tVDescriptionProgram = (TextView) view;
    view = finder.findRequiredView(source, R.id.pBDuration, "field 'pBDuration'");
    target.pBDuration = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.iBItemProgramProgramShare, "method 'onCheckShare'");
    // The debouncing listener drops rapid repeat taps, so a double tap opens a single share
    // chooser.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        // The cast matches the handler's parameter, so the view under this id must be an
        // ImageButton or the tap throws ClassCastException.
        target.onCheckShare((ImageButton) p0);
      }
    });
  }

  public static void reset(com.norrenex.unetv.app.UI.program.ProgramFragment target) {
    target.iVCoverChannel = null;
    target.tVNameOfProgram = null;
    target.tVProgramTime = null;
    target.cBProgramReminder = null;
    target.tVDescriptionProgram = null;
    target.pBDuration = null;
  }
}
