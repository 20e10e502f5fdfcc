/*
 * Finds every view SignUpFragment needs in the inflated layout, failing at bind time if a view is
 * missing or of the wrong type, and wires the three clickable views to onViewClicked. The click
 * views are also kept here so that unbind can detach their listeners after clearing the fragment's
 * fields.
 */
package com.ixviza.novel.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixviza.novel.R;

public class SignUpFragment_ViewBinding implements Unbinder {
  private SignUpFragment target;

  /**
   * Kept only so unbind can remove the click listener.
   */
  private View tvGetCodeView;

  private View tvResetEmailView;

  private View btSignUpNextView;

  public SignUpFragment_ViewBinding(final SignUpFragment target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvSignUpEmail = Utils.findRequiredViewAsType(source, R.id.tv_sign_up_email, "field 'tvSignUpEmail'", EditText.class);
    target.tvVerificationtCode = Utils.findRequiredViewAsType(source, R.id.tv_verification_code, "field 'tvVerificationtCode'", EditText.class);
    target.tvSignPassword = Utils.findRequiredViewAsType(source, R.id.tv_sign_password, "field 'tvSignPassword'", EditText.class);
    // Reused for each click view: it is found once, cast to the field's type, then given a
    // listener.
    View view;
    view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'tvGetCode' and method 'onViewClicked'");
    target.tvGetCode = Utils.castView(view, R.id.tv_get_code, "field 'tvGetCode'", TextView.class);
    tvGetCodeView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so one tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.llNextViewLayout = Utils.findRequiredViewAsType(source, R.id.ll_next_view_layout, "field 'llNextViewLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_reset_email, "field 'tvResetEmail' and method 'onViewClicked'");
    target.tvResetEmail = Utils.castView(view, R.id.tv_reset_email, "field 'tvResetEmail'", TextView.class);
    tvResetEmailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_sign_up_next, "field 'btSignUpNext' and method 'onViewClicked'");
    target.btSignUpNext = Utils.castView(view, R.id.bt_sign_up_next, "field 'btSignUpNext'", Button.class);
    btSignUpNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    SignUpFragment target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tvSignUpEmail = null;
    target.tvVerificationtCode = null;
    target.tvSignPassword = null;
    target.tvGetCode = null;
    target.llNextViewLayout = null;
    target.tvResetEmail = null;
    target.btSignUpNext = null;

    // The listeners are removed so the views no longer reach back into the fragment through them.
    tvGetCodeView.setOnClickListener(null);
    tvGetCodeView = null;
    tvResetEmailView.setOnClickListener(null);
    tvResetEmailView = null;
    btSignUpNextView.setOnClickListener(null);
    btSignUpNextView = null;
  }
}
