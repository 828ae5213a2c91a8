/*
 * Binds the player fragment's layout views into its fields and wires the share button to
 * onCheckShare; reset clears the same fields again.
 */
package com.norrenex.unetv.app.UI.player;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norrenex.unetv.R;
import com.norrenex.unetv.app.utils.adsplayer.views.VideoPlayerWithAdPlayback;

public class PlayerFragment$$ViewInjector {
  /**
   * Each findRequiredView looks the id up in source and fails when it is absent; the quoted text
   * names the field or method for that failure message. The casts assume the layout's view types
   * match the field types.
   */
  public static void inject(ButterKnife.Finder finder, final PlayerFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tVPlayerFragmentVideo, "field 'tVPlayerFragmentVideo'");
    target.tVPlayerFragmentVideo = (VideoPlayerWithAdPlayback) view;
    view = finder.findRequiredView(source, R.id.playButton, "field 'playButton'");
    target.playButton = view;
    // The playPauseToggle field is bound from the videoContainer id, so the toggle the controller
    // receives is the whole container view.
    view = finder.findRequiredView(source, R.id.videoContainer, "field 'playPauseToggle'");
    target.playPauseToggle = view;
    view = finder.findRequiredView(source, R.id.iVFragmentPlayerCoverChannel, "field 'iVFragmentPlayerlCoverChannel'");
    target.iVFragmentPlayerlCoverChannel = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tVFragmentPlayerNameOfProgram, "field 'tVFragmentPlayerNameOfProgram'");
    target.tVFragmentPlayerNameOfProgram = (TextView) view;
    view = finder.findRequiredView(source, R.id.tVFragmentPlayerProgramTime, "field 'tVFragmentPlayerProgramTime'");
    target.tVFragmentPlayerProgramTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.pBFragmentPlayerDuration, "field 'pBFragmentPlayerDuration'");
    target.pBFragmentPlayerDuration = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.tVFragmentPlayerDescriptionProgram, "field 'tVFragmentPlayerDescriptionProgram'");
    target.tVFragmentPlayerDescriptionProgram = (TextView) view;
    view = finder.findRequiredView(source, R.id.lLFragmentPlayerVideoInfo, "field 'lLFragmentPlayerVideoInfo'");
    target.lLFragmentPlayerVideoInfo = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.rLFragmentPlayerProgressLoad, "field 'rLFragmentPlayerProgressLoad'");
    target.rLFragmentPlayerProgressLoad = (RelativeLayout) view;
    // The share button has no field of its own; it is looked up only so that a click listener can
    // be attached to it.
    view = finder.findRequiredView(source, R.id.iBFragmentPlayerProgramShare, "method 'onCheckShare'");
    // ButterKnife's debouncing listener drops further clicks that come in before the current one
    // has been handled, so a fast double tap shares once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onCheckShare();
        }
      });
  }

  /**
   * Only the ten field bindings are cleared; the share listener stays on the view, which is not
   * kept in a field.
   */
  public static void reset(PlayerFragment target) {
    target.tVPlayerFragmentVideo = null;
    target.playButton = null;
    target.playPauseToggle = null;
    target.iVFragmentPlayerlCoverChannel = null;
    target.tVFragmentPlayerNameOfProgram = null;
    target.tVFragmentPlayerProgramTime = null;
    target.pBFragmentPlayerDuration = null;
    target.tVFragmentPlayerDescriptionProgram = null;
    target.lLFragmentPlayerVideoInfo = null;
    target.rLFragmentPlayerProgressLoad = null;
  }
}
