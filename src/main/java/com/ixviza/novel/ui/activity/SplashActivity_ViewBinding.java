/*
 * Binds SplashActivity's promotion image and skip label, both of which are fields and click
 * targets for onClickView, and releases them in unbind. Each view is found by id under the root,
 * cast to its field type, kept in its own field and given a debouncing click listener. Unbind
 * nulls the activity's fields, removes both listeners, and throws if it is called a second time.
 */
package com.ixviza.novel.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixviza.novel.R;

public class SplashActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, so a repeated unbind throws IllegalStateException.
   */
  private SplashActivity target;

  private View view7f090106;

  private View view7f090242;

  /**
   * The root is the window's decor view.
   */
  public SplashActivity_ViewBinding(SplashActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SplashActivity_ViewBinding(final SplashActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the listener, and castView fails if the view is not of
    // the declared class.
    view = Utils.findRequiredView(source, R.id.iv_splash_img, "field 'ivSplashImg' and method 'onClickView'");
    target.ivSplashImg = Utils.castView(view, R.id.iv_splash_img, "field 'ivSplashImg'", ImageView.class);
    view7f090106 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_skip_jump, "field 'tvSkipJump' and method 'onClickView'");
    target.tvSkipJump = Utils.castView(view, R.id.tv_skip_jump, "field 'tvSkipJump'", TextView.class);
    view7f090242 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SplashActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivSplashImg = null;
    target.tvSkipJump = null;

    view7f090106.setOnClickListener(null);
    view7f090106 = null;
    view7f090242.setOnClickListener(null);
    view7f090242 = null;
  }
}
