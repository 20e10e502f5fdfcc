/*
 * Binds SettingActivity's three view fields and routes taps on seven views to its onViewClicked
 * method, then undoes all of this in unbind. The constructor looks up each view by id under the
 * given root, and a required view that is missing makes binding fail. Each clickable view is kept
 * in its own field so that unbind can remove its listener later. Unbind may run once; a second
 * call throws IllegalStateException.
 */
package com.ixviza.novel.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixviza.novel.R;
import com.suke.widget.SwitchButton;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; it is null after unbind, which is how a repeated unbind is detected.
   */
  private SettingActivity target;

  /**
   * Each of the seven view fields holds one clickable view, kept only so unbind can remove its
   * listener.
   */
  private View view7f09023d;

  private View view7f090177;

  private View view7f09017c;

  private View view7f090178;

  private View view7f090186;

  private View view7f090182;

  private View view7f090187;

  /**
   * Uses the window's decor view as the root, so every id is searched across the whole activity
   * window.
   */
  public SettingActivity_ViewBinding(SettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // A typed lookup fails if the view is absent or is not of the given class, and names the field
    // in its message.
    target.tvCacheSize = Utils.findRequiredViewAsType(source, R.id.tv_cache_size, "field 'tvCacheSize'", TextView.class);
    target.swAutoBuy = Utils.findRequiredViewAsType(source, R.id.sw_auto_buy, "field 'swAutoBuy'", SwitchButton.class);
    target.tvLang = Utils.findRequiredViewAsType(source, R.id.tv_lang, "field 'tvLang'", TextView.class);
    // The local view variable is reused for each clickable id, and its value is copied to a
    // dedicated field before the listener is set.
    view = Utils.findRequiredView(source, R.id.tv_sign_out, "method 'onViewClicked'");
    view7f09023d = view;
    // DebouncingOnClickListener ignores a tap that arrives right after an accepted one, so a rapid
    // double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_about_us, "method 'onViewClicked'");
    view7f090177 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_clear_cache, "method 'onViewClicked'");
    view7f09017c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_auto_buy_btn, "method 'onViewClicked'");
    view7f090178 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_select_language, "method 'onViewClicked'");
    view7f090186 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_privacy_policy, "method 'onViewClicked'");
    view7f090182 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_terms_of_use, "method 'onViewClicked'");
    view7f090187 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    // Called a second time, target is already null and this throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the activity's view fields so the activity no longer holds the views.
    target.tvCacheSize = null;
    target.swAutoBuy = null;
    target.tvLang = null;

    // Removing each listener also drops that listener's reference to target.
    view7f09023d.setOnClickListener(null);
    view7f09023d = null;
    view7f090177.setOnClickListener(null);
    view7f090177 = null;
    view7f09017c.setOnClickListener(null);
    view7f09017c = null;
    view7f090178.setOnClickListener(null);
    view7f090178 = null;
    view7f090186.setOnClickListener(null);
    view7f090186 = null;
    view7f090182.setOnClickListener(null);
    view7f090182 = null;
    view7f090187.setOnClickListener(null);
    view7f090187 = null;
  }
}
