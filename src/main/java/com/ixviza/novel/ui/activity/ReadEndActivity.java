/*
 * Shows a screen for one book. It reads the book id, name, cover and a support-mode flag from the
 * launching Intent, fetches a list from recentReadBooks() into a horizontal carousel, and lets the
 * user send a support or no-support vote, open the comment screen, or jump to a listed book's
 * details. start() writes the extras under the keys that init() reads, with bookId passed as a
 * String that init() parses to an int. Network calls are added to compositeDisposable, which the
 * base class supplies.
 */
package com.ixviza.novel.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixviza.novel.R;
import com.ixviza.novel.base.BaseActivity;
import com.ixviza.novel.datas.DisposableWrapper;
import com.ixviza.novel.datas.SimpleTransFormer;
import com.ixviza.novel.datas.model.Book;
import com.ixviza.novel.ui.adapter.BookSlideTransverseAdapter;
import com.ixviza.novel.ui.view.LoadingDialog;
import com.ixviza.novel.utils.ActivityManager;
import com.ixviza.novel.utils.RetrofitUtil;
import com.ixviza.novel.utils.SharedPreUtil;
import com.ixviza.novel.utils.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

public class ReadEndActivity extends BaseActivity {

    /**
     * Values passed to setBookSupport as the vote type; NOSUPPORT is also the default for the type
     * extra.
     */
    private static final int SUPPORT = 0;
    private static final int NOSUPPORT = 1;

    private BookSlideTransverseAdapter bookSlideTransverseAdapter;
    /**
     * Shared with the adapter as its backing list, so it is updated in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private List<Book> recommendBooks = new ArrayList<>();

    private int bookId;
    private String bookName;
    private String bookImg;

    private boolean isNight;
    @BindView(R.id.rending_end_layout)
    LinearLayout rendingEndLayout;
    private LoadingDialog loadingDialog;


    private int type;
    @BindView(R.id.tv_title)
    TextView recycleReadEndHeaderTitle;
    @BindView(R.id.recycle_likes_header)
    RelativeLayout recycleLikesHeader;
    @BindView(R.id.recycle_view)
    RecyclerView recyclerView;
    @BindView(R.id.tv_book_vote)
    TextView tvBookVote;
    @BindView(R.id.ll_support_layout)
    LinearLayout llSupportLayout;
    @BindView(R.id.tv_write_reviews)
    TextView tvWriteReviews;

    /**
     * bookId goes in as a String and init() parses it with Integer.parseInt. It must be a decimal
     * integer such as "42", otherwise the activity throws NumberFormatException on creation.
     */
    public static void start(Context context, String bookId, String bookName, String bookImg, int type) {
        Intent intent = new Intent(context, ReadEndActivity.class);
        intent.putExtra("bookId", bookId);
        intent.putExtra("bookName", bookName);
        intent.putExtra("bookImg", bookImg);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        // Adds the translucent-status flag as a side effect of supplying the layout id, on API 19
        // (KitKat) and above only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        return R.layout.activity_read_end;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        bookId = Integer.parseInt(getIntent().getStringExtra("bookId"));
        bookName = getIntent().getStringExtra("bookName");
        bookImg = getIntent().getStringExtra("bookImg");
        // With no type extra the default is NOSUPPORT (1), so the support row and vote text stay
        // visible; any other value, such as SUPPORT (0), hides both.
        type = getIntent().getIntExtra("type", NOSUPPORT);
        if (type != NOSUPPORT) {
            llSupportLayout.setVisibility(View.GONE);
            tvBookVote.setVisibility(View.GONE);
        }

        // The night flag from shared preferences is also passed, inverted, to StatusBarUtils at
        // the end of init.
        isNight = SharedPreUtil.getBoolean("isNight");
        themeColor(isNight);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        bookSlideTransverseAdapter = new BookSlideTransverseAdapter(recommendBooks);
        recyclerView.setAdapter(bookSlideTransverseAdapter);

        bookSlideTransverseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Removes the activity that ActivityManager returns from upActivity() from its
                // stack, opens the detail screen for the tapped book's id, then closes this
                // screen.
                ActivityManager.getInstance().popActivity(ActivityManager.getInstance().upActivity());
                ActivityManager.getInstance().toBookDetailActivity(recommendBooks.get(position).id);
                finish();
            }
        });

        StatusBarUtils.setAndroidNativeLightStatusBar(this, !isNight);
    }

    public int baseColors(boolean isNight) {
        return isNight ? getResources().getColor(R.color.white) : getResources().getColor(R.color.colorAccent);
    }

    @Override
    protected void initData() {
        getLookLikeBook();
    }


    private void getLookLikeBook() {
        compositeDisposable.add(RetrofitUtil.getApiClient().recentReadBooks()
                .compose(new SimpleTransFormer<List<Book>>(List.class))
                .subscribeWith(new DisposableWrapper<List<Book>>() {
                    @Override
                    public void onNext(List<Book> books) {
                        // A null or empty response leaves the current list, title and header
                        // visibility unchanged. Otherwise the list is replaced and the header is
                        // shown with its title.
                        if (books != null && books.size() > 0) {
                            recommendBooks.clear();
                            recommendBooks.addAll(books);
                            bookSlideTransverseAdapter.notifyDataSetChanged();

                            recycleReadEndHeaderTitle.setText(getString(R.string.user_reading_book));
                            recycleLikesHeader.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                }));
    }

    private void setBookSupport(int intType) {
        // Posts the vote for bookId with intType 0 (SUPPORT) or 1 (NOSUPPORT). The response body
        // is ignored, and errors go to DisposableWrapper's own onError.
        compositeDisposable.add(RetrofitUtil.getApiClient().setBookSupport(bookId, intType)
                .compose(new SimpleTransFormer<Object>(Object.class))
                .subscribeWith(new DisposableWrapper<Object>() {
                    @Override
                    public void onNext(Object o) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);

                    }
                }));
    }

    /**
     * All four ids reach this method through the binder's listeners and are told apart by view id;
     * tv_write_reviews opens CommentActivity with the parsed int bookId.
     */
    @OnClick({R.id.iv_back, R.id.tv_suppport, R.id.tv_no_suppport, R.id.tv_write_reviews})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_suppport:
                setBookSupport(SUPPORT);
                break;
            case R.id.tv_no_suppport:
                setBookSupport(NOSUPPORT);
                break;
            case R.id.tv_write_reviews:
                CommentActivity.start(this, bookId);
                break;
        }
    }

    private void themeColor(boolean isNight) {

    }
}
