/*
 * Connects a ReadActivity to its view hierarchy. The constructor looks up each required view by id
 * under the source view, stores it in the activity's fields, and attaches debouncing click
 * listeners that all forward to the activity's single onViewClicked(View) handler. unbind() undoes
 * both steps and may run only once. The views that carry listeners are kept in this binder's own
 * fields, so their listeners can be removed even when the activity has no field for them.
 */
package com.ixviza.novel.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixviza.novel.R;
import com.ixviza.novel.ui.view.read.BaseReadScrollView;
import com.makeramen.roundedimageview.RoundedImageView;

public class ReadActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared first in unbind(); null afterwards marks the bindings as
   * released.
   */
  private ReadActivity target;

  /**
   * Each of these View fields holds a view that was given a click listener, so unbind() can detach
   * it. The directory, theme, setting, chapter add/minus and comment views are reachable only
   * through these fields.
   */
  private View ivBackView;

  private View directoryBtnView;

  private View themeBtnView;

  private View settingBtnView;

  private View chapterAddBtnView;

  private View chapterMinusBtnView;

  private View ivCommentView;

  /**
   * Uses the window's decor view as the search root, so it finds the views only after the
   * activity's content view has been set.
   */
  public ReadActivity_ViewBinding(ReadActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ReadActivity_ViewBinding(final ReadActivity target, View source) {
    this.target = target;

    // Reused for each view that gets a listener; every lookup overwrites it once the previous view
    // has been saved in its own field.
    View view;
    // findRequiredViewAsType throws IllegalStateException if the id is absent from the layout or
    // the view is not of the given class; the quoted text only names the target in that error.
    target.baseReadScrollView = Utils.findRequiredViewAsType(source, R.id.base_read_scroll, "field 'baseReadScrollView'", BaseReadScrollView.class);
    target.llBookReadBottom = Utils.findRequiredViewAsType(source, R.id.llBookReadBottom, "field 'llBookReadBottom'", LinearLayout.class);
    target.rlBookReadRoot = Utils.findRequiredViewAsType(source, R.id.rlBookReadRoot, "field 'rlBookReadRoot'", RelativeLayout.class);
    target.ivDirectoryMenu = Utils.findRequiredViewAsType(source, R.id.iv_directory_menu, "field 'ivDirectoryMenu'", ImageView.class);
    target.ivSettingFont = Utils.findRequiredViewAsType(source, R.id.iv_setting_font, "field 'ivSettingFont'", ImageView.class);
    target.ivTheme = Utils.findRequiredViewAsType(source, R.id.iv_theme, "field 'ivTheme'", ImageView.class);
    target.llContentLayout = Utils.findRequiredViewAsType(source, R.id.ll_content_layout, "field 'llContentLayout'", LinearLayout.class);
    // ivBack is both a field and a click source, so it is found once untyped, then cast to
    // ImageView for the field, and the same instance keeps the listener.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // DebouncingOnClickListener drops further clicks on debounced views until the current one has
    // been handled, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.bookTitleText = Utils.findRequiredViewAsType(source, R.id.book_title, "field 'bookTitleText'", TextView.class);
    target.topBarLayout = Utils.findRequiredViewAsType(source, R.id.top_bar_layout, "field 'topBarLayout'", RelativeLayout.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.dl_drawer, "field 'drawerLayout'", DrawerLayout.class);
    target.rvChapterContent = Utils.findRequiredViewAsType(source, R.id.rv_chapter_content, "field 'rvChapterContent'", RecyclerView.class);
    target.chapterSeekBar = Utils.findRequiredViewAsType(source, R.id.chapter_seek_bar, "field 'chapterSeekBar'", SeekBar.class);
    target.rivBookImg = Utils.findRequiredViewAsType(source, R.id.riv_book_img, "field 'rivBookImg'", RoundedImageView.class);
    target.tvBookTitle = Utils.findRequiredViewAsType(source, R.id.tv_book_title, "field 'tvBookTitle'", TextView.class);
    target.tvChapterCount = Utils.findRequiredViewAsType(source, R.id.tv_chapter_count, "field 'tvChapterCount'", TextView.class);
    // Only a listener is bound here: the activity has no field for this button, so
    // directoryBtnView is the sole reference kept to it.
    view = Utils.findRequiredView(source, R.id.directory_btn, "method 'onViewClicked'");
    directoryBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.theme_btn, "method 'onViewClicked'");
    themeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_btn, "method 'onViewClicked'");
    settingBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.chapter_add_btn, "method 'onViewClicked'");
    chapterAddBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.chapter_minus_btn, "method 'onViewClicked'");
    chapterMinusBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_comment, "method 'onViewClicked'");
    ivCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copies target to a local and nulls the field before clearing, so a second unbind() hits the
    // null check and throws instead of running twice.
    ReadActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.baseReadScrollView = null;
    target.llBookReadBottom = null;
    target.rlBookReadRoot = null;
    target.ivDirectoryMenu = null;
    target.ivSettingFont = null;
    target.ivTheme = null;
    target.llContentLayout = null;
    target.ivBack = null;
    target.bookTitleText = null;
    target.topBarLayout = null;
    target.drawerLayout = null;
    target.rvChapterContent = null;
    target.chapterSeekBar = null;
    target.rivBookImg = null;
    target.tvBookTitle = null;
    target.tvChapterCount = null;

    // Listeners are removed explicitly because the anonymous listeners capture the activity, and
    // the views would otherwise keep it reachable.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    directoryBtnView.setOnClickListener(null);
    directoryBtnView = null;
    themeBtnView.setOnClickListener(null);
    themeBtnView = null;
    settingBtnView.setOnClickListener(null);
    settingBtnView = null;
    chapterAddBtnView.setOnClickListener(null);
    chapterAddBtnView = null;
    chapterMinusBtnView.setOnClickListener(null);
    chapterMinusBtnView = null;
    ivCommentView.setOnClickListener(null);
    ivCommentView = null;
  }
}
