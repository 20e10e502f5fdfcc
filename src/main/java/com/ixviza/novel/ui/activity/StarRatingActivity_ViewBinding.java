/*
 * Connects StarRatingActivity's annotated fields and click handler to its layout. The constructor
 * looks up each view by id and assigns it to the activity, and routes clicks on the upload and
 * done buttons to onViewClicked. unbind reverses this once, clearing the fields and listeners.
 */
package com.ixviza.novel.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixviza.novel.R;

public class StarRatingActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; nulled by unbind, which is how a second unbind is detected.
   */
  private StarRatingActivity target;

  /**
   * Kept so unbind can remove the upload button's listener.
   */
  private View view2131296846;

  /**
   * Kept so unbind can remove the done button's listener.
   */
  private View view2131296787;

  @UiThread
  public StarRatingActivity_ViewBinding(StarRatingActivity target) {
    // With no explicit view given, lookups search the activity window's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StarRatingActivity_ViewBinding(final StarRatingActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an exception naming the field if the id is missing or of the
    // wrong type.
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", LinearLayout.class);
    target.ivScreenshot = Utils.findRequiredViewAsType(source, R.id.iv_screenshot, "field 'ivScreenshot'", ImageView.class);
    target.llOperationLayout = Utils.findRequiredViewAsType(source, R.id.ll_operation_layout, "field 'llOperationLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_upload, "field 'tvUpload' and method 'onViewClicked'");
    target.tvUpload = Utils.castView(view, R.id.tv_upload, "field 'tvUpload'", TextView.class);
    view2131296846 = view;
    // The debouncing listener drops quick repeated taps before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The done button is not stored on the activity; only its click is bound.
    view = Utils.findRequiredView(source, R.id.tv_done, "method 'onViewClicked'");
    view2131296787 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StarRatingActivity target = this.target;
    // Calling unbind twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.rootView = null;
    target.ivScreenshot = null;
    target.llOperationLayout = null;
    target.tvUpload = null;

    view2131296846.setOnClickListener(null);
    view2131296846 = null;
    view2131296787.setOnClickListener(null);
    view2131296787 = null;
  }
}
