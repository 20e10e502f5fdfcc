/*
 * Wires BookDetailActivity's views into its fields and routes clicks on four of them to its
 * onViewClicked method, in the ButterKnife binding style. The constructor looks up each required
 * view under a root view, casts it to the field's type and stores it on the activity. Clickable
 * views also get a debouncing listener and are kept in the view fields so unbind can detach them.
 * unbind clears every field the constructor set and may run only once per binding.
 */
package com.ixviza.novel.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.ixviza.novel.R;
import com.ixviza.novel.ui.view.read.ReaderTextView;
import com.makeramen.roundedimageview.RoundedImageView;

public class BookDetailActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound; unbind sets it to null, which marks the binding as cleared.
     */
    private BookDetailActivity target;

    /**
     * Views that received click listeners, held only so unbind can remove those listeners.
     */
    private View view7f090065;
    private View view7f090222;
    private View view7f090160;
    private View view7f090095;

    /**
     * Uses the window's decor view as the root, so the activity's content view must already be set
     * or the required lookups fail.
     */
    public BookDetailActivity_ViewBinding(BookDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public BookDetailActivity_ViewBinding(final BookDetailActivity target, View source) {
        this.target = target;

        // Each required lookup throws IllegalStateException naming the quoted field when the id is
        // absent under source or the view has another type, so the layout must contain every id
        // used here.
        target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_layout, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBar, "field 'appBarLayout'", AppBarLayout.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.ivBookDim = Utils.findRequiredViewAsType(source, R.id.iv_book_dim, "field 'ivBookDim'", ImageView.class);
        target.bookImg = Utils.findRequiredViewAsType(source, R.id.book_img, "field 'bookImg'", RoundedImageView.class);
        target.bookName = Utils.findRequiredViewAsType(source, R.id.book_name, "field 'bookName'", TextView.class);
        target.bookAuthorAndStatus = Utils.findRequiredViewAsType(source, R.id.book_author_and_status, "field 'bookAuthorAndStatus'", TextView.class);
        // bookShelf both fills a field and forwards clicks; the same local view variable is
        // reassigned for each clickable view.
        View view = Utils.findRequiredView(source, R.id.book_shelf, "field 'bookShelf' and method 'onViewClicked'");
        target.bookShelf = Utils.castView(view, R.id.book_shelf, "field 'bookShelf'", TextView.class);
        view7f090065 = view;
        // DebouncingOnClickListener drops further clicks until its reset runs on the main thread,
        // so a quick double tap calls onViewClicked once; that method must tell the four views
        // apart by their id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_look_allcomment, "field 'tvLookAllcomment' and method 'onViewClicked'");
        target.tvLookAllcomment = Utils.castView(view, R.id.tv_look_allcomment, "field 'tvLookAllcomment'", TextView.class);
        view7f090222 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });

        target.bookFollow = Utils.findRequiredViewAsType(source, R.id.book_follow, "field 'bookFollow'", TextView.class);
        target.laNovelRights = Utils.findRequiredViewAsType(source, R.id.la_novel_rights, "field 'laNovelRights'", TextView.class);
        target.tvFreebookTips = Utils.findRequiredViewAsType(source, R.id.tv_freebook_tips, "field 'tvFreebookTips'", TextView.class);
        target.expandTitle = Utils.findRequiredViewAsType(source, R.id.expand_title, "field 'expandTitle'", TextView.class);
        target.expandableText = Utils.findRequiredViewAsType(source, R.id.expandable_text, "field 'expandableText'", ReaderTextView.class);
        target.recycleReviews = Utils.findRequiredViewAsType(source, R.id.recycle_reviews, "field 'recycleReviews'", RecyclerView.class);
        // These two are kept as plain Views, with no cast.
        target.recycleReviewsView = Utils.findRequiredView(source, R.id.recycle_reviews_view, "field 'recycleReviewsView'");
        target.recycleChapters = Utils.findRequiredViewAsType(source, R.id.recycle_chapter, "field 'recycleChapters'", RecyclerView.class);
        target.recycleChapterView = Utils.findRequiredView(source, R.id.recycle_chapter_view, "field 'recycleChapterView'");
        target.recycleFooterBooks = Utils.findRequiredViewAsType(source, R.id.recycle_footer_books, "field 'recycleFooterBooks'", RecyclerView.class);
        // reading_btn and comment_btn get click handling only, with no field on the activity.
        view = Utils.findRequiredView(source, R.id.reading_btn, "method 'onViewClicked'");
        view7f090160 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.comment_btn, "method 'onViewClicked'");
        view7f090095 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
    }

    @Override
    public void unbind() {
        BookDetailActivity target = this.target;
        // A second unbind throws, because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to its views.
        target.collapsingToolbarLayout = null;
        target.appBarLayout = null;
        target.toolbar = null;
        target.ivBookDim = null;
        target.bookImg = null;
        target.bookName = null;
        target.bookAuthorAndStatus = null;
        target.bookShelf = null;
        target.tvLookAllcomment = null;
        target.bookFollow = null;
        target.laNovelRights = null;
        target.tvFreebookTips = null;
        target.expandTitle = null;
        target.expandableText = null;
        target.recycleReviews = null;
        target.recycleReviewsView = null;
        target.recycleChapters = null;
        target.recycleChapterView = null;
        target.recycleFooterBooks = null;

        // Removing the listeners stops the views from calling back into the activity after
        // unbinding.
        view7f090065.setOnClickListener(null);
        view7f090065 = null;
        view7f090222.setOnClickListener(null);
        view7f090222 = null;
        view7f090160.setOnClickListener(null);
        view7f090160 = null;
        view7f090095.setOnClickListener(null);
        view7f090095 = null;
    }
}
