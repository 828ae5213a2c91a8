/*
 * Binds LoginFragment's views and clicks for ButterKnife. inject stores the email and password
 * fields and sets debouncing click listeners on three views: the register and forgot-password
 * texts call clickTextViews, and the login button calls login. Every lookup is required, so a
 * missing id makes injection fail. reset nulls only the two fields and leaves the listeners on
 * their views.
 */
package com.norrenex.unetv.app.UI.init.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norrenex.unetv.R;

public class LoginFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.norrenex.unetv.app.UI.init.login.LoginFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.eTUserNameLogin, "field 'eTUserNameLogin'");
    target.eTUserNameLogin = (EditText) view;
    view = finder.findRequiredView(source, R.id.eTPasswordLogin, "field 'eTPasswordLogin'");
    target.eTPasswordLogin = (EditText) view;
    view = finder.findRequiredView(source, R.id.tVRegisterLogin, "method 'clickTextViews'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          // The clicked view is cast to TextView, and clickTextViews tells the two texts apart by
          // their id.
          target.clickTextViews((TextView) p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tVForgotPasswordLogin, "method 'clickTextViews'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.clickTextViews((TextView) p0);
        }
      });
    view = finder.findRequiredView(source, R.id.bTLogin, "method 'login'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.login((Button) p0);
        }
      });
  }

  public static void reset(com.norrenex.unetv.app.UI.init.login.LoginFragment target) {
    target.eTUserNameLogin = null;
    target.eTPasswordLogin = null;
  }
}
