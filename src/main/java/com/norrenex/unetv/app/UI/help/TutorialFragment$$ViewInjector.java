/*
 * Binds the two tutorial views for ButterKnife. inject looks up the pager and the page indicator
 * by id in the given source, fails if either id is absent, and stores both views on the fragment.
 * reset sets both fields back to null.
 */
package com.norrenex.unetv.app.UI.help;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.norrenex.unetv.R;

import me.relex.circleindicator.CircleIndicator;

public class TutorialFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.norrenex.unetv.app.UI.help.TutorialFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.vPImageTutorial, "field 'vPImageTutorial'");
    target.vPImageTutorial = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.cIIndicationsCircles, "field 'cIIndicationsCircles'");
    target.cIIndicationsCircles = (CircleIndicator) view;
  }

  public static void reset(com.norrenex.unetv.app.UI.help.TutorialFragment target) {
    target.vPImageTutorial = null;
    target.cIIndicationsCircles = null;
  }
}
