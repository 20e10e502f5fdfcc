/*
 * Connects BookShelfFragment's view fields and click handler to its layout through Butterknife.
 * The constructor finds each required view by id and assigns it into the fragment, then attaches
 * debounced listeners to three views that all call onViewClicked. unbind reverses this once by
 * nulling the fragment's fields and detaching the listeners. The binding cannot be used again
 * after that.
 */
package com.ixviza.novel.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixviza.novel.R;
import com.ixviza.novel.ui.view.pullextend.ExtendListHeader;
import com.ixviza.novel.ui.view.pullextend.PullExtendLayout;

/**
 * Binds the shelf's views and sends clicks on the search bar, continue-reading and the shelf
 * title to onViewClicked.
 */
public class BookShelfFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null once unbind has run, which is how a repeat unbind is detected.
   */
  private BookShelfFragment target;

  private View rltSearchLayoutView;

  private View tvGoonReadView;

  private View tvBookshelfView;

  public BookShelfFragment_ViewBinding(final BookShelfFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type. The quoted
    // field name appears in that error.
    target.rbVertical = Utils.findRequiredViewAsType(source, R.id.rb_vertical, "field 'rbVertical'", RadioButton.class);
    target.rbHorizontal = Utils.findRequiredViewAsType(source, R.id.rb_horizontal, "field 'rbHorizontal'", RadioButton.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'recycleView'", RecyclerView.class);
    target.bookImg = Utils.findRequiredViewAsType(source, R.id.book_img, "field 'bookImg'", ImageView.class);
    target.bookTitle = Utils.findRequiredViewAsType(source, R.id.book_title, "field 'bookTitle'", TextView.class);
    target.bookDescribe = Utils.findRequiredViewAsType(source, R.id.book_describe, "field 'bookDescribe'", TextView.class);
    target.lastBookLayout = Utils.findRequiredViewAsType(source, R.id.last_book_layout, "field 'lastBookLayout'", LinearLayout.class);
    target.extendListHeader = Utils.findRequiredViewAsType(source, R.id.extend_header, "field 'extendListHeader'", ExtendListHeader.class);
    target.pullExtendLayout = Utils.findRequiredViewAsType(source, R.id.extend_layout, "field 'pullExtendLayout'", PullExtendLayout.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'nestedScrollView'", NestedScrollView.class);
    target.llLayout = Utils.findRequiredViewAsType(source, R.id.ll_layout, "field 'llLayout'", LinearLayout.class);
    // One local is reused for the three clickable views. Each one is also kept in its own field
    // for unbind.
    view = Utils.findRequiredView(source, R.id.rlt_search_layout, "method 'onViewClicked'");
    // The views are kept so that unbind can detach their listeners.
    rltSearchLayoutView = view;
    // The debouncing listener drops further clicks that arrive in quick succession, so one tap
    // cannot open a screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on so onViewClicked can tell the three apart by id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_goon_read, "method 'onViewClicked'");
    tvGoonReadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bookshelf, "method 'onViewClicked'");
    tvBookshelfView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A local copy is taken because the field is cleared before the fragment's fields are
    // released.
    BookShelfFragment target = this.target;
    // A second unbind throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields lets its views be freed while the fragment itself lives on.
    target.rbVertical = null;
    target.rbHorizontal = null;
    target.radioGroup = null;
    target.recycleView = null;
    target.bookImg = null;
    target.bookTitle = null;
    target.bookDescribe = null;
    target.lastBookLayout = null;
    target.extendListHeader = null;
    target.pullExtendLayout = null;
    target.nestedScrollView = null;
    target.llLayout = null;

    // Detaching the listeners stops later clicks from reaching a fragment whose view fields are
    // now null.
    rltSearchLayoutView.setOnClickListener(null);
    rltSearchLayoutView = null;
    tvGoonReadView.setOnClickListener(null);
    tvGoonReadView = null;
    tvBookshelfView.setOnClickListener(null);
    tvBookshelfView = null;
  }
}
