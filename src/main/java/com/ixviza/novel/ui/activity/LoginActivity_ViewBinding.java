/*
 * Connects LoginActivity's annotated fields to views in its window and sends clicks on five views
 * to onViewClicked, then undoes all of it in unbind. The constructor looks up each id through
 * Utils, which fails when a required view is missing. It keeps every clickable view so that unbind
 * can clear its listener. unbind may run once; a second call throws.
 */
package com.ixviza.novel.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixviza.novel.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind, which is how a repeated unbind call is detected.
   */
  private LoginActivity target;

  private View tvSignUpView;
  private View tvForgotPasswordView;
  private View signBtnView;
  /**
   * The Facebook and Google views have no field in the activity; they are kept here only so their
   * listeners can be removed.
   */
  private View fbLoginView;
  private View googleLoginView;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's window can be
    // found by id.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_sign_up, "field 'tvSignUp' and method 'onViewClicked'");
    target.tvSignUp = Utils.castView(view, R.id.tv_sign_up, "field 'tvSignUp'", TextView.class);
    tvSignUpView = view;
    // Each DebouncingOnClickListener forwards the click to onViewClicked, which picks its action
    // from the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forgot_password, "field 'tvForgotPassword' and method 'onViewClicked'");
    target.tvForgotPassword = Utils.castView(view, R.id.tv_forgot_password, "field 'tvForgotPassword'", TextView.class);
    tvForgotPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The input fields and the terms text take no click listener, so they are only looked up and
    // cast.
    target.tvSignInEmail = Utils.findRequiredViewAsType(source, R.id.tv_sign_number, "field 'tvSignInEmail'", EditText.class);
    target.etSignPassword = Utils.findRequiredViewAsType(source, R.id.tv_sign_password, "field 'etSignPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.sign_btn, "field 'signBtn' and method 'onViewClicked'");
    target.signBtn = Utils.castView(view, R.id.sign_btn, "field 'signBtn'", TextView.class);
    signBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTermsAndPrivacy = Utils.findRequiredViewAsType(source, R.id.tv_terms_and_privacy, "field 'tvTermsAndPrivacy'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_fb_login, "method 'onViewClicked'");
    fbLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_google_login, "method 'onViewClicked'");
    googleLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // Guards against unbinding twice, since the fields and listeners below would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's view fields are cleared first; the stored views keep their listeners until
    // the lines below.
    target.tvSignUp = null;
    target.tvForgotPassword = null;
    target.tvSignInEmail = null;
    target.etSignPassword = null;
    target.signBtn = null;
    target.tvTermsAndPrivacy = null;

    // Removing the listeners stops a late click from calling onViewClicked on an activity whose
    // view fields are now null.
    tvSignUpView.setOnClickListener(null);
    tvSignUpView = null;
    tvForgotPasswordView.setOnClickListener(null);
    tvForgotPasswordView = null;
    signBtnView.setOnClickListener(null);
    signBtnView = null;
    fbLoginView.setOnClickListener(null);
    fbLoginView = null;
    googleLoginView.setOnClickListener(null);
    googleLoginView = null;
  }
}
